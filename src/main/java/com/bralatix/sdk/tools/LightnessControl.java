/*
 * Static helpers that read and change screen brightness for an Activity, both as the window's own
 * brightness override and as the system-wide brightness and auto-brightness mode kept in
 * Settings.System. SetSysLightness applies a value to the window first, then SaveToSys writes it
 * to the system setting and notifies observers of that setting's URI.
 */
package com.bralatix.sdk.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

public class LightnessControl {

    private static final String LOG_TAG_SDK = "CalreViaSDK";

    // 判断是否开启了自动亮度调节
    public static boolean isAutoBrightness(Activity act) {
        boolean isAutoBrightness = false;
        ContentResolver aContentResolver = act.getContentResolver();
        try {
            // getInt without a default throws SettingNotFoundException when the mode is missing;
            // that is caught here, and false is returned.
            isAutoBrightness = Settings.System.getInt(aContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e) {
            e.printStackTrace();
            Log.v(LOG_TAG_SDK, "get screen_brightness_mode failed");
        }
        return isAutoBrightness;
    }

    // f = [1, 255]
	public static void SetAppLightness(Activity act, int f) {
		try {
			WindowManager.LayoutParams lp = act.getWindow().getAttributes();
			// A value of 0 or below is raised to 1, so the window never gets zero brightness; for
			// example f = 128 gives 128 / 255.0, about 0.502.
			lp.screenBrightness = (f <= 0 ? 1 : f) / 255.0F;
			act.getWindow().setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(LOG_TAG_SDK, "change app screen brightness failed");
		}
	}

	public static void SetSysLightness(Activity act, int f){
        SetAppLightness(act,f);
        SaveToSys(act,f);
    }

    public static int GetSysLightness(Activity act) {
        // Yields -1 when the brightness setting is absent.
        return Settings.System.getInt(act.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,-1);
         }

	public static void SaveToSys(Activity act, int f) {
		Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, f);
		// notifyChange tells observers registered on the brightness URI that the stored value
		// changed.
		act.getContentResolver().notifyChange(uri, null);
	}

	public static int GetAppLightness(Activity act) {
		// Converts the window fraction back to the 0–255 scale, truncating, so 0.502 gives 128;
		// with no override the window's default of -1 gives -255.
		return (int) (255 * act.getWindow().getAttributes().screenBrightness);
	}

	public static void switchAutoBrightnessOff(Activity act){
		Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
	
	public static void switchAutoBrightnessOn(Activity act){
		Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}
}
