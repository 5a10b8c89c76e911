// Stand-in for the Kunlun platform SDK's KunlunProxy: keeps what it is given; tests answer sign-in
// with answerLogin, report a logout with reportLogout and choose paid or unpaid with setPaying.
package com.kunlun.platform.android;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance keeps each listener and argument it is given. Sign-in and logout reach the
 * game only when a test calls answerLogin or reportLogout, which throw NullPointerException unless
 * doLogin or reLogin, or setLogoutListener, ran first. purchase answers at once.
 */
public class KunlunProxy {
    private static final KunlunProxy instance = new KunlunProxy();
    private static boolean paying = false;

    public Kunlun.LogoutListener logoutListener;
    public Kunlun.PurchaseListener purchaseSuccessListener;
    public Kunlun.LoginListener loginListener;
    /** "doLogin" or "reLogin". */
    public String lastLoginCall;
    public String serverId;
    public Bundle roleInfo;
    public String webUrl;
    /** The arguments of the last purchase: productName, amount, region, productId. */
    public JSONObject lastPurchase;

    public static KunlunProxy getInstance() { return instance; }

    public static void setPaying(boolean pay) { paying = pay; }

    public void setLogoutListener(Kunlun.LogoutListener listener) { logoutListener = listener; }

    public void setPurchaseSuccessListener(Kunlun.PurchaseListener listener) { purchaseSuccessListener = listener; }

    public void doLogin(Activity activity, Kunlun.LoginListener listener) {
        lastLoginCall = "doLogin";
        loginListener = listener;
    }

    public void reLogin(Activity activity, Kunlun.LoginListener listener) {
        lastLoginCall = "reLogin";
        loginListener = listener;
    }

    public void answerLogin(int code, String msg, KunlunEntity entity) {
        loginListener.onComplete(code, msg, entity);
    }

    public void reportLogout() {
        logoutListener.onLogout(null);
    }

    public void purchase(Activity activity, String productName, int amount, int region, String productId,
            Kunlun.PurchaseDialogListener listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("productName", productName);
            data.put("amount", amount);
            data.put("region", region);
            data.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lastPurchase = data;
        answerPurchase(listener, data);
    }

    // Unpaid: both listeners get -1. Paying: the dialog listener gets 0, the purchase-success
    // listener 0 and {"data":{...}}.
    static void answerPurchase(Kunlun.PurchaseDialogListener listener, JSONObject data) {
        Kunlun.PurchaseListener success = instance.purchaseSuccessListener;
        if (!paying) {
            if (listener != null) listener.onComplete(-1, "unpaid");
            if (success != null) success.onComplete(-1, "unpaid");
            return;
        }
        if (listener != null) listener.onComplete(0, "ok");
        if (success != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("data", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            success.onComplete(0, ret.toString());
        }
    }

    public void setKunlunServerId(String id) { serverId = id; }

    public void submitRoleInfo(Activity activity, Bundle info) { roleInfo = info; }

    public void showWeb(Activity activity, String url, Kunlun.DialogListener listener) { webUrl = url; }

    public void exit(Activity activity, Kunlun.ExitCallback callback) { callback.onNodialog(); }
}
