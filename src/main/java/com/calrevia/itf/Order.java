/*
 * Models a pending purchase order that reports itself to a server on a background thread and is
 * retried until the server gives a final answer. start runs prepare, which builds a new
 * OrderRequestThread from the subclass's createRequestThread, then starts that thread and
 * optionally waits for it. The thread sets state to DONE on "success" or "denied", counts the
 * attempt, and asks OrderManager to drop finished orders. The role, zone, class name and send
 * count are written to JSON so that loadFromJSONObject can rebuild the order by reflection.
 */
package com.calrevia.itf;

import android.text.TextUtils;

import java.lang.reflect.Constructor;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Order {
	public static final int ORDER_STATE_INF = -1;
	public static final int ORDER_STATE_READY = 0;
	public static final int ORDER_STATE_DONE = 1;
	public static final String SERVER_RESPONSE_SUCCEED = "success";
	public static final String SERVER_RESPONSE_DENIED = "denied";
	public static final String SERVER_RESPONSE_FAILED = "failed";
	public final String roleId;
	public final int zoneId;
	public int state = ORDER_STATE_INF;

	private OrderRequestThread reqThread = null;
	public int sendCount = 0;
	public Order(String pRoleID, int zoneId) {
		this.roleId = pRoleID;
		this.zoneId = zoneId;
	}
	public boolean isDataSending(){
		// Only RUNNABLE counts as sending. A thread that has not started, has finished, or is in
		// any other state is treated as idle, so a refresh may start a replacement.
		return reqThread!=null &&reqThread.getState() == Thread.State.RUNNABLE;
	}
	public void cancelOrder(){
		if(isDataSending()){
			reqThread.interrupt();
			reqThread = null;
		}
		// The order is marked finished even if no request ever ran, so purgeOrders removes it and
		// getSerialisedJsonString stops saving it.
		state = ORDER_STATE_DONE;
		OrderManager.purgeOrders();
	}
	public void start(boolean isJoinMode){
		if (state == ORDER_STATE_DONE) { return; }
		
		prepare();
		// prepare installs a fresh thread in NEW state, so this check passes unless
		// createRequestThread returned null, and no thread is ever started twice.
		if(reqThread!=null&&reqThread.getState() == Thread.State.NEW){
			reqThread.start();
			if (isJoinMode) {
				try {
					reqThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	private void prepare(){
		if (state == ORDER_STATE_DONE) { return;}
		if(reqThread!=null&&reqThread.getState() == Thread.State.RUNNABLE){
			reqThread.interrupt();
			reqThread = null;
		}
		reqThread = createRequestThread();
		state = ORDER_STATE_READY;
	}
	public abstract OrderRequestThread createRequestThread();
	public abstract class OrderRequestThread extends Thread{
		@Override
		public void run() {
			state = ORDER_STATE_READY;
			String responseString = doRequestURL().trim();
			if(responseString.equals(SERVER_RESPONSE_DENIED)
					||responseString.equals(SERVER_RESPONSE_SUCCEED)){
				state = ORDER_STATE_DONE;
			}else if(responseString.equals(SERVER_RESPONSE_FAILED)){
			}
			sendCount++;
			OrderManager.purgeOrders();
		}
		public abstract String doRequestURL();
	}
	//serialise & deserialise.
	public JSONObject getSerialisedJsonObject(){
		JSONObject obj = new JSONObject();
		try {
			obj.put(OrderManager.SERIALISED_TAG_ORDER_ROLE, roleId);
			obj.put(OrderManager.SERIALISED_TAG_ORDER_ZONE, zoneId);
			// Stores the runtime subclass name, and loadFromJSONObject needs that class to have a
			// public (String, int) constructor. The state is not saved, so a restored order starts
			// at ORDER_STATE_INF.
			obj.put(OrderManager.SERIALISED_TAG_ORDER_TYPE, getClass().getName());
			obj.put(OrderManager.SERIALISED_TAG_ORDER_TIMES, sendCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	public void initFromJSONObject(JSONObject obj){
		try {
			sendCount = obj.getInt(OrderManager.SERIALISED_TAG_ORDER_TIMES);
		} catch (JSONException e) {
			e.printStackTrace();
			sendCount = 0;
		}
	}
	@SuppressWarnings("rawtypes")
	public static Order loadFromJSONObject(JSONObject obj){
		Order retOrder = null;
		try {
			String className = obj.getString(OrderManager.SERIALISED_TAG_ORDER_TYPE);
			if(!TextUtils.isEmpty(className)){
				Class klass = null;
				try {
					klass = Class.forName(className);
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}
				if(klass!=null){
					try {
						Constructor constructor=klass.getConstructor(String.class, int.class);
						retOrder = (Order) constructor.newInstance(
								obj.getString(OrderManager.SERIALISED_TAG_ORDER_ROLE),
								obj.getInt(OrderManager.SERIALISED_TAG_ORDER_ZONE));
						if(retOrder!=null){
							retOrder.initFromJSONObject(obj);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return retOrder;
	}
}
