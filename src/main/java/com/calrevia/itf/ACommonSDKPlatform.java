/*
 * Implements ICommonSDKPlatform for subclasses to extend. Init stores the name of the game object
 * that receives notifications. OnLogin, OnLogout, OnPay and OnCloseUI each send their data, with
 * the matching callback constant, to AssistMethod.triggerNotification. Start registers a battery
 * receiver that keeps batteryLevel as a percent string, and Stop removes it. Orientation, Quit and
 * message boxes work through the Context, which must be an Activity for the casts to succeed.
 */
package com.calrevia.itf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Base of every platform: keeps the context, the notification object name and the battery level,
 * and sends results to the game through AssistMethod.triggerNotification. Every method that a
 * platform is to supply does nothing here.
 */
public abstract class ACommonSDKPlatform implements ICommonSDKPlatform {

	/**
	 * The context given to the constructor. SetDeviceOrientation and Quit cast it to Activity, and
	 * ShowMessageBox builds a dialog on it.
	 */
	protected Context mDefaultCtx = null;
	/**
	 * Null until Start receives a battery broadcast, then a whole percent such as "73".
	 */
	protected String batteryLevel = null;
	/**
	 * Null before Init, so notifications sent earlier carry a null object name.
	 */
	protected String mNotificationObjectName = null;
	private boolean mLogEnable = false;
	private BroadcastReceiver mBatteryReceiver = null;

	public ACommonSDKPlatform(Context c) {
		mDefaultCtx = c;
	}

	public static ICommonSDKPlatform newCommonPlatformObject(Context c) {
		return AssistMethod.newCommonPlatformObject(c);
	}

	/**
	 * Subclasses call these to report results. Each pairs the data with one callback constant and
	 * the object name stored by Init.
	 */
	protected void OnLogin(String data) {
		AssistMethod.triggerNotification(mNotificationObjectName, LoginCallBack, data);
	}

	protected void OnLogout(String data) {
		AssistMethod.triggerNotification(mNotificationObjectName, LogoutCallBack, data);
	}

	protected void OnPay(String data) {
		AssistMethod.triggerNotification(mNotificationObjectName, PayCallBack, data);
	}

	protected void OnCloseUI(String data) {
		AssistMethod.triggerNotification(mNotificationObjectName, UserViewClosedCallBack, data);
	}

	@Override
	public void Init(int screenOrientation, String channelId, boolean IFloat,
			boolean quitGameWithSDK, boolean logout, int platform_sdk,
			String appId, String notificationObjectName,
			boolean debugEnable, boolean backgroundEnable,
			boolean closeResultShowEnable, boolean groupEnable) {
		// Only the notification object name is kept and every other argument is ignored here, so
		// subclasses must read the others in their own Init.
		mNotificationObjectName = notificationObjectName;
	}

	@Override
	public void SetDeviceOrientation(int orientation) {
		((Activity) mDefaultCtx).setRequestedOrientation(orientation);
	}

	@Override
	public void SetLogEnable(boolean enable) {
		mLogEnable = enable;
	}

	@Override
	public void DebugLog(String tag, String message) {
		// Messages are dropped until SetLogEnable(true) is called.
		if (mLogEnable)
			Log.d(tag, message);
	}

	@Override
	public void ShowMessageBox(final String title, final String msg) {
		// Posted to the main looper so that callers on other threads can use it. The dialog has
		// only a title and a message, with no buttons.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(mDefaultCtx).setTitle(title).setMessage(msg).show();
			}
		});
	}

	@Override
	public void Quit() {
		((Activity) mDefaultCtx).finish();
	}

	@Override
	public String GetSDKConfig(String paramName, String defaultValue) {
		// Every key answers the caller's default until a subclass overrides this.
		return defaultValue;
	}

	@Override
	public void Start() {
		mBatteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				// Integer percent, truncated: level 73 of scale 100 gives 73, and level 2 of scale
				// 3 gives 66. A missing level counts as 0 and a missing scale as 100.
				batteryLevel = String.valueOf(level * 100 / scale);
			}
		};
		// The battery broadcast is sticky: its last value comes back at once.
		Intent sticky = mDefaultCtx.registerReceiver(mBatteryReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Passing that intent straight to onReceive sets batteryLevel before Start returns. Null
		// means no battery broadcast has been sent yet.
		if (sticky != null)
			mBatteryReceiver.onReceive(mDefaultCtx, sticky);
	}

	@Override
	public void Stop() {
		// The null check makes Stop harmless before Start or when it is called twice.
		if (mBatteryReceiver != null) {
			mDefaultCtx.unregisterReceiver(mBatteryReceiver);
			mBatteryReceiver = null;
		}
	}

	@Override
	public void SetRechargeEnable(boolean enable) {
	}

	@Override
	public void RechargeCost(int money) {
	}

	@Override
	public void SetDefaultRechargeAmount(int money) {
	}

	@Override
	public void SetCloseRechargeAlertMessage(String rechargeAlertMessage) {
	}

	@Override
	public void FastLogin() {
	}

	@Override
	public void Login(String account, String password, String otherSets) {
	}

	@Override
	public void Logout() {
	}

	@Override
	public void Register(String account, String password, String paramSet) {
	}

	@Override
	public void PayGoods(int amount, String curMoneyName, String goodsName,
			String goodsInfo, int goods_id) {
	}

	@Override
	public void SendGameExtData(String key, String data) {
	}

	/**
	 * Both report false until a subclass overrides them.
	 */
	@Override
	public boolean CheckStatus(String statusName, String param) {
		return false;
	}

	@Override
	public boolean IsUserLogin() {
		return false;
	}

	@Override
	public void RequestRealUserRegister(String player_id, boolean is_skip) {
	}

	@Override
	public void ShowUserCentered() {
	}

	@Override
	public void DrawAwards(String group_id) {
	}

	@Override
	public void QueryAwards() {
	}

	@Override
	public void Share(String Title, String Url, String Desc, String ImgUrl) {
	}

	@Override
	public void ShowFloatToolkit(boolean isShow, double X, double Y) {
	}

	@Override
	public void CheckUpdate() {
	}

	@Override
	public void Restart() {
	}

	@Override
	public void Pause() {
	}

	@Override
	public void Resume() {
	}

	@Override
	public void Release() {
	}

	@Override
	public void NewIntent(Intent intent) {
	}

	@Override
	public void ActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void OnDeviceOrientationChanged(Configuration newConfig) {
	}
}
