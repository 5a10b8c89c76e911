/*
 * Lets a game call the platform from any thread. Void calls become tasks on one main-looper
 * Handler and run there one by one. GetSDKConfig, CheckStatus and IsUserLogin run on the caller's
 * thread and may get ahead of calls still queued. Login(int) is forwarded by reflection because
 * the interface lacks it. Posted calls that throw an Exception are printed and skipped, so callers
 * never see the exception.
 */
package com.calrevia.itf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

/**
 * Forwards each void ICommonSDKPlatform call to the wrapped object on the context's main looper,
 * in the order posted; calls that return a value are answered by the wrapped object at once.
 */
public class AsyncBridge4CommonSDKPlatform implements ICommonSDKPlatform {

	private final ICommonSDKPlatform bridgeItf;
	/**
	 * Built from ctx.getMainLooper, so every posted call runs on the main thread even when the
	 * bridge is created elsewhere.
	 */
	private final Handler _msg_handler;

	public AsyncBridge4CommonSDKPlatform(Context ctx, ICommonSDKPlatform sdkItf) {
		bridgeItf = sdkItf;
		_msg_handler = new Handler(ctx.getMainLooper());
	}

	private void post(final Runnable r) {
		// The try sits inside the posted task, so a failing call prints its stack trace and the
		// next queued call still runs.
		_msg_handler.post(() -> {
			try {
				r.run();
			} catch (Exception ne) {
				ne.printStackTrace();
			}
		});
	}

	@Override
	public void SetDeviceOrientation(int orientation) {
		post(() -> bridgeItf.SetDeviceOrientation(orientation));
	}

	@Override
	public void SetLogEnable(boolean enable) {
		post(() -> bridgeItf.SetLogEnable(enable));
	}

	@Override
	public void SetRechargeEnable(boolean enable) {
		post(() -> bridgeItf.SetRechargeEnable(enable));
	}

	@Override
	public void RechargeCost(int money) {
		post(() -> bridgeItf.RechargeCost(money));
	}

	@Override
	public void SetDefaultRechargeAmount(int money) {
		post(() -> bridgeItf.SetDefaultRechargeAmount(money));
	}

	@Override
	public void SetCloseRechargeAlertMessage(String rechargeAlertMessage) {
		post(() -> bridgeItf.SetCloseRechargeAlertMessage(rechargeAlertMessage));
	}

	@Override
	public void Init(int screenOrientation, String channelId, boolean IFloat,
			boolean quitGameWithSDK, boolean logout, int platform_sdk,
			String appId, String appKey,
			boolean debugEnable, boolean backgroundEnable,
			boolean closeResultShowEnable, boolean groupEnable) {
		// The arguments are captured now, but the wrapped Init runs only when the main looper
		// reaches this task. A GetSDKConfig call made straight after this sees the platform before
		// Init has run.
		post(() -> bridgeItf.Init(screenOrientation, channelId, IFloat, quitGameWithSDK, logout,
				platform_sdk, appId, appKey, debugEnable, backgroundEnable,
				closeResultShowEnable, groupEnable));
	}

	@Override
	public String GetSDKConfig(String paramName, String defaultValue) {
		// Answered on the caller's thread. After SendGameExtData("set_server_id", "s12") is
		// posted, this reflects that call only once the main looper has run it.
		return bridgeItf.GetSDKConfig(paramName, defaultValue);
	}

	@Override
	public void FastLogin() {
		post(() -> bridgeItf.FastLogin());
	}

	@Override
	public void Login(String account, String password, String otherSets) {
		post(() -> bridgeItf.Login(account, password, otherSets));
	}

	/** The game's Login(int); called by name, since ICommonSDKPlatform does not declare it. */
	public void Login(int type) {
		post(() -> {
			try {
				// getMethod finds only public methods. If the wrapped class has no public
				// Login(int), the NoSuchMethodException is wrapped, thrown on the main thread and
				// printed by post. The same happens to any exception thrown inside the wrapped
				// Login.
				bridgeItf.getClass().getMethod("Login", int.class).invoke(bridgeItf, type);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Override
	public void Logout() {
		post(() -> bridgeItf.Logout());
	}

	@Override
	public void Register(String account, String password, String paramSet) {
		post(() -> bridgeItf.Register(account, password, paramSet));
	}

	@Override
	public void PayGoods(int amount, String curMoneyName, String goodsName,
			String goodsInfo, int goods_id) {
		post(() -> bridgeItf.PayGoods(amount, curMoneyName, goodsName, goodsInfo, goods_id));
	}

	@Override
	public void SendGameExtData(String key, String data) {
		post(() -> bridgeItf.SendGameExtData(key, data));
	}

	@Override
	public boolean CheckStatus(String statusName, String param) {
		// Like GetSDKConfig and IsUserLogin, this reads the wrapped object's current state without
		// waiting for queued calls.
		return bridgeItf.CheckStatus(statusName, param);
	}

	@Override
	public boolean IsUserLogin() {
		return bridgeItf.IsUserLogin();
	}

	@Override
	public void RequestRealUserRegister(String player_id, boolean is_skip) {
		post(() -> bridgeItf.RequestRealUserRegister(player_id, is_skip));
	}

	@Override
	public void ShowUserCentered() {
		post(() -> bridgeItf.ShowUserCentered());
	}

	@Override
	public void DebugLog(String tag, String message) {
		// Logging is queued too, so log lines come out in order with the other posted calls, and
		// only on the main thread.
		post(() -> bridgeItf.DebugLog(tag, message));
	}

	@Override
	public void DrawAwards(String group_id) {
		post(() -> bridgeItf.DrawAwards(group_id));
	}

	@Override
	public void QueryAwards() {
		post(() -> bridgeItf.QueryAwards());
	}

	@Override
	public void Share(String Title, String Url, String Desc, String ImgUrl) {
		post(() -> bridgeItf.Share(Title, Url, Desc, ImgUrl));
	}

	@Override
	public void ShowFloatToolkit(boolean isShow, double X, double Y) {
		post(() -> bridgeItf.ShowFloatToolkit(isShow, X, Y));
	}

	@Override
	public void CheckUpdate() {
		post(() -> bridgeItf.CheckUpdate());
	}

	@Override
	public void ShowMessageBox(String title, String msg) {
		post(() -> bridgeItf.ShowMessageBox(title, msg));
	}

	@Override
	public void Quit() {
		post(() -> bridgeItf.Quit());
	}

	@Override
	public void Restart() {
		post(() -> bridgeItf.Restart());
	}

	@Override
	public void Start() {
		// Start and Stop are queued in call order, so a Stop posted after a Start runs after it.
		post(() -> bridgeItf.Start());
	}

	@Override
	public void Stop() {
		post(() -> bridgeItf.Stop());
	}

	@Override
	public void Pause() {
		post(() -> bridgeItf.Pause());
	}

	@Override
	public void Resume() {
		post(() -> bridgeItf.Resume());
	}

	@Override
	public void Release() {
		post(() -> bridgeItf.Release());
	}

	@Override
	public void NewIntent(Intent intent) {
		// The Intent reference is held until the task runs, and the wrapped object sees whatever
		// the Intent holds at that time.
		post(() -> bridgeItf.NewIntent(intent));
	}

	@Override
	public void ActivityResult(int requestCode, int resultCode, Intent data) {
		post(() -> bridgeItf.ActivityResult(requestCode, resultCode, data));
	}

	@Override
	public void OnDeviceOrientationChanged(Configuration newConfig) {
		post(() -> bridgeItf.OnDeviceOrientationChanged(newConfig));
	}
}
