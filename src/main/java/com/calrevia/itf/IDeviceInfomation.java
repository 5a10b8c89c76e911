package com.calrevia.itf;

/**
 * Each getter returns one device identifier as a string.
 */
public interface IDeviceInfomation {
	String getAndroidId();// 获取Android ID
	String getIMEI();// 获取设备IMEI
	String getMACAddress();// 获取ＭＡＣ地址
	String getUUID();// 获取全局唯一标识
}
