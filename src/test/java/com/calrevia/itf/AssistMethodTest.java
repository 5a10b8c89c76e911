/*
 * Robolectric tests for AssistMethod's static helpers and for the configuration that
 * CalreviaInterfaceFactory loads from joyyousdk.config.xml. They cover the class names, ids and
 * file names chosen by each section's current attribute, the in-app purchase type, and which
 * advertisement and game pad classes get created. Further tests cover synchronous and asynchronous
 * HTTP against a local server, the URL parameter builders, hashing and Base64, lookups by
 * reflection and metadata, private file storage and the shared ThreadPool.
 */
package com.calrevia.itf;

import static com.calrevia.itf.AssistMethod.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import center.helps.sdk.android.common.ThreadPool;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.*;

@RunWith(RobolectricTestRunner.class)
public class AssistMethodTest {
	/**
	 * Each section's current attribute selects the entry with a matching name; %1$s names both the
	 * chosen verification entry and the purchase type read from it, and GameRecord current all
	 * selects every entry.
	 */
	static final String XML = "<SDKConfig><WorkEnv name='Cocos'/><AndroidSDK>"
		+ "<ThirdPlatform current='b'><P name='a' className='A' cpsid='1' userCfg='u'/><P name='b' className='B'/></ThirdPlatform>"
		+ "<StatisticsSuppose current='s2'><P name='s1' className='S1'/><P name='s2' className='S2'/></StatisticsSuppose>"
		+ "<Components><GameRecord current='all'><P name='r1' className='R1'/><P name='r2' className='R2'/></GameRecord>"
		+ "<AdTracking current='d2'><P name='d1' className='X'/><P name='d2' className='standin.StandinAdvertisement'/><P name='d3' className='standin.StandinAdvertisement'/></AdTracking>"
		+ "<GamePad current='g2'><P name='g1' className='X'/><P name='g2' className='standin.StandinGamePad'/></GamePad></Components>"
		+ "<InAppPurchase current='p'><S name='o'><OrderBackup name='no'/></S><S name='p'><OrderBackup name='ob'/>"
		+ "<OrderVerification current='%1$s'><V name='w' url='no'/><V name='%1$s' url='U' keyData='K'/></OrderVerification></S></InAppPurchase></AndroidSDK></SDKConfig>";

