/*
 * Parses a JSON message in the constructor and reads the string stored under the Engine key.
 * Invalid JSON or a missing key raises JSONException, which is caught and printed.
 */
package com.calrevia.itf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1) 不适合结构变化太过强烈的应用。<br>
 * 2) 减少把JSON对象传给JAVA，而是通过Keys及Values途径。<br>
 * */
public final class InterfaceDispatcher {

	public static final String Key_EngineName = "Engine";
	public static final String Key_PlatformName = "ThirdPlatform";
	public static final String Key_InterfaceName = "Interface";
	public static final String Key_Params = "Params";

	public InterfaceDispatcher(String Msg) {
		try {
			JSONObject root = new JSONObject(Msg);
			String EngineName = root.getString(Key_EngineName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
