// Stand-in for the Kunlun platform SDK's Kunlun class (sign-in and billing service): listener types
// and the static calls the project makes; values are kept in public fields for tests.
package com.kunlun.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers each listener at once on the calling thread. googlePlayPurchase reuses the extData and
 * listener left by the last prepareSingleChannelPurchase; before any prepare, extData is null and
 * only the purchase-success listener hears the answer.
 */
public class Kunlun {
    public interface LoginListener { void onComplete(int code, String msg, KunlunEntity entity); }
    public interface LogoutListener { void onLogout(Object o); }
    public interface PurchaseListener { void onComplete(int code, String msg); }
    public interface PurchaseDialogListener { void onComplete(int code, String msg); }
    public interface DialogListener { void onComplete(int code, String msg); }
    public interface ExitCallback { void onComplete(); void onNodialog(); }

    public static String gamecode;
    public static String lang;
    public static int userCenterShown;
    public static String singleChannelExtData;
    public static PurchaseDialogListener singleChannelListener;
    private static int indulgeTime;

    public static void setGamecode(String code) { gamecode = code; }

    public static void setLang(String l) { lang = l; }

    public static String getSystemLocation(Context ctx) {
        return ctx.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    public static void showUserCenter(Activity activity, DialogListener listener) { userCenterShown++; }

    public static void prepareSingleChannelPurchase(Context ctx, String extData, PurchaseDialogListener listener) {
        singleChannelExtData = extData;
        singleChannelListener = listener;
    }

    /** Answers the listener kept by prepareSingleChannelPurchase, paid or not as KunlunProxy.setPaying says. */
    public static void googlePlayPurchase(Activity activity, String productId) {
        JSONObject data = new JSONObject();
        try {
            data.put("productId", productId);
            data.put("extData", singleChannelExtData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KunlunProxy.answerPurchase(singleChannelListener, data);
    }

    public static void facebookPublishFeed(Activity activity, String url, DialogListener listener) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            listener.onComplete(0, url);
        } else {
            listener.onComplete(-1, "bad url");
        }
    }

    public static int getIndulgeTime() { return indulgeTime; }

    public static void setIndulgeTime(int time) { indulgeTime = time; }
}
