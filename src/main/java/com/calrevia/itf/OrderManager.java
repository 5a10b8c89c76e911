/*
 * Keeps one static list of outstanding orders, saves it through AssistMethod storage, and resends
 * the orders that belong to a role. restoreFromDisk must run first: store2Disk writes nothing
 * until it sets the restored flag, so an empty list cannot overwrite saved orders. Every method
 * locks on the class, so a request thread calling purgeOrders waits until a refresh loop has
 * finished iterating.
 */
package com.calrevia.itf;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderManager {
	static String SERIALISED_TAG_ORDERLIST = "orderList";
	static String SERIALISED_TAG_ORDER_TYPE = "class";
	static String SERIALISED_TAG_ORDER_ROLE = "roleId";
	static String SERIALISED_TAG_ORDER_ZONE = "zoneId";
	static String SERIALISED_TAG_ORDER_TIMES = "sendCount";
	static ArrayList<Order> arrayList = new ArrayList<Order>();
	private static boolean restored = false;
	public synchronized static String getSerialisedJsonString() {
		JSONObject mainObj = new JSONObject();
		JSONArray array = new JSONArray();
		for (Order o : arrayList) {
			JSONObject obj = o.getSerialisedJsonObject();
			// Finished orders are skipped, so only orders still waiting for a final server reply
			// survive a save and reload.
			if (o.state != Order.ORDER_STATE_DONE) {
				array.put(obj);
			}
		}
		try {
			mainObj.put(SERIALISED_TAG_ORDERLIST, array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mainObj.toString();
	}

	public synchronized static void loadDataFrom(String jsonStr) {
		// The list is cleared before parsing. If the stored text is not valid JSON or has no
		// "orderList", the manager ends up with no orders, or with only those read before the
		// error.
		arrayList.clear();
		try {
			JSONObject mainObj = new JSONObject(jsonStr);
			JSONArray array = mainObj.getJSONArray(SERIALISED_TAG_ORDERLIST);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				if (jo != null) {
					Order o = Order.loadFromJSONObject(jo);
					arrayList.add(o);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public synchronized static void addOrder(Order order) {
		arrayList.add(order);
	}

	public synchronized static void purgeOrders() {
		// Orders are collected in one pass and removed through the iterator in a second, because
		// removing from arrayList inside a for-each loop would throw
		// ConcurrentModificationException.
		ArrayList<Order> tempList = new ArrayList<Order>();
		// 找出所有已完成的Order
		for (Order o : arrayList) {
			if (o.state == Order.ORDER_STATE_DONE) {
				tempList.add(o);
			}
		}
		// 删除已完成的Order
		Iterator<Order> it = arrayList.iterator();
		while (it.hasNext()) {
			Order o = it.next();
			if(tempList.contains(o)){
				it.remove();
			}
		}
		Log.v("CalreviaSDK", "orderSender count : "+arrayList.size());
	}

	private synchronized static void StorageWrite(Context ctx, String filename, String text) {
		AssistMethod.StorageWrite(ctx, filename, text);
	}

	private synchronized static String StorageRead(Context ctx, String filename) {
		return AssistMethod.StorageRead(ctx, filename);
	}

	// 将数据交给应用保存
	public synchronized static void store2Disk(Context ctx) {
		if (restored) {
			String data = OrderManager.getSerialisedJsonString();
			OrderManager.StorageWrite(ctx, AssistMethod.getInAppPurchaseStorageFileName(), data);
		}
	}

	// 在第一次存取数据之前必须要调用这个方法
	public synchronized static void restoreFromDisk(Context ctx) {
		String data = OrderManager.StorageRead(ctx, AssistMethod.getInAppPurchaseStorageFileName());
		OrderManager.loadDataFrom(data);
		restored = true;
	}

	public synchronized static void refreshOrderList(String pRoleId, int pZoneId) {
		if (pRoleId == null) {
			return;
		}
		// Example: an order for role "r1" in zone 3 whose last reply was "failed" is idle and
		// READY, so start(false) gives it a new thread without blocking the caller. Orders already
		// DONE return from start at once.
		for (Order o : arrayList) {
			if (pRoleId.equals(o.roleId) && pZoneId == o.zoneId
					&& !o.isDataSending()) {
				o.start(false);
			}
		}
	}

	public synchronized static void refreshOrderList(String pRoleId) {
		if (pRoleId == null) {
			return;
		}
		for (Order o : arrayList) {
			if (pRoleId.equals(o.roleId) && !o.isDataSending()) {
				o.start(false);
			}
		}
	}
}
