/*
 * Builds a device identifier once, at construction. The IMEI, Android ID and Wi‑Fi MAC address are
 * joined into one labelled string and hashed with AssistMethod.getMD5. The result is kept in the
 * final UUID field, which getUUID returns. If hashing throws NoSuchAlgorithmException, the raw
 * IMEI is used instead.
 */
package com.calrevia.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calrevia.itf.AbstractDevice;
import com.calrevia.itf.AssistMethod;

import java.security.NoSuchAlgorithmException;

public final class AndroidDevice extends AbstractDevice {
	final public String UUID;
	
	public AndroidDevice(Context c){
		super(c);
		UUID = createUUID();
	}

	private String createUUID() {
		
		// String concatenation turns a null IMEI or Android ID into the text "null" inside the
		// hashed input.
		String srInput = "IMEI://"+getIMEI()+"|AndroidId://" + getAndroidId()+"|MAC://"+getMACAddress();
		String theUUID;
		try {
			theUUID = AssistMethod.getMD5(srInput);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			Log.v("CalreviaSDK", "Error Create UUID for"+srInput);
			theUUID = getIMEI();
		}
		
		return theUUID;
	}

	@Override
	public String getMACAddress() {
		String mac = null;
		// Without a Context the Wi‑Fi lookup is skipped.
		if(mDefaultCtx != null){
			WifiManager wifi = (WifiManager) mDefaultCtx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo ();
			mac = info.getMacAddress();
		}
		if (mac == null)
			mac = "";
		return mac;
	}

	@Override
	public String getIMEI() {
		TelephonyManager tm = (TelephonyManager) mDefaultCtx.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return imei;
	}

	@Override
	public String getAndroidId() {
		String android_id = Settings.Secure.getString(mDefaultCtx.getContentResolver(),Settings.Secure.ANDROID_ID); 
		return android_id;
	}


	@Override
	public String getUUID() {
		return UUID;
	}
	
}
