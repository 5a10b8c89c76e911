/*
 * Holds one instance per SDK interface in static fields and hands them out through getters. Each
 * initInstance4 method creates its instance only if the field is still null and the Context is
 * non-null. Repeated calls therefore keep the first instance, and until the first successful call
 * the getter returns null. The advertisement and game-record instances, and the common platform
 * when made through the bridged method, are wrapped in bridge objects built with the Context. The
 * lifecycle methods forward activity events to the common platform, and for Pause and Resume also
 * to the game pad, skipping any instance never created.
 */
package com.calrevia.itf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 接口工厂功能 1）所有接口（自由或消息体）的 实例化 （切面的起点） 2）所有接口设置（自由或消息体） 访问 （切面的终点）
 * 
 */

public final class CalreviaInterfaceFactory {
	
	public static IAdvertisement getAdvertisementItf() {
		return _IAdvertisement;
	}
	
	public static IStatisticalData getStatisticalDataItf() {
		return _IStatisticalData;
	}
	
	public static ICommonSDKPlatform getCommonSDKPlatformItf() {
		return _ICommonSDKPlatform;
	}
	
	public static IDeviceInfomation getDeviceInfomationItf() {
		return _IDeviceInfomation;
	}
	
	public static IGameRecord getGameRecordItf() {
		return _IGameRecord;
	}
	
	public static IGamePad getGamePadItf() {
		return _IGamePad;
	}
	
	/**
	 * ************************************* 具体接口的实例化 *********************************************************
	 */
	private static IStatisticalData _IStatisticalData = null;
	private static ICommonSDKPlatform _ICommonSDKPlatform = null;
	private static IDeviceInfomation _IDeviceInfomation = null;
	private static IGameRecord _IGameRecord = null;
	private static IAdvertisement _IAdvertisement = null;
	private static IGamePad _IGamePad = null;

	public static void initInstance4Advertisement(Context ctx) {
		if (_IAdvertisement == null && ctx != null) {
			_IAdvertisement = new AsyncBridge4Advertisement(ctx,
					AAdvertisement.newAdvertisementObject(ctx));
		}
	}

	public static void initInstance4Statistical(Context ctx) {
		if (_IStatisticalData == null && ctx != null) {
			_IStatisticalData = AStatisticalData.newStatisticalPlatform(ctx);
		}
	}

	public static void initInstance4CommonSDKPlatform(Context ctx) {
		if (_ICommonSDKPlatform == null && ctx != null) {
			_ICommonSDKPlatform = ACommonSDKPlatform
					.newCommonPlatformObject(ctx);
		}
	}

	/**
	 * Fills the same field as initInstance4CommonSDKPlatform, so whichever of the two runs first
	 * decides whether the common platform is bridged; the other then does nothing.
	 */
	public static void initInstance4BridgedCommonSDKPlatform(Context ctx) {
		if (_ICommonSDKPlatform == null && ctx != null) {
			final ICommonSDKPlatform common = ACommonSDKPlatform
					.newCommonPlatformObject(ctx);
			_ICommonSDKPlatform = new AsyncBridge4CommonSDKPlatform(ctx, common);
		}
	}

	public static void initInstance4DeviceInfomation(Context ctx) {
		if (_IDeviceInfomation == null && ctx != null) {
			_IDeviceInfomation = AbstractDevice.newDevice(ctx);
		}
	}

	public static void initInstance4GameRecord(Context ctx) {
		if (_IGameRecord == null && ctx != null) {
			_IGameRecord = new AsyncBridge4GameRecord(ctx,
					AGameRecord.newGameRecordInstance(ctx));
		}
	}

	public static void initInstance4GamePad(Context ctx) {
		if (_IGamePad == null && ctx != null) {
			_IGamePad = AGamePad.newGamePadInstance(ctx);
		}
	}

	/**
	 * 主Activity相关函数调用汇总
	 * */
	public static void Release() {
		if (_ICommonSDKPlatform != null) {
			_ICommonSDKPlatform.Release();
		}
	}

	/**
	 * The common platform is paused before the game pad, and Resume keeps the same order.
	 */
	public static void Pause() {
		if (_ICommonSDKPlatform != null) {
			_ICommonSDKPlatform.Pause();
		}
		if (_IGamePad != null) {
			_IGamePad.Pause();
		}
	}

	public static void Resume() {
		if (_ICommonSDKPlatform != null) {
			_ICommonSDKPlatform.Resume();
		}
		if (_IGamePad != null) {
			_IGamePad.Resume();
		}
	}

	public static void OnDeviceOrientationChanged(Configuration newConfig) {
		if (_ICommonSDKPlatform != null) {
			_ICommonSDKPlatform.OnDeviceOrientationChanged(newConfig);
		}
	}

	public static void Stop() {
		if (_ICommonSDKPlatform != null) {
			_ICommonSDKPlatform.Stop();
		}
	}

	public static void Start() {
		if (_ICommonSDKPlatform != null) {
			_ICommonSDKPlatform.Start();
		}
	}

	/**
	 * Intent and activity-result arguments pass unchanged to the common platform when it exists.
	 */
	public static void NewIntent(Intent intent) {
		if (_ICommonSDKPlatform != null) {
			_ICommonSDKPlatform.NewIntent(intent);
		}
	}

	public static void ActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (_ICommonSDKPlatform != null) {
			_ICommonSDKPlatform.ActivityResult(requestCode, resultCode, data);
		}
	}

	public static void loadCfg(Context ctx) {
		AssistMethod.parserCfgXML(ctx);
	}

	public static void Dispatch(String data) {
	}
	
	public static void Restart() {
		 if(_ICommonSDKPlatform != null){
			 _ICommonSDKPlatform.Restart();
		 }
	 }
}
