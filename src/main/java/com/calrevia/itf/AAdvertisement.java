/*
 * Base implementation of IAdvertisement in which the ad methods do nothing and GetIDFA returns
 * null, so subclasses override only what they need. GetIMEI reads the device ID through the stored
 * Context. The final string overloads of CreateBanner and SetLogLevelByString turn names into enum
 * constants and forward to the overridable enum versions.
 */
package com.calrevia.itf;

import android.content.Context;
import android.telephony.TelephonyManager;

public class AAdvertisement implements IAdvertisement {

    protected Context mDefaultCtx = null;

    public AAdvertisement() {
        mDefaultCtx = null;
    }

    public AAdvertisement(Context c) {
        mDefaultCtx = c;
    }

    @Override
    public void Init(String initparam) {
    }

    @Override
    public void SetLocationWithLatitudeAndLogitude() {

    }

    @Override
    public void SetLocationCustom(String province, String city, String area) {
    }

    @Override
    public void CreateBanner(int x, int y, int width, int height, ADV_SIZE adv_size_, String bannerid) {
    }

    @Override
    public void RemoveBanner() {
    }

    @Override
    public void BannerRefresh(int retryInterval) {

    }

    @Override
    public void SetLogLevel(LOG_LEVEL level) {
    }


    // IDFA
    @Override
    public String GetIDFA() {
        return null;
    }


    @Override
    public String GetIMEI() {
        // Requires the Context constructor; with the no-argument one mDefaultCtx is null and this
        // call throws NullPointerException.
        TelephonyManager tm = (TelephonyManager) mDefaultCtx.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        return imei;
    }

    public static IAdvertisement newAdvertisementObject(Context c) {
        // Creation is handed to AssistMethod, which picks the concrete object.
        return AssistMethod.newAdvertisementObject(c);
    }

    // String-based overloads that map onto the enum versions
    @Override
    public final void CreateBanner(int x, int y, int width, int height, String adv_size_, String bannerid) {
        // valueOf needs the exact constant name; an unknown name throws IllegalArgumentException
        // and null throws NullPointerException.
        CreateBanner(x, y, width, height, ADV_SIZE.valueOf(adv_size_), bannerid);
    }

    @Override
    public final void SetLogLevelByString(String level) {
        SetLogLevel(LOG_LEVEL.valueOf(level));
    }

}
