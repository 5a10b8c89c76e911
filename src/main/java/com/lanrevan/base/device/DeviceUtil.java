/*
 * Reads two device values: the telephony device ID through TelephonyManager.getDeviceId, and the
 * platform API level from Build.VERSION.SDK_INT.
 */
package com.lanrevan.base.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtil {

	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static int getRomVersion() {
		return Build.VERSION.SDK_INT;
	}
}
