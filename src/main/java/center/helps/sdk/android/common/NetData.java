/*
 * Base for asynchronous requests whose reply is a JSON object: get or post submits a NetDataTask
 * to a pool shared by every instance, sized to twice the processor count. load does the blocking
 * call through CommonUtil.openUrl, reads "retcode" and "retmsg", and keeps "data" only when
 * retcode is 0. The method field starts as "GET"; post switches it to "POST" and then goes through
 * get, so the object stays on POST for any later get.
 */
package center.helps.sdk.android.common;

import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public abstract class NetData<Data> {
	private static final int THREAD_COUNT = Runtime.getRuntime().availableProcessors() << 1;
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(THREAD_COUNT);
	String method = "GET";
	String url;
	Bundle params;
	/**
	 * Stays -1 until a reply is parsed; a failed load keeps whatever value was there before.
	 */
	int retCode = -1;
	String retMsg = "";

	Data data;
	protected NetData(String url) {
		this.url = url;
	}

	// Requests the url and fills in retcode, retmsg and, on success, data
	static void load(NetData netData) {
		try {
			JSONObject object = CommonUtil.parseJson(CommonUtil.openUrl(netData.url, netData.method, netData.params, ""));
			netData.retCode = object.getInt("retcode");
			netData.retMsg = object.getString("retmsg");
			if (netData.retCode == 0) {
				// opt gives null when the reply has no "data" key, so success can still leave data
				// null.
				netData.data = object.opt("data");
			}
		} catch (Exception e) {
			// On a network or parse failure the message is the exception's, which may be null.
			netData.retMsg = e.getMessage();
			CommonUtil.logd("helps.NetData", ":Parse Json error:" + e.getMessage());
		}
	}

	public NetData get(Bundle... args) {
		// Returns at once, before the request runs, so the getters read right after still show the
		// previous or default values.
		EXECUTOR.submit(new NetDataTask(this, args));
		return this;
	}

	public Data getData() {
		return data;
	}

	public int getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	protected abstract void onComplete(int retCode, String retMsg, Data data);

	protected void onInitParam(String url, Bundle param) {
		this.url = url;
		params = param;
	}

	public NetData post(Bundle... args){
		this.method = "POST";
		return get(args);
	}

}
