/*
 * Connects the SDK to a Unity game by looking up UnityPlayer.UnitySendMessage through reflection
 * once, when the class loads. triggerNotification passes its arguments straight to that method.
 * The callback-name constants and NOTIFICATION_OBJECT_NAME are string values meant to be sent
 * through it.
 */
package com.calrevia.itf;

import java.lang.reflect.Method;

class Unity3D extends Engine {
	public static final String NAME = "Unity3D";

	public final static String NOTIFICATION_OBJECT_NAME = "__SDKMgrObj_CalreviaSDK__";
	
	public final static String LoginCallBack = "LoginCallBack";
	public final static String LogoutCallBack = "LogoutCallBack";
	public final static String RegisterCallBack = "RegisterCallBack";
	public final static String PayCallBack = "PayCallBack";
	public final static String UserViewClosedCallBack = "UserViewClosedCallBack";
	public final static String QueryAwardsCallBack = "OnQueryAwards";
	public final static String DrawAwardCallBack = "OnDrawAwards";
	public final static String SDKQuitCallBack = "SDKQuitCallBack";
	public final static String VerifyingUpdatePassCallBack = "VerifyingUpdatePassCallBack";
	public final static String RealUserRegisterCallBack = "RealUserRegisterCallBack";

	public final static String BooleanValue_TRUE = "true";
	public final static String BooleanValue_FALSE = "false";

	public final static String REAL_NOT_REGISTER = "not_register";// 没有注册
	public final static String REAL_REGISTER_OVER = "register_over";

	public final static String REAL_IS_ADULT = "is_adult";
	public final static String REAL_NOT_ADULT = "not_adult";
	
	
	private final static String Unity_Notify_ClassName = "com.unity3d.player.UnityPlayer";
	private final static String Unity_Notify_MethodName = "UnitySendMessage";

	// Unity的回调方法
	private static Method NotificationMethod = null;
	// Notify class 的一个实例。
	private static Object NotifyClassObject = null;
	
	public static Method getNotifyMethod(String class_name, String method_name,
			Class<?>... parameterTypes) {
		Method method = null;
		try {
			Class<?> cls = Class.forName(class_name);
			try {
				// Returns null when either the class or the method is missing, for example when no
				// Unity player is present, so callers must cope with a null Method.
				method = cls.getMethod(method_name, parameterTypes);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return method;
	}

	public static void triggerNotification(Object... args) {
		try {
			// The receiver is null, which reflection accepts only for a static method. A missing
			// method, a wrong argument count or non-String arguments all raise an exception that
			// is printed and swallowed, so nothing reaches the caller.
			NotificationMethod.invoke(NotifyClassObject, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static {
		NotificationMethod = getNotifyMethod(Unity_Notify_ClassName,
				Unity_Notify_MethodName, String.class, String.class,
				String.class);
		NotifyClassObject = null;
	}

	

	public Unity3D() {
		// NotifyCallBack has an empty body in this class, so constructing an instance sends
		// nothing.
		NotifyCallBack(LoginCallBack);
	}
	@Override
	public void NotifyCallBack(String cbName, Object... params) {
		
	}
	@Override
	public void triggerCallBack(String paramsJsonWrapper) {
		
	}
	

}
