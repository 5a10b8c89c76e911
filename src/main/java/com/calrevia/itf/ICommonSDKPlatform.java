/*
 * Declares the common platform operations a game calls: setup, login and registration, payment,
 * awards, sharing, status checks, dialogs and quitting. It also declares the activity lifecycle
 * hooks that CalreviaInterfaceFactory forwards to the single instance it holds. The string
 * constants give status values, booleans written as strings and the names of callbacks, so callers
 * and implementations share one spelling. Init takes the whole configuration at once as positional
 * flags and IDs, and GetSDKConfig reads a named value back, returning the given default as the
 * fallback.
 */
package com.calrevia.itf;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 通用平台接口比如：登录，充值，退出等
 */
public interface ICommonSDKPlatform {
	///////////////////////////////////////////////////////////////////////////////
	public static final String REAL_REGISTER_OVER = "register_over";
	public static final String REAL_NOT_REGISTER = "not_register";
	public static final String REAL_IS_ADULT = "is_adult";
	public static final String REAL_NOT_ADULT = "not_adult";
	///////////////////////////////////////////////////////////////////////////////
	public static final String BooleanValue_FALSE = "false";
	/**
	 * Boolean values travel as these lowercase strings rather than as Java booleans.
	 */
	public static final String BooleanValue_TRUE = "true";
	///////////////////////////////////////////////////////////////////////////////
	public static final String RegisterCallBack = "RegisterCallBack";
	/**
	 * Most callback-name constants equal their own field names, but the award ones do not
	 * (DrawAwardCallBack is "OnDrawAwards"), so match against the constant's value, not the field
	 * name.
	 */
	public static final String LoginCallBack = "LoginCallBack";
	public static final String PayCallBack = "PayCallBack";
	public static final String LogoutCallBack = "LogoutCallBack";
	public static final String UserViewClosedCallBack = "UserViewClosedCallBack";
	public static final String SDKQuitCallBack = "SDKQuitCallBack";
	public static final String RealUserRegisterCallBack = "RealUserRegisterCallBack";
	// Share
	public static final String ShareContentCallBack = "ShareContentCallBack";
	// Award
	public static final String DrawAwardCallBack = "OnDrawAwards";
	public static final String QueryAwardsCallBack = "OnQueryAwards";
	public static final String VerifyingUpdatePassCallBack = "VerifyingUpdatePassCallBack";

	public void SetDeviceOrientation(int orientation);

	public void SetLogEnable(boolean enable);

	public void SetRechargeEnable(boolean enable);

	public void RechargeCost(int money);

	public void SetDefaultRechargeAmount(int money);

	public void SetCloseRechargeAlertMessage(String rechargeAlertMessage);

	public void Init(int screenOrientation, String channelId, boolean IFloat,
			boolean quitGameWithSDK, boolean logout, int platform_sdk,
			String appId, String appKey,
			boolean debugEnable, boolean backgroundEnable,
			boolean closeResultShowEnable, boolean groupEnable);

	/** 获取参数 **/
	public String GetSDKConfig(String paramName, String defaultValue);

	public void FastLogin();

	public void Login(String account, String password, String otherSets);

	public void Logout();

	/**
	 * 注册方法。
	 * 
	 * @param account
	 *            账号
	 * @param password
	 *            密码
	 * @param paramSet
	 *            使用键值对形式传递的自定义注册参数。
	 */
	public void Register(String account, String password, String paramSet);

	/** * 内购 *** 传入所有参数，所有的参数 **/
	public void PayGoods(int amount, String curMoneyName, String goodsName,
			String goodsInfo, int goods_id);

	public void SendGameExtData(String key, String data);

	/**
	 * Returns a boolean for the named status. The meaning of param depends on statusName.
	 */
	public boolean CheckStatus(String statusName, String param);

	public boolean IsUserLogin();

	public void RequestRealUserRegister(String player_id, boolean is_skip);

	public void ShowUserCentered();

	public void DebugLog(String tag, String message);

	public void DrawAwards(String group_id);

	public void QueryAwards();

	public void Share(String Title, String Url, String Desc, String ImgUrl);

	public void ShowFloatToolkit(boolean isShow, double X, double Y);

	/** 检查更新 **/
	public void CheckUpdate();

	/** 显示消息框 **/
	public void ShowMessageBox(String title, String msg);

	/** * 退出游戏 **/
	public void Quit();

	/**
	 * CalreviaInterfaceFactory.Restart forwards here when an instance exists.
	 */
	public void Restart();

	/**
	 * 主Activity相关函数调用汇总
	 * */
	public void Start();

	/**
	 * Stop, Pause, Resume and Release are forwarded from the static methods of
	 * CalreviaInterfaceFactory.
	 */
	public void Stop();

	public void Pause();

	public void Resume();

	public void Release();

	/**
	 * CalreviaInterfaceFactory's NewIntent, ActivityResult and OnDeviceOrientationChanged forward
	 * their arguments here unchanged when an instance exists.
	 */
	public void NewIntent(Intent intent);

	public void ActivityResult(int requestCode, int resultCode, Intent data);

	public void OnDeviceOrientationChanged(Configuration newConfig) ;
}
