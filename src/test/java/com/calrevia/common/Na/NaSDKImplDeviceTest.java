/*
 * Robolectric tests for the device-facing SendGameExtData, GetSDKConfig and CheckStatus keys of
 * the platform: screen brightness, clipboard and region, battery and storage figures, runtime
 * permissions, Google and Facebook calls, store rating, lifecycle forwarding and the bridged
 * platform. The helpers x and g wrap SendGameExtData and GetSDKConfig. Results are read from
 * system settings, shadows, counters on the SDK classes or the Unity messages, with idle() run
 * wherever the code posts work to the main looper.
 */
package com.calrevia.common.Na;

import static com.calrevia.itf.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;

import com.calrevia.itf.CalreviaInterfaceFactory;
import com.calrevia.itf.ICommonSDKPlatform;
import com.facebook.share.widget.ShareDialog;
import com.kunlun.platform.android.Kunlun;
import com.kunlun.platform.android.KunlunProxy;
import com.kunlun.platform.android.google.GoogleSdk;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class NaSDKImplDeviceTest {
	static final String B = Settings.System.SCREEN_BRIGHTNESS, M = Settings.System.SCREEN_BRIGHTNESS_MODE,
			CAM = "android.permission.CAMERA";
	Activity a;
	ICommonSDKPlatform p;

	@Before
	public void setUp() {
		a = startGame();
		p = platform(a);
	}

	void x(String k, String v) {
		p.SendGameExtData(k, v);
	}

	String g(String k) {
		return p.GetSDKConfig(k, "");
	}

	int s(String k) {
		// Returns -1 when the setting is missing.
		return Settings.System.getInt(a.getContentResolver(), k, -1);
	}

	void put(String k, int v) {
		Settings.System.putInt(a.getContentResolver(), k, v);
	}

	static String ui(String d) {
		// One UserViewClosedCallBack line to the default object, in the form messages() renders.
		return OBJECT + "|UserViewClosedCallBack|" + d + "\n";
	}

	static AlertDialog dlg() {
		// Dialogs are shown from posted work, so the looper runs before the latest dialog is read.
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void screenLightness() {
		put(B, 200);
		put(M, 1);
		// Start runs with brightness 200 in place, and reset later restores that 200.
		CalreviaInterfaceFactory.Start();
		// 40 percent of 200 gives 80, and setting a level switches the mode from 1 to 0.
		x("set_screen_lightness", "{\"percent\":40}");
		assertEquals(80, s(B));
		assertEquals(0, s(M));
		put(M, 1);
		x("set_screen_lightness", "{\"percent\":101}");
		// Percentages above 100 or below 0 are ignored: brightness stays at 80 and the mode that
		// was put back to 1 is untouched.
		x("set_screen_lightness", "{\"percent\":-1}");
		assertEquals(80, s(B));
		assertEquals(1, s(M));
		x("reset_screen_lightness", "");
		assertEquals(200, s(B));
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void clipboardAndLocation() {
		x("set_string_copy", "uid-42");
		ClipboardManager c = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("uid-42", c.getPrimaryClip().getItemAt(0).getText().toString());
		// Before any change the location reads empty, while Guojia_Code gives DE, taken from the
		// de-rDE locale qualifier.
		assertEquals("empty", g("Kunlun_Get_Location"));
		x("KunLun_Change_Location", "KR");
		assertEquals("KR", g("Kunlun_Get_Location"));
		assertEquals("DE", g("Guojia_Code"));
	}

	@Test
	public void sdkConfig() {
		a.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 50));
		CalreviaInterfaceFactory.Start();
		// A level of 30 on a scale of 50 is reported as 60 percent.
		assertEquals("60", g("get_battery_level"));
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 250000, 2000, 1000);
		// ShadowStatFs uses 4096-byte blocks. The 250000 total blocks are 1,024,000,000 bytes,
		// shown as 1.02 GB. The 1000 available blocks, not the 2000 free ones, are 4,096,000
		// bytes, shown as 4.10 MB, so sizes use units of 1000.
		assertEquals("1.02 GB", g("get_sd_total_size"));
		assertEquals("4.10 MB", g("get_sd_available_size"));
		ShadowEnvironment.addExternalDir("sd");
		assertEquals(a.getObbDir().getPath() + "/main.1.com.ixtedex.ggplay.koramgame.global.obb",
				g("obb.get.main.filepath"));
		Kunlun.setIndulgeTime(90);
		assertEquals("90", g("get_indulge_time"));
		// An unknown key returns an empty string.
		assertEquals("", g("no.such.key"));
	}

	@Test
	public void permissions() {
		// Fields, separated by |, are the apiId, the permission, the dialog title, the message and
		// two button labels.
		String req = "7|" + CAM + "|Camera|Needed|Allow|Deny";
		shadowOf(a).grantPermissions(CAM);
		assertEquals("true", p.GetSDKConfig("is_has_some_permission", CAM));
		assertEquals("PERMISSION_GRANTED", p.GetSDKConfig("send_request_permission", req));
		shadowOf(a).denyPermissions(CAM);
		assertEquals("false", p.GetSDKConfig("is_has_some_permission", CAM));
		// Once denied, the request answers PERMISSION_SETTINGS and shows a dialog, and nothing is
		// sent until a button is pressed.
		assertEquals("PERMISSION_SETTINGS", p.GetSDKConfig("send_request_permission", req));
		AlertDialog d = dlg();
		assertEquals("Camera", shadowOf(d).getTitle().toString());
		assertEquals("Needed", shadowOf(d).getMessage().toString());
		assertEquals("", messages());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// The negative button reports the permission as -1 under apiId 7.
		assertEquals(ui("{\"apiId\":7,\"" + CAM + "\":-1}"), messages());
	}

	@Test
	public void googleFacebookMarket() {
		x("Kunlun_google_achievement_complete", "ach1");
		x("Kunlun_google_achievement_complete", "");
		x("Kunlun_google_show_achievement", "");
		x("Kunlun_fb_url_share", "https://game.example/p");
		x("Kunlun_fb_url_share", "bad");
		x("Kunlun_fb_img_share", "{\"filePath\":\"/no/img.png\"}");
		assertNotNull(ShareDialog.lastShown);
		// Share results arrive through the activity-result path under ShareDialog's request code.
		CalreviaInterfaceFactory.ActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, null);
		CalreviaInterfaceFactory.ActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_CANCELED, null);
		// apiIds 8807 to 8809 each get one success followed by one failure or cancel callback, and
		// the 8809 callbacks carry no errorCode.
		String f = "{\"apiId\":880%d,\"data\":{\"flag\":\"%s\"%s}}";
		assertEquals(ui(String.format(f, 7, "Success", ",\"errorCode\":0"))
				+ ui(String.format(f, 7, "Failure", ",\"errorCode\":-1"))
				+ ui(String.format(f, 8, "Success", ",\"errorCode\":0"))
				+ ui(String.format(f, 8, "Failure", ",\"errorCode\":-1"))
				+ ui(String.format(f, 9, "Success", "")) + ui(String.format(f, 9, "Cancel", "")), messages());
		assertEquals(1, GoogleSdk.showAchievementsCalls);
		x("Market_Score", "");
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=" + a.getPackageName(), i.getDataString());
		// The Facebook check is false until that package is installed, while the key other returns
		// true.
		assertFalse(p.CheckStatus("Kunlun_ck_fb_installed", ""));
		assertTrue(p.CheckStatus("other", ""));
		PackageInfo fb = new PackageInfo();
		fb.packageName = "com.facebook.katana";
		shadowOf(a.getPackageManager()).installPackage(fb);
		assertTrue(p.CheckStatus("Kunlun_ck_fb_installed", ""));
	}

	@Test
	public void lifecycleAndBridge() throws Exception {
		// Release asks for confirmation, and the activity finishes only after the positive button
		// is pressed.
		CalreviaInterfaceFactory.Release();
		AlertDialog d = dlg();
		assertEquals("您确定要退出游戏吗？", shadowOf(d).getTitle().toString());
		assertFalse(a.isFinishing());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
		List<String> log = new ArrayList<>();
		Field f = CalreviaInterfaceFactory.class.getDeclaredField("_ICommonSDKPlatform");
		f.setAccessible(true);
		// A proxy that records the name of each called method, in order, and returns null.
		f.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ICommonSDKPlatform.class },
				(o, m, args) -> log.add(m.getName()) ? null : null));
		CalreviaInterfaceFactory.Start();
		CalreviaInterfaceFactory.Stop();
		CalreviaInterfaceFactory.Pause();
		CalreviaInterfaceFactory.Resume();
		CalreviaInterfaceFactory.Restart();
		CalreviaInterfaceFactory.NewIntent(new Intent());
		CalreviaInterfaceFactory.ActivityResult(1, 0, null);
		CalreviaInterfaceFactory.OnDeviceOrientationChanged(new Configuration());
		// Each factory lifecycle call reaches the platform instance once, in call order.
		assertEquals("[Start, Stop, Pause, Resume, Restart, NewIntent, ActivityResult, OnDeviceOrientationChanged]",
				log.toString());
		f.set(null, null);
		// With the field cleared, the bridged platform is installed and then read back through
		// getCommonSDKPlatformItf.
		CalreviaInterfaceFactory.initInstance4BridgedCommonSDKPlatform(a);
		p = CalreviaInterfaceFactory.getCommonSDKPlatformItf();
		p.Init(1, "c", false, false, true, 0, "app", OBJECT, false, true, true, false);
		x("Kunlun.setLang", "ko");
		x("Kunlun.setLang", "ja");
		x("Kunlun_google_achievement_complete", "a");
		p.getClass().getMethod("Login", int.class).invoke(p, 11);
		Kunlun.setIndulgeTime(5);
		assertEquals("5", g("get_indulge_time"));
		// The bridged platform answers GetSDKConfig at once but posts SendGameExtData and Login to
		// the main looper. Until idle() runs, lang, the login call and the messages are unchanged;
		// afterwards the last language set, ja, wins.
		assertNull(Kunlun.lang);
		assertNull(KunlunProxy.getInstance().lastLoginCall);
		assertEquals("", messages());
		idle();
		assertEquals("ja", Kunlun.lang);
		assertEquals("doLogin", KunlunProxy.getInstance().lastLoginCall);
		assertEquals(ui("{\"apiId\":8807,\"data\":{\"flag\":\"Success\",\"errorCode\":0}}"), messages());
	}

	@Test
	public void baseClassJobs() {
		// DebugLog writes nothing until SetLogEnable(true), so only the second message is logged.
		p.DebugLog("w3b", "off");
		p.SetLogEnable(true);
		p.DebugLog("w3b", "on");
		assertEquals(1, ShadowLog.getLogsForTag("w3b").size());
		assertEquals("on", ShadowLog.getLogsForTag("w3b").get(0).msg);
		p.ShowMessageBox("Title", "Text");
		AlertDialog d = dlg();
		assertEquals("Title", shadowOf(d).getTitle().toString());
		assertEquals("Text", shadowOf(d).getMessage().toString());
		p.SetDeviceOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		p.Quit();
		assertTrue(a.isFinishing());
	}
}
