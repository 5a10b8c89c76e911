/*
 * Keeps the context for device-information classes. The static newDevice always returns a new
 * AndroidDevice for the given context.
 */
package com.calrevia.itf;

import android.content.Context;

import com.calrevia.device.AndroidDevice;

public abstract class AbstractDevice implements IDeviceInfomation {

	protected Context mDefaultCtx = null;

	public AbstractDevice(Context c) {
		mDefaultCtx = c;
	}

	public static IDeviceInfomation newDevice(Context c) {
		return new AndroidDevice(c);
	}
}
