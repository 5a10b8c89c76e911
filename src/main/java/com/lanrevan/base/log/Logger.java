/*
 * Sends each message to logcat at debug level under the fixed tag Logger.
 */
package com.lanrevan.base.log;

import android.util.Log;

public class Logger {

	public static void log(String msg) {
		Log.d("Logger", msg);
	}
}
