/*
 * Robolectric tests for the account, payment, user-centre, privacy and help-centre paths of the
 * platform that SdkTestSupport.platform returns. Each test drives the platform through its
 * interface methods or SendGameExtData keys and answers through KunlunProxy. It then checks fields
 * on KunlunProxy and Kunlun, plus the Unity messages that messages() renders as
 * object|method|argument lines. The results for login and payment depend on KunlunProxy state set
 * before the call.
 */
package com.calrevia.common.Na;

import static com.calrevia.itf.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import center.helps.sdk.android.common.ContainerActivity;
import com.calrevia.itf.ICommonSDKPlatform;
import com.kunlun.platform.android.Kunlun;
import com.kunlun.platform.android.KunlunEntity;
import com.kunlun.platform.android.KunlunProxy;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NaSDKImplAccountTest {
	/**
	 * A role carrying every field the help centre reads; renaming guild alone is enough to make
	 * help() return null.
	 */
	static final String ROLE = "{\"roleId\":\"7\",\"roleName\":\"Ann\",\"roleLevel\":\"3\",\"rolePower\":\"9\",\"guild\":\"g\","
			+ "\"vipLevel\":\"1\",\"roleScore\":\"5\",\"roleBalance\":\"6\",\"zoneName\":\"z\"}";
	static final String DIAMOND = "com.123u.dragonnest.third.diamond";
	/**
	 * Prefix of each message sent to the default Unity object.
	 */
	static final String OBJ = OBJECT + "|";

	/**
	 * Returns the built ContainerActivity, or null when the request started no activity.
	 */
	ActivityController<ContainerActivity> help(Activity a, ICommonSDKPlatform p, String v) {
		p.SendGameExtData("na.show.custom.service", v);
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : Robolectric.buildActivity(ContainerActivity.class, i).setup();
	}

	String url(ActivityController<ContainerActivity> c) {
		ViewGroup g = c.get().findViewById(android.R.id.content);
		return shadowOf((WebView) g.getChildAt(0)).getLastLoadedUrl();
	}

	/**
	 * Clears earlier messages, so the result holds only what this purchase sent; more is appended
	 * to the JSON after extData.
	 */
	String buy(ICommonSDKPlatform p, String id, String more) {
		UnityPlayer.messages.clear();
		p.SendGameExtData("XIAP_BUY", "{\"productId\":\"" + id + "\",\"extData\":\"e\"" + more + "}");
		return messages();
	}

	@Test
	public void initNamesTheObjectOnce() {
		ICommonSDKPlatform p = platform(startGame());
		KunlunProxy k = KunlunProxy.getInstance();
		// Before Init, logout goes to the default object; after Init names Other, the same
		// listener objects route it there, so Init keeps the existing listeners.
		Object l = k.logoutListener, s = k.purchaseSuccessListener;
		k.reportLogout();
		p.Init(1, "channel", false, false, true, 0, "app", "Other", false, true, true, false);
		assertSame(l, k.logoutListener);
		assertSame(s, k.purchaseSuccessListener);
		k.reportLogout();
		assertEquals(OBJ + "LogoutCallBack|\nOther|LogoutCallBack|\n", messages());
	}

	@Test
	public void loginAnswersAndRelogin() throws Exception {
		ICommonSDKPlatform p = platform(startGame());
		KunlunProxy k = KunlunProxy.getInstance();
		Method m = p.getClass().getMethod("Login", int.class);
		// The first Login calls doLogin, and a second Login made while that answer is still
		// pending starts nothing.
		m.invoke(p, 11);
		assertEquals("doLogin", k.lastLoginCall);
		k.lastLoginCall = null;
		m.invoke(p, 11);
		assertNull(k.lastLoginCall);
		// A successful answer sends uid, token and name joined by __RXSN__, and the next Login
		// goes through reLogin.
		k.answerLogin(0, "ok", new KunlunEntity("42", "s", "n"));
		m.invoke(p, 11);
		assertEquals("reLogin", k.lastLoginCall);
		// Code -101 reports keyback_login, and failure code 5 sends an empty argument.
		k.answerLogin(-101, "back", null);
		m.invoke(p, 11);
		k.answerLogin(5, "err", null);
		// NOT_RELOGIN makes the next Login use doLogin again, despite the earlier success.
		p.SendGameExtData("NOT_RELOGIN", "");
		m.invoke(p, 11);
		assertEquals("doLogin", k.lastLoginCall);
		String c = OBJ + "LoginCallBack|";
		assertEquals(c + "42__RXSN__s__RXSN__n\n" + c + "keyback_login\n" + c + "\n", messages());
	}

	@Test
	public void kunlunLogoutSendsLogoutCallBack() throws Exception {
		ICommonSDKPlatform p = platform(startGame());
		p.getClass().getMethod("Login", int.class).invoke(p, 11);
		KunlunProxy.getInstance().answerLogin(0, "ok", new KunlunEntity("1", "s", "n"));
		UnityPlayer.messages.clear();
		// Logout itself sends nothing; LogoutCallBack comes only when KunlunProxy reports the
		// logout.
		p.Logout();
		assertEquals("", messages());
		KunlunProxy.getInstance().reportLogout();
		assertEquals(OBJ + "LogoutCallBack|\n", messages());
	}

	@Test
	public void payGoodsUnpaidThenPaid() {
		ICommonSDKPlatform p = platform(startGame());
		// While unpaid, the only message is PayCallBack false; once paying, PayCallBack true is
		// followed by the purchase details with apiId 1001.
		p.PayGoods(100, "p1", "gems", "r", 7);
		KunlunProxy.setPaying(true);
		p.PayGoods(100, "p1", "gems", "r", 7);
		assertEquals(OBJ + "PayCallBack|false\n" + OBJ + "PayCallBack|true\n" + OBJ + "UserViewClosedCallBack|"
				+ "{\"productName\":\"gems\",\"amount\":100,\"region\":7,\"productId\":\"p1\",\"apiId\":1001}\n", messages());
	}

	@Test
	public void xiapBuyBothPaths() {
		ICommonSDKPlatform p = platform(startGame());
		KunlunProxy k = KunlunProxy.getInstance();
		String no = OBJ + "UserViewClosedCallBack|{\"apiId\":8805,\"err_code\":-1,\"err_msg\":\"unpaid\"}\n";
		String ok = OBJ + "UserViewClosedCallBack|{\"apiId\":8806}\n";
		// The DIAMOND product is bought through Kunlun with its id as productName, amount 0,
		// region 10 and extData as productId.
		assertTrue(buy(p, DIAMOND, "").startsWith(no));
		assertEquals("{\"productName\":\"" + DIAMOND + "\",\"amount\":0,\"region\":10,\"productId\":\"e\"}",
				k.lastPurchase.toString());
		k.lastPurchase = null;
		// IsForNaAmazon 1 also triggers a Kunlun purchase, while a plain product only stores
		// extData in Kunlun.singleChannelExtData; the paying state decides between apiId 8805 with
		// err_code -1 and 8806.
		assertTrue(buy(p, "gem", ",\"IsForNaAmazon\":1").startsWith(no));
		assertNotNull(k.lastPurchase);
		k.lastPurchase = null;
		assertTrue(buy(p, "gem", "").startsWith(no));
		assertNull(k.lastPurchase);
		assertEquals("e", Kunlun.singleChannelExtData);
		KunlunProxy.setPaying(true);
		assertTrue(buy(p, "gem", "").startsWith(ok));
		assertNull(k.lastPurchase);
		assertTrue(buy(p, DIAMOND, "").startsWith(ok));
		assertTrue(buy(p, "gem", ",\"IsForNaAmazon\":1").startsWith(ok));
		assertNotNull(k.lastPurchase);
	}

	@Test
	public void userCentreWebRoleServerGameCodeLang() {
		Activity a = startGame();
		ICommonSDKPlatform p = platform(a);
		KunlunProxy k = KunlunProxy.getInstance();
		p.ShowUserCentered();
		p.SendGameExtData("na.show.user.service", "");
		p.SendGameExtData("show_web_center", "https://w.example/c");
		idle();
		// ShowUserCentered and na.show.user.service each open the user centre once, giving a count
		// of 2.
		assertEquals(2, Kunlun.userCenterShown);
		assertEquals("https://w.example/c", k.webUrl);
		p.SendGameExtData("submit_role_info",
				"{\"role_id\":\"r1\",\"role_name\":\"Ann\",\"role_level\":\"5\",\"role_ctime\":1700000000}");
		// submit_role_info maps the snake_case keys to camelCase bundle entries and stores
		// role_ctime as a long.
		Bundle b = k.roleInfo;
		assertEquals("r1 Ann 5 1700000000", b.getString("roleId") + " " + b.getString("roleName") + " "
				+ b.getString("roleLevel") + " " + b.getLong("roleCTime"));
		p.SendGameExtData("set_server_id", "s9");
		p.SendGameExtData("Kunlun.setGameCode", "gc");
		p.SendGameExtData("Kunlun.setLang", "de");
		assertEquals("s9 gc de", k.serverId + " " + Kunlun.gamecode + " " + Kunlun.lang);
		ActivityController<ContainerActivity> c = help(a, p, ROLE);
		// The language set through Kunlun.setLang reaches the help-centre URL.
		assertTrue(url(c), url(c).contains("lang=de&"));
		c.destroy();
	}

	@Test
	public void privacyNoticeByCountry() {
		Activity a = startGame();
		ICommonSDKPlatform p = platform(a);
		SharedPreferences sp = a.getSharedPreferences("location", 0);
		String v = "{\"lang\":\"de\",\"accept\":\"Yes\",\"detail\":\"More\",\"important\":\"Notice\",\"title\":\"Text\"}";
		p.SendGameExtData("Kunlun.Privacy", v);
		idle();
		// Outside Germany the notice counts as accepted at once: the flag is stored and no dialog
		// appears.
		assertEquals("1", sp.getString("kunlunprivacy", ""));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		sp.edit().clear().commit();
		Configuration cf = a.getResources().getConfiguration();
		cf.setLocale(Locale.GERMANY);
		a.getResources().updateConfiguration(cf, a.getResources().getDisplayMetrics());
		p.SendGameExtData("Kunlun.Privacy", v);
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// Under the German locale, important becomes the title, title the message, detail the
		// negative button and accept the positive button; the flag stays unset until accept is
		// clicked.
		assertEquals("Notice", shadowOf(d).getTitle());
		assertEquals("Text", shadowOf(d).getMessage());
		assertEquals("More", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertEquals("", sp.getString("kunlunprivacy", ""));
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Yes", d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertFalse(d.isShowing());
		assertEquals("1", sp.getString("kunlunprivacy", ""));
		p.SendGameExtData("Kunlun.Privacy", v);
		idle();
		// Once the notice is accepted, a repeat request shows no new dialog.
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void helpCentreOpensOnceAtATime() {
		Activity a = startGame();
		ICommonSDKPlatform p = platform(a);
		assertNull(help(a, p, ROLE.replace("\"guild\"", "\"x\"")));
		ActivityController<ContainerActivity> c = help(a, p, ROLE);
		String u = url(c);
		assertTrue(u, u.startsWith("https://help.center.example/help?appId=29&lang=en&"));
		// Role fields become URL parameters, and the remark parameter carries the guild value g.
		assertTrue(u, u.contains("roleId=7") && u.contains("remark=g") && u.contains("zoneName=z"));
		// While one help container is alive, a second request opens nothing; after destroy, a
		// request opens it again.
		assertNull(help(a, p, ROLE));
		c.destroy();
		c = help(a, p, ROLE);
		assertNotNull(c);
		c.destroy();
	}
}
