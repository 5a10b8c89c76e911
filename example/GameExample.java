import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.calrevia.itf.CalreviaInterfaceFactory;
import com.calrevia.itf.ICommonSDKPlatform;
import com.calrevia.itf.IDeviceInfomation;
import com.kunlun.platform.android.KunlunEntity;
import com.kunlun.platform.android.KunlunProxy;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game's part under Robolectric, the Android host here: the calls a Unity game makes on
 * the SDK, then every message that reached UnityPlayer. Run with: mvn -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void play() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;

		// The device reports its battery as a sticky broadcast.
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, 73);
		battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
		activity.sendStickyBroadcast(battery);

		CalreviaInterfaceFactory.loadCfg(activity);
		CalreviaInterfaceFactory.initInstance4CommonSDKPlatform(activity);
		CalreviaInterfaceFactory.initInstance4DeviceInfomation(activity);
		ICommonSDKPlatform platform = CalreviaInterfaceFactory.getCommonSDKPlatformItf();
		platform.Init(1, "app-key", false, false, true, 0, "", "GameSDKObject", false, true, true, false);
		CalreviaInterfaceFactory.Start();

		// The game calls Login by name with an int; the Kunlun stand-in answers the sign-in.
		platform.getClass().getMethod("Login", int.class).invoke(platform, 11);
		KunlunProxy.getInstance().answerLogin(0, "ok", new KunlunEntity("10086", "sso-7f3a", "player_one"));

		// Billing answers unpaid.
		platform.PayGoods(499, "gem_pack_1", "100 gems", "role-1", 3);

		platform.SendGameExtData("Kunlun.setLang", "en");
		platform.SendGameExtData("set_server_id", "s12");
		platform.SendGameExtData("KunLun_Change_Location", "KR");
		shadowOf(Looper.getMainLooper()).idle();

		IDeviceInfomation device = CalreviaInterfaceFactory.getDeviceInfomationItf();
		System.out.println("device UUID: " + device.getUUID());
		for (String key : new String[] { "get_battery_level", "Kunlun_Get_Location", "Guojia_Code", "get_indulge_time" }) {
			System.out.println("GetSDKConfig(" + key + ") = " + platform.GetSDKConfig(key, ""));
		}
		System.out.println("Messages that reached UnityPlayer (object | callback | data):");
		synchronized (UnityPlayer.messages) {
			for (String[] m : UnityPlayer.messages) {
				System.out.println("  " + m[0] + " | " + m[1] + " | " + m[2]);
			}
		}
	}
}
