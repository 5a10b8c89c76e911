/*
 * Keeps a static registry of Engine subclasses keyed by name, filled once in a static initializer,
 * and for each engine a list of callback registrations. RegisterInterfaceCallBack records an
 * interface name, a callback name and parameter keys. NotifyCallBack finds the entry whose
 * callback name matches and passes the string from its doCallback to triggerCallBack, which each
 * subclass implements.
 */
package com.calrevia.itf;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 从JAVA向 C# 回调部分，使用本文件
 * 
 * */

abstract public class Engine {

	/**
	 * GetEngine returns null for any name not put here.
	 */
	private static HashMap<String, Engine> engines = new HashMap<String, Engine>();

	/* Static Initialize */
	static {
		// Unity方式
		engines.put("Unity3D", new Unity3D());
	}
	
	public static Engine GetEngine(String EngineName) {
		return engines.get(EngineName);
	}

	/* Class Method */
	private final ArrayList<Itf2CBItem> itf_cb_collections = new ArrayList<Itf2CBItem>();

	static class Itf2CBItem {
		public final String InterfaceName;
		public final String CallBackFuncName;
		public final String[] ParamKeys;

		public Itf2CBItem(String itfName, String cbName, String... keys) {
			InterfaceName = itfName;
			CallBackFuncName = cbName;
			ParamKeys = keys;
		}

		public String doCallback(Object... values) {
			String jsonStr = "";
			if (values != null) {
				JSONObject root = new JSONObject();
				for (String k : ParamKeys) {

				}
			}
			return jsonStr;
		}
	}

	public void NotifyCallBack(String funcName, Object... values) {
		for (Itf2CBItem ib : itf_cb_collections) {
			if (ib.CallBackFuncName.equals(funcName)) {
				String jsonStr = ib.doCallback(values);
				this.triggerCallBack(jsonStr);
				break;
			}
		}
	}

	/* 只做记录工作！ */
	public void RegisterInterfaceCallBack(String InterfaceName,
			String CallBackName, String... nameList) throws Exception {
		// Rejects a registration whose interface name or callback name is already used by any
		// entry, so each callback name maps to at most one entry and NotifyCallBack's first match
		// is the only one.
		boolean nameUsed = false;
		for (Itf2CBItem ib : itf_cb_collections) {
			if (ib.InterfaceName.equals(InterfaceName)
					|| ib.CallBackFuncName.equals(CallBackName)) {
				nameUsed = true;
				break;
			}
		}
		if (nameUsed)
			throw new Exception("Itf2CBItem Ambiguous");
		else
			itf_cb_collections.add(new Itf2CBItem(InterfaceName, CallBackName,
					nameList));
	}

	abstract public void triggerCallBack(String result);

}
