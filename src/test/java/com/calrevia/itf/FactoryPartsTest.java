package com.calrevia.itf;

import static com.calrevia.itf.CalreviaInterfaceFactory.*;
import static com.calrevia.itf.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bralatix.sdk.tools.LightnessControl;
import com.calrevia.itf.IAdvertisement.ADV_SIZE;
import com.calrevia.itf.IAdvertisement.LOG_LEVEL;
import com.calrevia.itf.IStatisticalData.GameAccountType;
import com.calrevia.itf.IStatisticalData.GameGender;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.*;

@RunWith(RobolectricTestRunner.class)
public class FactoryPartsTest {

	@Test
	public void deviceInfomation() throws Exception {
		Activity a = startGame();
		// The permission and the shadowed telephony, secure-settings and Wi-Fi values are all in
		// place before initInstance4DeviceInfomation runs.
		shadowOf(a.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
		shadowOf(a.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "aid7");
		WifiManager w = a.getSystemService(WifiManager.class);
		shadowOf(w.getConnectionInfo()).setMacAddress(null);
		initInstance4DeviceInfomation(a);
		IDeviceInfomation d = getDeviceInfomationItf();
		// The UUID is expected to be the MD5 of IMEI, Android id and MAC joined in this form, as
		// lowercase hex. %032x on a positive BigInteger pads to 32 digits, so a digest that starts
		// with zero bits still gives leading zeros.
		String in = "IMEI://356938035643809|AndroidId://aid7|MAC://";
		String md5 = String.format("%032x",
				new BigInteger(1, MessageDigest.getInstance("MD5").digest(in.getBytes())));
		assertEquals("aid7", d.getAndroidId());
		assertEquals("356938035643809", d.getIMEI());
		assertEquals("", d.getMACAddress());
		assertEquals(md5, d.getUUID());
		// After the address changes, getMACAddress is expected to return the new value, but
		// getUUID still returns the hash built with the empty MAC.
		shadowOf(w.getConnectionInfo()).setMacAddress("0a:1b:2c:3d:4e:5f");
		assertEquals("0a:1b:2c:3d:4e:5f", d.getMACAddress());
		assertEquals(md5, d.getUUID());
	}

	@Test
	public void advertisement() {
		Activity a = startGame();
		initInstance4Advertisement(a);
		IAdvertisement ad = getAdvertisementItf();
		// Of the banner sizes, the enum value and the string "_SIZE_728X90" are expected to be
		// forwarded. The unknown "_SIZE_1x1" is expected to be dropped, and so is the log level
		// "LOUD", as the list checked below shows.
		ad.Init("k:v");
		ad.CreateBanner(1, 2, 3, 4, ADV_SIZE._SIZE_320x50, "b1");
		ad.CreateBanner(5, 6, 7, 8, "_SIZE_728X90", "b2");
		ad.CreateBanner(0, 0, 0, 0, "_SIZE_1x1", "bad");
		ad.SetLogLevelByString("LOUD");
		ad.RemoveBanner();
		ad.BannerRefresh(30);
		ad.SetLogLevel(LOG_LEVEL.L_DEBUG);
		ad.SetLogLevelByString("L_VERBOSE");
		ad.SetLocationWithLatitudeAndLogitude();
		ad.SetLocationCustom("p", "c", "r");
		List<StandinAdvertisement> c = StandinAdvertisement.created;
		assertEquals(2, c.size());
		assertEquals("[]", c.get(0).calls.toString());
		idle();
		String s = "[Init(k:v), CreateBanner(1,2,3,4,_SIZE_320x50,b1), CreateBanner(5,6,7,8,_SIZE_728X90,b2),"
				+ " RemoveBanner(), BannerRefresh(30), SetLogLevel(L_DEBUG), SetLogLevel(L_VERBOSE),"
				+ " SetLocationWithLatitudeAndLogitude(), SetLocationCustom(p,c,r)]";
		assertEquals(s, c.get(0).calls.toString());
		assertEquals(s, c.get(1).calls.toString());
		// The device id is changed after init. GetIMEI is still expected to return it, so the
		// value is read when the method is called.
		shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		assertNull(ad.GetIDFA());
		assertEquals("356938035643809", ad.GetIMEI());
	}

	@Test
	public void statistics() {
		Activity a = startGame();
		initInstance4Statistical(a);
		IStatisticalData s = getStatisticalDataItf();
		s.setStandaloneGame(true);
		s.setLogEnable(false);
		s.initStatisticalGame("a", "b");
		s.initAppCPA("c", "d");
		s.initAccount("u");
		s.onLogin("u");
		s.onRegister("u");
		s.setAccountGameServer("g");
		s.setAccountType(GameAccountType.QQ);
		s.setAccountTypeByString("t");
		s.setAccountGender(GameGender.MALE);
		s.setAccountGenderByString("f");
		s.setAccountAge(9);
		s.setAccountName("n");
		s.setAccountLevel(3);
		s.onAccountMissionBegin("m");
		s.onAccountMissionCompleted("m");
		s.onAccountMissionFailed("m", "r");
		s.onAccountCurrencyReward(1.5, "c");
		s.onAccountPurchase("i", 2, 3.5);
		s.onAccountUse("i", 4);
		s.onPay("o", "i", 5, "t");
		s.onGamePause();
		s.onGameResume();
		s.accountPay("u", "o", "g", "n", 1.5, "t", 2.5, 7L, "p", "d", "x", "y", 8, "z");
		String e = "[setStandaloneGame(true), setLogEnable(false), initStatisticalGame(a,b), initAppCPA(c,d),"
				+ " initAccount(u), onLogin(u), onRegister(u), setAccountGameServer(g), setAccountType(QQ),"
				+ " setAccountTypeByString(t), setAccountGender(MALE), setAccountGenderByString(f),"
				+ " setAccountAge(9), setAccountName(n), setAccountLevel(3), onAccountMissionBegin(m),"
				+ " onAccountMissionCompleted(m), onAccountMissionFailed(m,r), onAccountCurrencyReward(1.5,c),"
				+ " onAccountPurchase(i,2,3.5), onAccountUse(i,4), onPay(o,i,5,t), onGamePause(), onGameResume(),"
				+ " accountPay(u,o,g,n,1.5,t,2.5,7,p,d,x,y,8,z)]";
		assertEquals(2, StandinStatistics.created.size());
		for (StandinStatistics p : StandinStatistics.created)
			assertEquals(e, p.calls.toString());
		// isStandaloneGame is expected to answer with the value passed to setStandaloneGame.
		assertTrue(s.isStandaloneGame());
	}

	@Test
	public void gameRecord() {
		Activity a = startGame();
		initInstance4GameRecord(a);
		IGameRecord r = getGameRecordItf();
		r.Init("key", "params");
		r.StartRecording();
		r.PauseRecording();
		r.ResumeRecording();
		r.StopRecording();
		r.ShowControlBar(true);
		r.ShowControlBar(false);
		r.ShowVideoStore();
		r.ShowWelfareCenter();
		r.ShowPlayerClub();
		assertEquals(1, StandinGameRecord.created.size());
		List<String> c = StandinGameRecord.created.get(0).calls;
		assertTrue(c.isEmpty());
		idle();
		assertEquals("[Init(key,params), StartRecording(), PauseRecording(), ResumeRecording(), StopRecording(),"
				+ " ShowControlBar(true), ShowControlBar(false), ShowVideoStore(), ShowWelfareCenter(),"
				+ " ShowPlayerClub()]", c.toString());
	}

	@Test
	public void gamePadFollowsPlatform() throws Exception {
		Activity a = startGame();
		initInstance4GamePad(a);
		List<String> pad = StandinGamePad.created.get(0).calls, log = new ArrayList<>();
		// The private static platform field is swapped for a proxy. The proxy logs each method
		// name with the pad's call count at that moment, so the log shows whether the platform is
		// called before or after the pad.
		Field f = CalreviaInterfaceFactory.class.getDeclaredField("_ICommonSDKPlatform");
		f.setAccessible(true);
		f.set(null, Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ICommonSDKPlatform.class }, (p, m, x) -> {
					log.add(m.getName() + pad.size());
					return null;
				}));
		Pause();
		Resume();
		Release();
		// "Pause0" means the platform was paused before the pad, and "Resume1" means the platform
		// resumed after the pad's Pause. The pad's list has no Release, so Release reaches the
		// platform only.
		assertEquals("[Pause0, Resume1, Release2]", log.toString());
		assertEquals("[Pause(), Resume()]", pad.toString());
	}

	@Test
	public void lightness() {
		Activity a = startGame();
		LightnessControl.SetAppLightness(a, 128);
		// A value of 128 sets the window brightness to 128/255, and GetAppLightness converts it
		// back to 128.
		assertEquals(128 / 255f, a.getWindow().getAttributes().screenBrightness, 1e-6);
		assertEquals(128, LightnessControl.GetAppLightness(a));
		LightnessControl.SetAppLightness(a, -5);
		// A negative value is expected to become the lowest brightness, 1/255.
		assertEquals(1 / 255f, a.getWindow().getAttributes().screenBrightness, 1e-6);
		// -1 is expected while no system brightness has been saved.
		assertEquals(-1, LightnessControl.GetSysLightness(a));
		int[] n = { 0 };
		// The observer counts change notifications on the system brightness URI. Those
		// notifications are delivered when the looper is idled, which is why idle comes before the
		// check on n.
		a.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
				false, new ContentObserver(null) {
					@Override
					public void onChange(boolean self) {
						n[0]++;
					}
				});
		LightnessControl.SaveToSys(a, 77);
		idle();
		assertEquals(77, LightnessControl.GetSysLightness(a));
		assertTrue(n[0] > 0);
		// SetSysLightness is expected to change both the system setting and the window value.
		LightnessControl.SetSysLightness(a, 200);
		assertEquals(200, LightnessControl.GetSysLightness(a));
		assertEquals(200, LightnessControl.GetAppLightness(a));
		LightnessControl.switchAutoBrightnessOn(a);
		assertTrue(LightnessControl.isAutoBrightness(a));
		LightnessControl.switchAutoBrightnessOff(a);
		assertFalse(LightnessControl.isAutoBrightness(a));
	}
}