	// A context whose assets hold the given joyyousdk.config.xml
	static Context cfg(Context a, String xml) throws Exception {
		// Packs the XML as assets/joyyousdk.config.xml inside a zip and adds that zip as an asset
		// path, so the returned Resources can read the file.
		File f = File.createTempFile("cfg", ".zip", a.getCacheDir());
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			z.putNextEntry(new ZipEntry("assets/joyyousdk.config.xml"));
			z.write(xml.getBytes());
		}
		AssetManager am = new AssetManager();
		am.addAssetPath(f.getPath());
		Resources r = new Resources(am, null, null);
		// Only getResources is overridden; every other call still goes to the activity.
		return new ContextWrapper(a) { public Resources getResources() { return r; } };
	}

	@Test
	public void config() throws Exception {
		Activity a = SdkTestSupport.startGame();
		assertEquals("com.calrevia.common.Na.NaSDKImpl", getThirdPlatformImplClassName());
		assertEquals("1001|na_user.cfg|orders.backup|http://127.0.0.1:8080/order/verify|test-key|true|GOOGLE",
			getCPSID() + "|" + getLoginInfoFilename() + "|" + getInAppPurchaseStorageFileName() + "|"
			+ getOrderVerificationURL() + "|" + getOrderKeyData() + "|" + isUnityEnv() + "|" + getIapType());
		assertEquals("[standin.StandinStatistics, standin.StandinStatistics]", Arrays.toString(getStatisticalClassName()));
		assertEquals("[standin.StandinGameRecord]", Arrays.toString(getGameRecordImplClassName()));
		// Under the starting config, two advertisement instances are created.
		CalreviaInterfaceFactory.initInstance4Advertisement(a);
		assertEquals(2, StandinAdvertisement.created.size());
		String t = "";
		Context c = null;
		// Names are trimmed and upper-cased, so " NaVer " gives NAVER and "oneStore " gives
		// ONESTORE, while an unrecognised name such as amazon falls back to AUTO.
		for (String n : new String[] { " NaVer ", "GOOGLE", "oneStore ", "amazon" }) {
			CalreviaInterfaceFactory.loadCfg(c = cfg(a, String.format(XML, n)));
			t += getIapType() + ",";
		}
		assertEquals("NAVER,GOOGLE,ONESTORE,AUTO,", t);
		// The chosen ThirdPlatform entry has no cpsid or userCfg, so both read as UNKNOW; WorkEnv
		// Cocos makes isUnityEnv false.
		assertEquals("B|UNKNOW|UNKNOW|ob|U|K|false|[S2]|[R1, R2]", getThirdPlatformImplClassName() + "|" + getCPSID() + "|"
			+ getLoginInfoFilename() + "|" + getInAppPurchaseStorageFileName() + "|" + getOrderVerificationURL() + "|"
			+ getOrderKeyData() + "|" + isUnityEnv() + "|" + Arrays.toString(getStatisticalClassName()) + "|"
			+ Arrays.toString(getGameRecordImplClassName()));
		SdkTestSupport.reset();
		CalreviaInterfaceFactory.initInstance4Advertisement(c);
		CalreviaInterfaceFactory.initInstance4GamePad(c);
		// Only the entry matching current is created, so one advertisement results and g2's class
		// supplies the game pad.
		assertEquals(1, StandinAdvertisement.created.size());
		assertTrue(CalreviaInterfaceFactory.getGamePadItf() instanceof StandinGamePad);
	}

	@Test
	public void http() throws Exception {
		SdkTestSupport.startGame();
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			byte[] b = (x.getRequestMethod() + "|" + x.getRequestURI().getQuery() + "|"
				+ new String(x.getRequestBody().readAllBytes()) + "\nend").getBytes();
			// Status 201 and a two-line body show that the code and every line come back, with
			// each line ending in \r\n.
			x.sendResponseHeaders(201, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		s.start();
		BlockingQueue<String> q = new LinkedBlockingQueue<>();
		try {
			String u = "http://127.0.0.1:" + s.getAddress().getPort() + "/p";
			URLParamsBuilder p = new URLParamsBuilder().put("a", "1");
			JSONObject j = new JSONObject().put("k", "v");
			_HTTPResponse r = SyncHttpGet(u, p, 3000);
			assertEquals("201 GET|a=1|\r\nend\r\n", r.code + " " + r.data);
			// POST keeps the parameters in the query and sends the JSON as the body, while GET
			// sends an empty body.
			r = SyncHttpPost(u, p, j, 3000);
			assertEquals("201 POST|a=1|{\"k\":\"v\"}\r\nend\r\n", r.code + " " + r.data);
			AsyncHttpGet(u, null, 3000, (c, d) -> q.add(c + " " + d));
			// Null parameters leave the query absent.
			assertEquals("201 GET|null|\r\nend\r\n", q.poll(5, TimeUnit.SECONDS));
			AsyncHttpPost(u, p, j, 3000, (c, d) -> q.add(c + " " + d));
			assertEquals("201 POST|a=1|{\"k\":\"v\"}\r\nend\r\n", q.poll(5, TimeUnit.SECONDS));
		} finally {
			s.stop(0);
		}
		// Binding port 0 and then closing the socket yields a local port with nothing listening,
		// so the requests fail to connect.
		ServerSocket ss = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		String u = "http://127.0.0.1:" + ss.getLocalPort() + "/";
		ss.close();
		// The synchronous calls return null when the connection fails.
		assertNull(SyncHttpGet(u, null, 3000));
		assertNull(SyncHttpPost(u, null, new JSONObject(), 3000));
		// A refused request reaches the callback as -1
		AsyncHttpGet(u, null, 3000, (c, d) -> q.add(c + " " + d));
		assertEquals("-1 null", q.poll(5, TimeUnit.SECONDS));
	}

	static Set<String> pairs(String s) {
		// Compares parameters as sets, so the order that build() emits does not matter.
		return new HashSet<>(Arrays.asList(s.split("&")));
	}

	@Test
	public void urlBuilders() throws Exception {
		SdkTestSupport.startGame();
		// Null keys and null values are dropped, the later put replaces a, and the removed d is
		// gone.
		URLParamsBuilder b = new URLParamsBuilder().put("a", "x").put("x", "1").put(null, "v").put("n", null)
			.put(Collections.singletonMap("c", "3")).put("a", "2").put("d", "4").remove("d");
		assertEquals(pairs("a=2&x=1&c=3"), pairs(b.build()));
		JYProcotolURL u = new JYProcotolURL("http://h/");
		assertEquals("http://h/", u.toString());
		// Regular pairs are packed as JSON and URL-safe Base64 into a single param value, while
		// the static pair stays a plain name=value.
		u.addUrlParamPair("a", 1).addUrlParamPair("b", "??>").addUrlParamPairStatic("s", "t");
		String[] q = u.build().split("\\?");
		assertEquals("http://h/", q[0]);
		Set<String> ps = pairs(q[1]);
		assertTrue(ps.remove("s=t"));
		String v = ps.iterator().next();
		assertEquals(1, ps.size());
		assertTrue(v.startsWith("param=") && !v.contains("+") && !v.contains("/"));
		JSONObject o = new JSONObject(new String(android.util.Base64.decode(v.substring(6), android.util.Base64.URL_SAFE)));
		assertEquals("1|??>|2", o.get("a") + "|" + o.get("b") + "|" + o.length());
		// The two-argument constructor uses its second argument as the parameter name in place of
		// param.
		assertTrue(new JYProcotolURL("h", "k").addUrlParamPair("a", 1).toString().startsWith("h?k="));
	}

	@Test
	public void helpers() throws Exception {
		Activity a = SdkTestSupport.startGame();
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", getMD5(""));
		// "??>???" is Pz8+Pz8/ in standard Base64, and this helper swaps '+' and '/' for '-' and
		// '_'.
		assertEquals("Pz8-Pz8_", Base64("??>???"));
		// 90 characters encode to 120 Base64 characters, past the 76 where line wrapping would
		// begin, yet no newline appears.
		assertFalse(Base64(new String(new char[90])).contains("\n"));
		assertEquals(1, getClassStaticField("com.calrevia.itf.Order", "ORDER_STATE_DONE"));
		// A missing field name gives null rather than an exception.
		assertNull(getClassStaticField("com.calrevia.itf.Order", "none"));
		// The lookup returns null before any metaData bundle is set.
		assertNull(GetApplicationMetadata(a, "k"));
		Bundle m = new Bundle();
		m.putString("k", "v");
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData = m;
		assertEquals("v", GetApplicationMetadata(a, "k"));
		// A missing resource gives id 0.
		assertEquals(0, GetResourceId(a, "layout", "main"));
	}

	@Test
	public void storage() {
		Activity a = SdkTestSupport.startGame();
		// Non-ASCII text and a newline survive the round trip, and a missing file reads as an
		// empty string.
		StorageWrite(a, "f", "héllo ✓\nzwei");
		assertEquals("héllo ✓\nzwei", StorageRead(a, "f"));
		assertEquals("", StorageRead(a, "missing"));
	}

	@Test
	public void threadPool() throws Exception {
		SdkTestSupport.reset();
		CountDownLatch l = new CountDownLatch(1);
		// The task must run on the shared pool within 5 seconds.
		ThreadPool.INSTANCE.addTask(l::countDown);
		assertTrue(l.await(5, TimeUnit.SECONDS));
	}
}
