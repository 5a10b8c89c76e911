/*
 * Robolectric tests for the help-centre SDK's shared helpers: the help page launch, the
 * ContainerActivity that hosts an ActivityControl, toast and progress-dialog handling, and the
 * NetData HTTP wrapper. Before each test a game activity is started. The test then drives the code
 * and runs the main looper wherever work is posted. It checks the visible outcome: the started
 * Intent, the WebView URL, shadowed toasts and dialogs, or what a local HttpServer received.
 */
package center.helps.sdk.android.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;
import center.helps.sdk.android.HelpsCenter;
import com.calrevia.itf.SdkTestSupport;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpsCommonTest {
	Activity a;

	@Before
	public void setUp() {
		// Runs before each test; open() later reads the Intent that this activity started next.
		a = SdkTestSupport.startGame();
	}

	/**
	 * Fails unless the next Intent started from the game activity targets ContainerActivity, then
	 * builds that activity and takes it through create, start and resume.
	 */
	ActivityController<ContainerActivity> open() {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(ContainerActivity.class, i).setup();
	}

	@Test
	public void showHelp() {
		HelpsCenter h = HelpsCenter.getInstance();
		h.setAppId("29");
		h.setLang("en");
		Bundle b = new Bundle();
		// Values with a space, '&' and '=' show that parameters are form-encoded: "A b&c" becomes
		// A+b%26c and "g=1" becomes g%3D1.
		b.putString("roleName", "A b&c");
		b.putString("remark", "g=1");
		StringBuilder r = new StringBuilder();
		// The callback appends each code it receives, so r stays empty until the container is
		// destroyed.
		h.showHelp(a, b, (c, m) -> r.append(c).append(';'));
		ActivityController<ContainerActivity> c = open();
		// The help page is the first child of the content view, a WebView whose last loaded URL is
		// read from its shadow.
		WebView w = (WebView) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
		String u = shadowOf(w).getLastLoadedUrl();
		assertTrue(u, u.startsWith("https://help.center.example/help?appId=29&lang=en&"));
		assertTrue(u, u.contains("&roleName=A+b%26c") && u.contains("&remark=g%3D1"));
		// Back returns true and finishes the container, but the callback has not fired yet; only
		// destroy delivers code 0.
		assertTrue(c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 4)));
		assertTrue(c.get().isFinishing());
		assertEquals("", r.toString());
		c.pause().stop().destroy();
		assertEquals("0;", r.toString());
	}

	@Test
	public void container() {
		StringBuilder l = new StringBuilder();
		ActivityControl k = new ActivityControl() {
			// Adds '?' whenever the control's activity field is not a ContainerActivity, so the
			// log also proves the field is set before onCreate is forwarded.
			void g(String s) { l.append(s).append(activity.getClass() == ContainerActivity.class ? " " : "? "); }
			public void onCreate(Bundle s) { g("create"); }
			public void onStart() { g("start"); }
			public void onResume() { g("resume"); }
			public void onPause() { g("pause"); }
			public void onStop() { g("stop"); }
			public void onDestroy() { g("destroy"); }
			public void onRestart() { g("restart"); }
			public void onNewIntent(Intent i) { g("new:" + i.getAction()); }
			public void onActivityResult(int q, int r, Intent d) { g("result:" + q + r); }
			public void onBackPressed() { g("back"); }
			// Returning false for the back key lets ContainerActivity carry on with its own
			// handling, which forwards onBackPressed and finishes.
			public boolean onKeyDown(int c, KeyEvent e) { g("down:" + c); return c != KeyEvent.KEYCODE_BACK; }
			public boolean onKeyUp(int c, KeyEvent e) { g("up:" + c); return c != KeyEvent.KEYCODE_BACK; }
			public boolean onTouchEvent(MotionEvent e) { g("touch"); return true; }
		};
		ActivityUtil.start(a, k);
		ActivityController<ContainerActivity> c = open();
		ContainerActivity x = c.get();
		assertSame(x, k.activity);
		c.pause().stop().restart().resume().newIntent(new Intent("N"));
		x.onActivityResult(3, 4, null);
		assertTrue(x.onKeyDown(29, new KeyEvent(0, 29)));
		assertTrue(x.onKeyUp(29, new KeyEvent(1, 29)));
		assertTrue(x.onTouchEvent(MotionEvent.obtain(0, 0, 0, 1, 1, 0)));
		assertFalse(x.isFinishing());
		// Key code 4 is the back key; both the down and the up event reach the control first, and
		// because both return false the activity falls through to back.
		x.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		x.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(x.isFinishing());
		c.pause().stop().destroy();
		assertEquals("create start resume pause stop restart start resume new:N result:34 down:29 up:29 touch down:4 up:4 back pause stop destroy ", l.toString());

		// startActivity records the launching activity; removeActivity returns that launcher once
		// for the started activity and null on a second call.
		ActivityUtil.startActivity(a, new Intent(a, Activity.class));
		Activity n = Robolectric.buildActivity(Activity.class, shadowOf(a).getNextStartedActivity()).get();
		assertSame(a, ActivityUtil.removeActivity(n));
		assertNull(ActivityUtil.removeActivity(n));
	}

	@Test
	public void toasts() {
		ToastUtil.showMessage(a, "one");
		SdkTestSupport.idle();
		Toast t = ShadowToast.getLatestToast();
		ToastUtil.showMessage(a, "two");
		SdkTestSupport.idle();
		assertEquals("two", ShadowToast.getTextOfLatestToast());
		// A new message cancels the toast still showing from the previous call.
		assertTrue(shadowOf(t).isCancelled());
		ToastUtil.showProgressDialog(a, "first");
		SdkTestSupport.idle();
		android.app.Dialog first = ToastUtil.progressDialog;
		// A second progress dialog dismisses the first one rather than stacking on top of it.
		ToastUtil.showProgressDialog(a, "wait");
		SdkTestSupport.idle();
		android.app.Dialog d = ToastUtil.progressDialog;
		assertFalse(first.isShowing());
		assertTrue(d.isShowing());
		// In the dialog layout, the message TextView is the child at index 1 of the first child.
		ViewGroup v = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("wait", ((TextView) v.getChildAt(1)).getText().toString());
		ToastUtil.hideProgressDialog();
		SdkTestSupport.idle();
		assertFalse(d.isShowing());
		// Hiding the dialog also clears the static progressDialog reference.
		assertNull(ToastUtil.progressDialog);
	}

	static class N extends NetData<Object> {
		String r;
		N(String u) { super(u); }
		protected void onComplete(int c, String m, Object d) {
			// Records code, message, parsed data and whether onComplete ran on the main looper, so
			// the tests can check that the result is handed back to the main thread.
			r = c + "|" + m + "|" + d + "|" + (Looper.myLooper() == Looper.getMainLooper());
		}
	}

	static String run(String u, boolean post) throws Exception {
		Bundle b = new Bundle();
		b.putString("k", "a b&c");
		N n = new N(u);
		if (post) n.post(b); else n.get(b);
		// Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each time so a
		// result posted there can be delivered.
		for (int i = 0; i < 500 && n.r == null; i++) {
			Thread.sleep(10);
			SdkTestSupport.idle();
		}
		return n.r;
	}

	@Test
	public void netData() throws Exception {
		StringBuilder l = new StringBuilder();
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Logs the method, raw query and body of each request, then answers /ok and /no with JSON
		// envelopes and any other path with text that is not JSON.
		s.createContext("/", e -> {
			String p = e.getRequestURI().getPath();
			l.append(e.getRequestMethod() + " " + e.getRequestURI().getRawQuery() + " " + new String(e.getRequestBody().readAllBytes()) + "\n");
			byte[] o = (p.equals("/ok") ? "{\"retcode\":0,\"retmsg\":\"fine\",\"data\":{\"a\":1}}"
					: p.equals("/no") ? "{\"retcode\":5,\"retmsg\":\"bad\",\"data\":1}" : "oops").getBytes();
			e.sendResponseHeaders(200, o.length);
			e.getResponseBody().write(o);
			e.close();
		});
		s.start();
		String u = "http://127.0.0.1:" + s.getAddress().getPort();
		try {
			assertEquals("0|fine|{\"a\":1}|true", run(u + "/ok", false));
			// A nonzero retcode still passes retcode and retmsg through, but the data arrives as
			// null.
			assertEquals("5|bad|null|true", run(u + "/no", true));
			// GET puts the encoded bundle in the query with an empty body, while POST sends it as
			// the body with no query.
			assertEquals("GET k=a+b%26c \nPOST null k=a+b%26c\n", l.toString());
			String r = run(u + "/x", false);
			// A reply that is not JSON gives code -1, with the JSON parse error text as the
			// message.
			assertTrue(r, r.startsWith("-1|") && r.contains("JSONObject") && r.endsWith("|null|true"));
		} finally {
			s.stop(0);
		}
		// Once the server has stopped, the connection is refused, which also yields -1 together
		// with the error text.
		String r = run(u + "/ok", false);
		assertTrue(r, r.startsWith("-1|") && r.contains("refused") && r.endsWith("|null|true"));
	}
}
