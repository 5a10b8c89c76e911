/*
 * Tests OrderManager's list of pending orders and AssistMethod's multi-threaded download. The
 * order test stores orders to disk, restores them and resends them by role and zone. TestOrder
 * swaps the network request for a static reply, so the test picks each send's outcome. Sends
 * finish on other threads, so the test polls with await and reads the list through list(). The
 * download test serves random bytes from a local HTTP server that honours Range requests.
 */
package com.calrevia.itf;

import static org.junit.Assert.*;

import android.app.Activity;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderAndDownloadTest {
	/**
	 * Each request this order makes answers with the current reply. The field is volatile because
	 * request threads read it.
	 */
	public static class TestOrder extends Order {
		static volatile String reply;

		public TestOrder(String r, int z) {
			super(r, z);
		}

		public OrderRequestThread createRequestThread() {
			return new OrderRequestThread() {
				public String doRequestURL() { return reply; }
			};
		}
	}

	/**
	 * Polls up to 500 times at 10 ms intervals, about five seconds in all, and then asserts the
	 * condition one last time.
	 */
	static void await(BooleanSupplier c) throws InterruptedException {
		for (int i = 0; i < 500 && !c.getAsBoolean(); i++)
			Thread.sleep(10);
		assertTrue(c.getAsBoolean());
	}

	/**
	 * Gives each order as role/zone/sendCount followed by a comma, so no orders gives an empty
	 * string. It iterates arrayList while holding the OrderManager class lock.
	 */
	static String list() {
		synchronized (OrderManager.class) {
			String s = "";
			for (Order o : OrderManager.arrayList)
				s += o.roleId + "/" + o.zoneId + "/" + o.sendCount + ",";
			return s;
		}
	}

	@Test
	public void orders() throws Exception {
		Activity a = SdkTestSupport.startGame();
		OrderManager.addOrder(new TestOrder("r0", 0));
		OrderManager.store2Disk(a);
		// Storing before the first restoreFromDisk is expected to write no backup file.
		assertFalse(a.getFileStreamPath("orders.backup").exists());
		OrderManager.restoreFromDisk(a);
		Order o = new TestOrder("r1", 1);
		o.sendCount = 3;
		OrderManager.addOrder(o);
		OrderManager.addOrder(new TestOrder("r1", 2));
		OrderManager.addOrder(new TestOrder("r2", 1));
		OrderManager.store2Disk(a);
		OrderManager.arrayList.clear();
		OrderManager.restoreFromDisk(a);
		assertEquals("r1/1/3,r1/2/0,r2/1/0,", list());
		Order[] os = OrderManager.arrayList.toArray(new Order[0]);
		// A failed reply on the refresh for role r1 and zone 1 raises that order's send count from
		// 3 to 4 and keeps it in the list.
		TestOrder.reply = " failed ";
		OrderManager.refreshOrderList("r1", 1);
		await(() -> os[0].sendCount == 4 && !os[0].isDataSending());
		assertEquals("r1/1/4,r1/2/0,r2/1/0,", list());
		TestOrder.reply = "success";
		// A success reply, with no zone given, sends every r1 order and removes them, leaving only
		// r2.
		OrderManager.refreshOrderList("r1");
		await(() -> list().equals("r2/1/0,"));
		// A denied reply also removes the order.
		TestOrder.reply = "denied";
		OrderManager.refreshOrderList("r2", 1);
		await(() -> list().isEmpty());
		o = new TestOrder("r3", 1);
		OrderManager.addOrder(o);
		o.cancelOrder();
		assertEquals("", list());
		// os[0] was sent once more in the success round, from 4 to 5, before it was removed. The
		// array still holds a reference to it.
		assertEquals(5, os[0].sendCount);
	}

	@Test
	public void download() throws Exception {
		Activity a = SdkTestSupport.startGame();
		byte[] d = new byte[70000];
		new Random(5).nextBytes(d);
		// Port 0 lets the system pick a free port. It is read back through getAddress.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/f", x -> {
			// substring(6) drops the "bytes=" prefix. For example, "bytes=0-23332" sends the first
			// 23333 bytes with status 206. With no Range header, the whole 70000 bytes go out with
			// status 200.
			String r = x.getRequestHeaders().getFirst("Range");
			int f = 0, t = d.length - 1;
			if (r != null) {
				String[] p = r.substring(6).split("-");
				f = Integer.parseInt(p[0]);
				t = Integer.parseInt(p[1]);
			}
			x.sendResponseHeaders(r == null ? 200 : 206, t - f + 1);
			try {
				x.getResponseBody().write(d, f, t - f + 1);
			} finally {
				x.close();
			}
		});
		s.start();
		try {
			// Runs once with one thread and once with three. Each run must give an identical file,
			// and the last progress report must show got equal to all, 70000 of 70000.
			for (int n : new int[] { 1, 3 }) {
				File f = new File(a.getCacheDir(), "d" + n);
				long[] last = new long[2];
				AssistMethod.MutiThreadDownloadFile(a, "http://127.0.0.1:" + s.getAddress().getPort() + "/f", f.getPath(), n,
					(got, all) -> { last[0] = got; last[1] = all; });
				assertArrayEquals(d, Files.readAllBytes(f.toPath()));
				assertEquals(d.length + "/" + d.length, last[0] + "/" + last[1]);
			}
			// No context matches /missing, so the server answers 404. The download is expected to
			// report no progress and leave no file.
			File m = new File(a.getCacheDir(), "missing");
			AssistMethod.MutiThreadDownloadFile(a, "http://127.0.0.1:" + s.getAddress().getPort() + "/missing", m.getPath(), 2,
				(got, all) -> fail());
			assertFalse(m.exists());
		} finally {
			s.stop(0);
		}
	}
}
