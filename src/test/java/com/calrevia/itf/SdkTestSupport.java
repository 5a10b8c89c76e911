package com.calrevia.itf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calrevia.common.Na.NaSDKImpl;
import com.facebook.share.widget.ShareDialog;
import com.kunlun.platform.android.Kunlun;
import com.kunlun.platform.android.KunlunProxy;
import com.kunlun.platform.android.google.GoogleSdk;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * Robolectric keeps static fields from one test to the next: startGame clears the SDK's and the
 * stand-ins' static state, builds the game activity and loads the config, as the game does first.
 */
public final class SdkTestSupport {
	public static final String OBJECT = "SDKObject";

	public static Activity startGame() {
		reset();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		CalreviaInterfaceFactory.loadCfg(activity);
		return activity;
	}

	/** initInstance4CommonSDKPlatform, then Init with OBJECT as the notification object name. */
	public static ICommonSDKPlatform platform(Activity activity) {
		CalreviaInterfaceFactory.initInstance4CommonSDKPlatform(activity);
		ICommonSDKPlatform p = CalreviaInterfaceFactory.getCommonSDKPlatformItf();
		p.Init(1, "channel", false, false, true, 0, "app", OBJECT, false, true, true, false);
		return p;
	}

	public static void idle() {
		// Runs every task queued on the main looper now. Calls the code under test posts there
		// take effect only after this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages that reached UnityPlayer, each as "object|callback|data". */
	public static String messages() {
		// Each row ends with a newline, so an empty result means no message reached UnityPlayer.
		StringBuilder sb = new StringBuilder();
		synchronized (UnityPlayer.messages) {
			for (String[] m : UnityPlayer.messages)
				sb.append(m[0]).append('|').append(m[1]).append('|').append(m[2]).append('\n');
		}
		return sb.toString();
	}

	public static void reset() {
		try {
			// Nulls every non-primitive field the factory declares, which drops the interface
			// objects created by an earlier test. Primitive fields keep their values.
			for (Field f : CalreviaInterfaceFactory.class.getDeclaredFields()) {
				if (!f.getType().isPrimitive()) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
			// The private restored flag goes back to false, and arrayList is cleared below, so
			// each test starts with an empty OrderManager that has not restored yet.
			Field restored = OrderManager.class.getDeclaredField("restored");
			restored.setAccessible(true);
			restored.set(null, false);
		} catch (ReflectiveOperationException e) {
			// A reflection failure surfaces as a test error, not as a silent skip.
			throw new AssertionError(e);
		}
		OrderManager.arrayList.clear();
		NaSDKImpl.staticNotificationObjectName = null;
		NaSDKImpl.permissionHandler = null;
		NaSDKImpl.kunlundialoghandler = null;
		UnityPlayer.messages.clear();
		KunlunProxy.setPaying(false);
		KunlunProxy proxy = KunlunProxy.getInstance();
		proxy.loginListener = null;
		proxy.lastLoginCall = proxy.serverId = proxy.webUrl = null;
		proxy.roleInfo = null;
		proxy.lastPurchase = null;
		Kunlun.gamecode = Kunlun.lang = Kunlun.singleChannelExtData = null;
		Kunlun.singleChannelListener = null;
		Kunlun.userCenterShown = 0;
		Kunlun.setIndulgeTime(0);
		ShareDialog.lastShown = null;
		GoogleSdk.showAchievementsCalls = 0;
		standin.StandinAdvertisement.created.clear();
		standin.StandinStatistics.created.clear();
		standin.StandinGameRecord.created.clear();
		standin.StandinGamePad.created.clear();
	}
}
