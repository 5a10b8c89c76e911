/*
 * Loads an XML config from the app's assets into static fields, then uses those fields to create
 * the configured implementation classes through reflection, each class being built from a public
 * constructor that takes a Context. parserCfgXML must run before any getter or factory method:
 * until then the class-name arrays and purchase settings are null, and factories that index them
 * throw NullPointerException. The config also decides whether a Unity message method is looked up
 * for triggerNotification. The remaining static helpers handle HTTP requests, app-private file
 * storage, manifest meta-data, MD5 and Base64 text, resource IDs and query strings; they share no
 * state with the config code.
 */
package com.calrevia.itf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class AssistMethod {
	
	/**
	 * Class and static method looked up by parserCfgXML when the config marks a Unity environment;
	 * the method is resolved with three String parameters.
	 */
	private static final String Unity_Notify_ClassName = "com.unity3d.player.UnityPlayer";
	private static final String Unity_Notify_MethodName = "UnitySendMessage";
	/**
	 * Value of a section's "current" attribute that makes getNodeValue collect every child instead
	 * of one matching child.
	 */
	private static final String __ALL__ = "all";
	private static final String JOYYOUSDK_CFG_FILENAME = "joyyousdk.config.xml";
	/**
	 * Set only by parserCfgXML and only in a Unity environment; otherwise it stays null and
	 * triggerNotification does nothing but print the caught exception.
	 */
	private static Method NotificationMethod = null;
	/**
	 * Kept null because the notify method is invoked as a static method, which ignores the
	 * receiver.
	 */
	private static Object NotifyClassObject = null;
	/**
	 * Filled from the selected InAppPurchase section; each stays null if its node or attribute is
	 * absent from the config.
	 */
	private static String InAppPurchaseStorageFilename = null;
	private static String LoginInfoFilename = null;
	private static String OrderVerificationURL = null;
	private static String OrderKeyData = null;
	private static String InAppPurchaseType = null;
	
	/**
	 * True only when the first WorkEnv element's name attribute is exactly "Unity3D".
	 */
	private static boolean _isUnityEnv = false;
	private static String[] theGamepadClassName = null;							// 手柄SDK类名
	private static String theThirdPlatformCPSId = null;							// 第三方平台cpsid
	private static String[] theGameRecordImplClassName = null;					// 游戏日志类名
	private static String[] theThirdPlatformImplClassName = null;				// 第三方平台类名
	private static String[] theStatisticalClassName = null;						// 数据统计类名
	private static String[] theAdvertisementClassName = null;					// 广告类名
	
	public static String getOrderVerificationURL(){ return OrderVerificationURL; }
	public static String getOrderKeyData(){ return OrderKeyData; }
	public enum IAP_TYPE{
		AUTO, GOOGLE, ONESTORE, NAVER
	}
	/**
	 * InAppPurchaseType must already be set by parserCfgXML, or toLowerCase throws
	 * NullPointerException.
	 */
	public static IAP_TYPE getIapType(){
		IAP_TYPE type = IAP_TYPE.AUTO;
		// Case and surrounding spaces are ignored, so " Google " maps to GOOGLE; any unrecognised
		// text falls back to AUTO.
		String typeString = InAppPurchaseType.toLowerCase().trim();
		if(typeString.equals("google")){
			type = IAP_TYPE.GOOGLE;
		}else if(typeString.equals("onestore")){
			type = IAP_TYPE.ONESTORE;
		}else if(typeString.equals("naver")){
			type = IAP_TYPE.NAVER;
		}
		return type;
	}
	public static String getInAppPurchaseStorageFileName(){
		return InAppPurchaseStorageFilename;
	}
	public static String getLoginInfoFilename(){
	    return LoginInfoFilename;
	}
	/**
	 * 读取类中定义的静态字段值(相当于类中的public static)
	 * @param className ：类名
	 * @param fieldName ：字段名(相当于Java里的类成员变量，这里使用时，字段必须为public static)
	 * @return 字段值
	 */
	public static Object getClassStaticField(String className, String fieldName){
		// Returns null when the class or public field is missing or access fails; these errors are
		// printed, not rethrown.
		Object value = null;
		try {
			Class clz = Class.forName(className);
			try {
				Field field = clz.getField(fieldName);
				try {
					// A null receiver reads the static value; getField only finds public fields,
					// including inherited ones.
					value = field.get(null);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * 是否为Unity环境
	 * @return 是(true),否(false)
	 */
	public static boolean isUnityEnv(){
		return _isUnityEnv;
	}
	/**
	 * 获取某类中定义的方法
	 * @param className ：类名
	 * @param methodName ：方法名
	 * @param paramTypes ：传递参数类型的Class
	 * @return 定义了特定名字、参数的Method对象
	 */
	public static Method getNotifyMethod(String className, String methodName, Class<?>... paramTypes){
		// getMethod matches public methods, including inherited ones, by exact parameter types; a
		// missing class or method yields null.
		Method m = null;
		try {
			Class<?> clz = Class.forName(className);
			try {
				m = clz.getMethod(methodName, paramTypes);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return m;
	}
	/**
	 * 指定Method对象，传递参数，触发调用。
	 * @param params
	 */
	public static void triggerNotification(Object... params){
		try {
			// A null target means a static call; if no method was resolved, the
			// NullPointerException is caught and printed, so calls outside Unity are harmless
			// no-ops.
			NotificationMethod.invoke(NotifyClassObject, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Yields null when the class is missing, has no public (Context) constructor, throws while
	 * being built, or does not implement IGameRecord.
	 */
	private static IGameRecord createGameRecordObject(String className, Context ctx){
		IGameRecord retItf = null;
		Class<?> klass = null;
		try {
			klass = Class.forName(className);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		if(klass != null){
			try {
				Constructor<?> constructor = klass.getConstructor(new Class[]{Context.class});
				retItf = (IGameRecord)constructor.newInstance(new Object[]{ctx});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retItf;
	}
	public static IGameRecord newGameRecordObject(Context ctx){
		// Only the first configured name is used; with no GameRecord section the array is null,
		// and with no matching child it is empty and indexing throws.
		return createGameRecordObject(getGameRecordImplClassName()[0], ctx);
	}
	/**
	 * Same reflective pattern as createGameRecordObject, checked against IGamePad.
	 */
	private static IGamePad createGamePadObject(String className, Context ctx){
		IGamePad retItf = null;
		Class<?> klass = null;
		try {
			klass = Class.forName(className);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		if(klass != null){
			try {
				Constructor<?> constructor = klass.getConstructor(new Class[]{Context.class});
				retItf = (IGamePad)constructor.newInstance(new Object[]{ctx});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retItf;
	}
	private static String[] getGamepadClassName(){ return theGamepadClassName; }
	public static IGamePad newGamePadObject(Context ctx){
		// Uses the first gamepad class name; it needs a GamePad section with at least one match,
		// like newGameRecordObject.
		return createGamePadObject(getGamepadClassName()[0], ctx);
	}
	
	/**
	 * 读取当前节点的子节点中dstAttrName属性的值；tag属性为"all"时读取全部子节点，否则只读取key属性与之相同的第一个子节点
	 * @param currentNode ：当前节点
	 * @param tag ：当前节点中记录平台名字的属性名
	 * @param key ：子节点中记录平台名字的属性名
	 * @param dstAttrName ：要读取的属性名
	 * @return 读取到的属性值
	 */
	private static String[] getNodeValue(Node currentNode, String tag, String key, String dstAttrName){
		// Example: current="a" with children (name="a", className="X") and (name="b",
		// className="Y") gives ["X"]; current="all" gives ["X","Y"] in document order. The tag
		// attribute must exist on currentNode, and in the filtered case each child with
		// dstAttrName must also carry the key attribute, or the getNodeValue call on null throws.
		List<String> retArray = new ArrayList<String>();
		if(currentNode != null){
			NamedNodeMap nnm = currentNode.getAttributes();
			if(nnm != null){
				String currentPlatformName = nnm.getNamedItem(tag).getNodeValue();
				boolean getAllCfg = currentPlatformName.equals(__ALL__);
				NodeList platList = currentNode.getChildNodes(); 
				for(int j = 0; j < platList.getLength(); j++){
					Node platNode = platList.item(j);
					// Text and whitespace children have no attribute map, so this check skips
					// them.
					NamedNodeMap nnm_plat = platNode.getAttributes();
					if(nnm_plat != null){
						Node node = nnm_plat.getNamedItem(dstAttrName);
						// Children without the wanted attribute are skipped entirely, even when
						// their key matches.
						if(node != null){
							if(getAllCfg){
								retArray.add(node.getNodeValue());
							}else{
								String platformName = nnm_plat.getNamedItem(key).getNodeValue();
								if(platformName.equals(currentPlatformName)){
									retArray.add(node.getNodeValue());
									break;
								}
							}
						}
					}
				}
			}
		}
		// Never returns null: no node, no attributes or no match all give an empty array.
		return retArray.toArray(new String[0]);
	}
	/**
	 * Picks the direct child whose "name" equals this node's "current" attribute; there is no
	 * "all" case. It returns null when there are no children, no current attribute or no match.
	 */
	private static Node getTheSpecialNode(Node current){
		Node retNode = null;
		NodeList nl = current.getChildNodes();
		int len = nl.getLength();
		if(len > 0){
			NamedNodeMap attr = current.getAttributes();
			if(attr != null){
				Node valueItem = attr.getNamedItem("current");
				if(valueItem != null){
					String filter = valueItem.getNodeValue();
					for(int i = 0; i < len; i++){
						Node temp = nl.item(i);
						NamedNodeMap nnm_plat = temp.getAttributes();
						if(nnm_plat != null){
							Node item = nnm_plat.getNamedItem("name");
							if(item != null){
								if(item.getNodeValue().equals(filter)){
									retNode = temp;
									break;
								}
							}
						}
					}
				}
			}
		}
		return retNode;
	}
	public static String getCPSID(){
		return theThirdPlatformCPSId;
	}
	public static void parserCfgXML(Context ctx){
		// try-with-resources closes the asset stream even when parsing fails.
		try (InputStream inputStream = ctx.getResources().getAssets().open(JOYYOUSDK_CFG_FILENAME)) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();
				try {
					Document document = builder.parse(inputStream);
					Element root = document.getDocumentElement();
					// getElementsByTagName searches all descendants, so the first WorkEnv anywhere
					// in the tree is used.
					NodeList projectSupportList = root.getElementsByTagName("WorkEnv");
					if(projectSupportList != null && projectSupportList.getLength() > 0){
						Node projectSupportNode = projectSupportList.item(0);
						NamedNodeMap nnm = projectSupportNode.getAttributes();
						// A WorkEnv element without a name attribute throws NullPointerException,
						// which no catch here handles.
						_isUnityEnv = nnm == null ? false : nnm.getNamedItem("name").getNodeValue().equals("Unity3D");
					}
					NodeList nodeList = root.getElementsByTagName("AndroidSDK");
					if(nodeList != null && nodeList.getLength() > 0){
						Node androidSDK = nodeList.item(0);
						// Only direct children of the first AndroidSDK element are read;
						// whitespace text nodes are named "#text" and match no branch.
						NodeList cfgNodeList = androidSDK.getChildNodes();
						int len = cfgNodeList.getLength();
						for(int i = 0; i < len; i++){
							Node cfg = cfgNodeList.item(i);
							String nodeName = cfg.getNodeName();
							if(nodeName.equals("ThirdPlatform")){
								theThirdPlatformImplClassName = getNodeValue(cfg, "current", "name", "className");
								String[] result = getNodeValue(cfg, "current", "name", "cpsid");
								String[] userInfos = getNodeValue(cfg, "current", "name", "userCfg");
								// getNodeValue never returns null, so the fallback applies when no
								// selected child carries cpsid; the same holds for userCfg below.
								if(result == null || result.length == 0)
									theThirdPlatformCPSId = "UNKNOW";
								else
									theThirdPlatformCPSId = result[0];
								if(userInfos == null || userInfos.length == 0)
								    LoginInfoFilename = "UNKNOW";
								else
								    LoginInfoFilename = userInfos[0];
							}else if(nodeName.equals("StatisticsSuppose")){
								theStatisticalClassName = getNodeValue(cfg, "current", "name", "className");
							}else if(nodeName.equals("Components")){
								NodeList compList = cfg.getChildNodes();
								for(int j = 0; j < compList.getLength(); j++){
									Node item = compList.item(j);
									if(item.getNodeName().equals("GameRecord")){
										theGameRecordImplClassName = getNodeValue(item, "current", "name", "className");
									}else if(item.getNodeName().equals("AdTracking")){
										theAdvertisementClassName = getNodeValue(item, "current", "name", "className");
									}else if(item.getNodeName().equals("GamePad")){
										theGamepadClassName = getNodeValue(item, "current", "name", "className");
									}
								}
							}else if(nodeName.equals("InAppPurchase")){
								// The section's current attribute selects one child; inside it,
								// OrderBackup gives the storage filename and OrderVerification
								// makes its own current-based choice.
								Node theNode = getTheSpecialNode(cfg);
								if(theNode != null){
									NodeList compList = theNode.getChildNodes();
									for(int t = 0; t < compList.getLength(); t++){
										Node item = compList.item(t);
										String itemNodeName = item.getNodeName();
										if(itemNodeName.equals("OrderBackup")){
											NamedNodeMap orderbackup = item.getAttributes();
											if(orderbackup != null){
												// OrderBackup must carry a name attribute, or
												// getNodeValue on null throws.
												InAppPurchaseStorageFilename = orderbackup.getNamedItem("name").getNodeValue();
											}
										}else if(itemNodeName.equals("OrderVerification")){
											Node verificationNode = getTheSpecialNode(item);
											if(verificationNode != null){
												NamedNodeMap ovnnm = verificationNode.getAttributes();
												if(ovnnm != null){
													// Each verification attribute is optional; a missing
													// one leaves its field unchanged, which is null on a
													// first parse.
													Node ovURL = ovnnm.getNamedItem("url");
													if(ovURL != null)
														OrderVerificationURL = ovURL.getNodeValue();
													Node ovKeyData = ovnnm.getNamedItem("keyData");
													if(ovKeyData != null)
														OrderKeyData = ovKeyData.getNodeValue();
													Node ovName = ovnnm.getNamedItem("name");
													if(ovName != null)
														InAppPurchaseType = ovName.getNodeValue();
												}
											}
										}
									}
								}
							}
						}
					}
				} catch (SAXException e) {
					e.printStackTrace();
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		////////////////////////////////////////////////////////////////////
		// 如果环境标记为Unity，则开启回调支持
		if(isUnityEnv()){
			NotificationMethod = getNotifyMethod(Unity_Notify_ClassName, Unity_Notify_MethodName, String.class, String.class, String.class);
			NotifyClassObject = null;
		}
	}
	public static String[] getGameRecordImplClassName(){ return theGameRecordImplClassName; }
	/**
	 * Returns only the first element even when "all" selected several names; it throws if the
	 * array is null or empty.
	 */
	public static String getThirdPlatformImplClassName(){ return theThirdPlatformImplClassName[0]; }
	public static String[] getStatisticalClassName(){ return theStatisticalClassName; }
	private static String[] getAdvertisementClassName(){ return theAdvertisementClassName; }
	
	private static ICommonSDKPlatform createCommonSDKPlatform(String className, Context ctx){
		ICommonSDKPlatform retItf = null;
		Class<?> klass = null;
		try {
			klass = Class.forName(className);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		if(klass != null){
			try {
				Constructor<?> constructor = klass.getConstructor(new Class[]{Context.class});
				retItf = (ICommonSDKPlatform)constructor.newInstance(new Object[]{ctx});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retItf;
	}
	public static ICommonSDKPlatform newCommonPlatformObject(Context ctx){
		// Requires a ThirdPlatform section with a className on the selected child.
		String className = getThirdPlatformImplClassName();
		return createCommonSDKPlatform(className, ctx);
	}
	
	private static IStatisticalData createStatisticalPlatform(String className, Context ctx){
		IStatisticalData retItf = null;
		Class<?> klass = null;
		try {
			klass = Class.forName(className);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		if(klass != null){
			try {
				Constructor<?> constructor = klass.getConstructor(new Class[]{Context.class});
				retItf = (IStatisticalData)constructor.newInstance(new Object[]{ctx});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retItf;
	}
	public static IStatisticalData newStatisticalPlatform(Context ctx){
		String[] clzName = getStatisticalClassName();
		// Every configured statistics class is wrapped in a single adapter; a class that fails to
		// load is passed to AddItf as null.
		MultipeStatisticalPlatformAdapter multipeItf = new MultipeStatisticalPlatformAdapter();
		for(String className : clzName)
			multipeItf.AddItf(createStatisticalPlatform(className, ctx));
		return multipeItf;
	}
	
	private static IAdvertisement createAdvertisementObject(String className, Context ctx){
		IAdvertisement retItf = null;
		Class<?> klass = null;
		try {
			klass = Class.forName(className);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		if(klass != null){
			try {
				Constructor<?> constructor = klass.getConstructor(new Class[]{Context.class});
				retItf = (IAdvertisement)constructor.newInstance(new Object[]{ctx});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retItf;
	}
	public static IAdvertisement newAdvertisementObject(Context ctx){
		String[] advs = getAdvertisementClassName();
		MultipeAdvPlatformAdapter multipeItf = new MultipeAdvPlatformAdapter();
		// Same aggregation as newStatisticalPlatform, for advertisement classes.
		for(String className : advs) multipeItf.AddItf(createAdvertisementObject(className, ctx));
		return multipeItf;
	}
	
	public static void StorageWrite(Context ctx, String filename, String text){
		FileOutputStream outStream = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name, and its content is not
			// appended to.
			outStream = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
			try {
				// getBytes uses the default charset, which on Android is UTF-8, matching the
				// decoding in StorageRead.
				outStream.write(text.getBytes());
				outStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try { outStream.close(); } catch (IOException e) { e.printStackTrace(); }
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Returns "" when the file is missing or reading fails.
	 */
	public static String StorageRead(Context ctx, String filename){
		String ret = "";
		FileInputStream inputStream = null;
		try {
			inputStream = ctx.openFileInput(filename);
			try {
				// The buffer is sized from available() and filled by a single read before it is
				// decoded as UTF-8.
				int len = inputStream.available();
				byte[] buffer = new byte[len];
				inputStream.read(buffer);
				ret = EncodingUtils.getString(buffer, "UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try { inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public interface IHttpRequestResponse{
		public void onResponsed(int code, String data);
	}
	
	public static void AsyncHttpGet(final String address, final URLParamsBuilder pbURL, final int timeoutMillis, final IHttpRequestResponse responseItf){
		AsyncHttpRequest("GET", address, pbURL, null, timeoutMillis, responseItf);
	}
	public static void AsyncHttpPost(final String address, final URLParamsBuilder pbURL, final JSONObject pbData, final int timeoutMillis, final IHttpRequestResponse responseItf){
		AsyncHttpRequest("POST", address, pbURL, pbData, timeoutMillis, responseItf);
	}
	public static _HTTPResponse SyncHttpPost(final String address, final URLParamsBuilder pbURL, final JSONObject pbData, final int timeoutMillis){
		return SyncHttpRequest("POST", address, pbURL, pbData, timeoutMillis);
	}
	public static _HTTPResponse SyncHttpGet(final String address, final URLParamsBuilder pbURL, final int timeoutMillis){
		return SyncHttpRequest("GET", address, pbURL, null, timeoutMillis);
	}
	/**
	 * Returns null on any failure. This includes 4xx and 5xx statuses, because getInputStream
	 * throws for them, so a non-null result normally carries a success code.
	 */
	public static _HTTPResponse SyncHttpRequest(final String method, final String address, final URLParamsBuilder pbURL, final JSONObject pbData, final int timeoutMillis){
		_HTTPResponse httpResponse = null;
		HttpURLConnection conn = null;
		try{
			// The method is normalised, so " post" becomes "POST".
			String method_http = method.toUpperCase().trim();
			String urlParams = "";
			String urlAddr = address;
			// 构造URL
			if(pbURL != null) urlParams = pbURL.build();
			if(!urlParams.equals("")){
				StringBuilder sbAddr = new StringBuilder(urlAddr);
				sbAddr.append("?");
				sbAddr.append(urlParams);
				urlAddr = sbAddr.toString();
			}
			// 设置HTTP请求
			URL url = new URL(urlAddr);
			conn = (HttpURLConnection)url.openConnection();
			// One value bounds both connecting and each read.
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			conn.setRequestMethod(method_http);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setUseCaches(false);
			conn.setDoInput(true);
			// Android's HttpURLConnection turns a GET into a POST when output is enabled.
			conn.setDoOutput(method_http.equals("POST"));
			// 如果是POST方法
			if(method_http.equals("POST") && pbData != null){
				// The body is the JSONObject's string form; no Content-Type header is set.
				DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
				wr.writeBytes(pbData.toString());
				wr.flush();
				wr.close();
			}
			conn.connect();
			// 获取返回数据
			InputStream is = conn.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			StringBuffer response = new StringBuffer();
			String line;
			// Lines are rejoined with "\r\n", so whatever line endings the server sent, a
			// non-empty body ends with CRLF.
			while((line = rd.readLine()) != null) {
				response.append(line);
				response.append("\r\n");
			}
			rd.close();
			httpResponse = new _HTTPResponse(conn.getResponseCode(), response.toString());
		}catch(Exception e){
			// The connection is disconnected only on this failure path.
			if(conn != null) conn.disconnect();
			e.printStackTrace();
		}
		return httpResponse;
	}
	public static void AsyncHttpRequest(final String method, final String address, final URLParamsBuilder pbURL, final JSONObject pbData, final int timeoutMillis, final IHttpRequestResponse responseItf){
		// Each call starts a new thread, and the callback runs on that background thread, not on
		// the UI thread.
		new Thread(new Runnable(){
			@Override
			public void run() {
				_HTTPResponse response = SyncHttpRequest(method, address, pbURL, pbData, timeoutMillis);
				// A failed request is reported as code -1 with null data.
				if(responseItf != null)
					responseItf.onResponsed(response == null ? -1 : response.code, response == null ? null : response.data);
			}
		}).start();
	}
	
	/**
	 * Reads a manifest meta-data entry of the application; the type depends on the entry, and a
	 * missing entry or lookup failure gives null.
	 */
	public static Object GetApplicationMetadata(Context ctx, String name){
		ApplicationInfo appInfo = null;
		try {
			appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Object obj = null;
		if(appInfo != null && appInfo.metaData != null)
			obj = appInfo.metaData.get(name);
		return obj;
	}
	public static void MutiThreadDownloadFile(Context ctx, String fileUri, String savePath, int threadCount, IDownloadProgressListener listener){
		// Builds a FileDownloader and starts it with the requested thread count.
		FileDownloader downloader = new FileDownloader(ctx, fileUri, savePath, listener);
		downloader.Start(threadCount);
	}
	
	public static String getMD5(String val) throws NoSuchAlgorithmException{
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(val.getBytes());
		byte[] m = md5.digest();
		StringBuffer hexString=new StringBuffer();
		for(int i = 0; i < m.length; i++){
			// Masking with 0xFF keeps negative bytes positive; e.g. 0x0A gives "a", padded to
			// "0a", so the digest becomes 32 lowercase hex characters.
			String temp = Integer.toHexString(0xFF & m[i]);
			if(temp.length() == 1) temp = "0" + temp;
			hexString.append(temp);
		}
		return hexString.toString();
	}
	
	public static String Base64(String text){
		// Uses the URL-safe alphabet ('-' and '_') on a single line; '=' padding is kept.
		return android.util.Base64.encodeToString(text.getBytes(), android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
	}
	
	public static int GetResourceId(Context ctx, String type, String id) throws NoSuchFieldException, ClassNotFoundException, Exception{
		Class<?> klass = null;
		int retValue = 0;
		try {
			// Builds a name such as "com.example.R$drawable" from the package name reported by the
			// Context.
			String className = new StringBuilder(ctx.getPackageName()).append(".R").append("$").append(type).toString();
			klass = Class.forName(className);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			// 类未找到异常
		}
		// A missing R class is printed and gives 0, but a missing field is rethrown to the caller.
		if(klass != null){
			try {
				retValue = klass.getDeclaredField(id).getInt(null);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
				throw e;
			} catch(Exception e){
				e.printStackTrace();
				throw e;
			}
		}
		
		return retValue;
	}
	private void OpenWebBrowser(Context ctx, String url){
		// Starts any activity that handles ACTION_VIEW for the parsed URI.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ctx.startActivity(intent);
	}
	/**
	 * 解析Host与Parameters参数协议格式的建造者。
	 */
	public static final class JYProcotolURL{
		public final String Host;
		public final String Key_Parmas;
		private final static String DefaultParamsKey = "param";
		private JSONObject m_params;
		private URLParamsBuilder m_pb = new URLParamsBuilder();
		public JYProcotolURL(String host){
			this(host, DefaultParamsKey);
		}
		public JYProcotolURL(String host, String KeyParams){
			Host = host;
			Key_Parmas = KeyParams;
		}
		public String getUrlParams(){
			return m_pb.build();
		}
		public JYProcotolURL addUrlParamPair(String key, Object value) throws JSONException{
			if(m_params == null){
				m_params = new JSONObject();
			}
			m_params.put(key, value);
			// Example: adding ("a",1) and then ("b","x") leaves one entry, param = Base64 of the
			// JSON holding a and b.
			m_pb.remove(this.Key_Parmas);
			m_pb.put(this.Key_Parmas, Base64(m_params.toString()));
			return this;
		}
		public JYProcotolURL addUrlParamPairStatic(String key, String value){
			// Values are stored unencoded; a static pair under Key_Parmas is overwritten by the
			// next addUrlParamPair.
			m_pb.put(key, value);
			return this;
		}
		public String build(){
			return toString();
		}
		@Override
		public String toString() {
			// Produces Host alone, or Host + "?" + params when any exist.
			StringBuilder sb = new StringBuilder(Host);
			String urlParams = m_pb.build();
			if(!urlParams.equals("")){
				sb.append("?");
				sb.append(urlParams);
			}
			return sb.toString();
		}
	}
	/**
	 * URL参数建造者
	 */
	public static final class URLParamsBuilder{
		/**
		 * Iteration order of ConcurrentHashMap is unspecified, so the order of parameters in the
		 * built string is too; the map also rejects null keys and values.
		 */
		private ConcurrentHashMap<String, String> mParams = null;
		public URLParamsBuilder(){
			mParams = new ConcurrentHashMap<String, String>();
		}
		public URLParamsBuilder put(Map<String, String> source){
			for(Map.Entry<String, String> entry : source.entrySet()){
				this.put(entry.getKey(), entry.getValue());
			}
			return this;
		}
		public URLParamsBuilder put(String k, String v){
			// Pairs with a null key or value are dropped silently; an existing key gets its value
			// replaced.
			if(k != null && v != null){
				if(mParams.containsKey(k)){
					mParams.replace(k, v);
				}else{
					mParams.put(k, v);
				}
			}
			return this;
		}
		public URLParamsBuilder remove(String k){
			mParams.remove(k);
			return this;
		}
		/**
		 * 构造URL
		 * @return "key=value&..."
		 */
		public String build(){
			return toString();
		}
		@Override
		public String toString() {
			StringBuffer result = new StringBuffer();
			// Keys and values are joined without URL-encoding; e.g. a=1 and b=2 give "a=1&b=2" or
			// "b=2&a=1".
			for(Map.Entry<String, String> entry : mParams.entrySet()){
				if(result.length() > 0){
					result.append("&");
				}
				result.append(entry.getKey());
				result.append("=");
				result.append(entry.getValue());
			}
			return result.toString();
		}
	}
	/**
	 * Holds the status code and the body text read by SyncHttpRequest.
	 */
	public static class _HTTPResponse{
		public final int code;
		public final String data;
		public _HTTPResponse(int code, String data) {
			this.code = code;
			this.data = data;
		}
	}
}
