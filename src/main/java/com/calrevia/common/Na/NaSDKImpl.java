/*
 * Connects a Unity game to the Kunlun platform SDK, Facebook sharing, the help centre and several
 * Android device services, on top of the ACommonSDKPlatform base. Init must run first: once per
 * instance, guarded by isInit, it creates the Facebook share objects and registers the global
 * Kunlun logout and purchase listeners. Start then reads the system brightness that later
 * brightness commands scale from. Game requests arrive as string keys with JSON or pipe-separated
 * values through SendGameExtData, GetSDKConfig and CheckStatus. Results go back through the base
 * callbacks OnLogin, OnPay, OnLogout and OnCloseUI, the last as JSON tagged with an apiId. UI work
 * is posted to the main looper, and the shared preferences file "location" keeps the privacy
 * choice and a location string between calls.
 */
package com.calrevia.common.Na;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;

import center.helps.sdk.android.DialogListener;
import center.helps.sdk.android.HelpsCenter;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.bralatix.sdk.tools.LightnessControl;
import com.calrevia.itf.ACommonSDKPlatform;
import com.kunlun.platform.android.KunLunLoginDialog;
import com.kunlun.platform.android.Kunlun;
import com.kunlun.platform.android.KunlunEntity;
import com.kunlun.platform.android.KunlunProxy;
import com.kunlun.platform.android.KunlunUtil;
import com.kunlun.platform.android.google.GoogleSdk;
import com.kunlun.platform.widget.KunlunDialog;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class NaSDKImpl extends ACommonSDKPlatform
{
    /**
     * Every later call casts the stored context to Activity, so the context passed here must be an
     * Activity for Init, purchases, dialogs and brightness control to work.
     */
    public NaSDKImpl(Context _ctx) {
        super(_ctx);
    }

    /**
     * Set while the help centre is open and cleared in its completion callback, so a second
     * na.show.custom.service request made during that time only logs.
     */
    private boolean isHelperCenterWorking = false;
    /**
     * SUBMIT_ROLE_INFO, the screen lightness keys, SHOW_USER_SERVICE, Set_String_Copy,
     * SET_SERVER_ID and SHOW_WEB_CENTER are keys for SendGameExtData. The permission, battery,
     * storage, indulge-time and Guojia_Code values are type strings answered by GetSDKConfig.
     */
    private static final String SUBMIT_ROLE_INFO   = "submit_role_info"; //提交角色信息
    private static final String SEND_REQUEST_PERMISSION   = "send_request_permission"; // 动态获取权限
    private static final String IS_HAS_SOME_PERMISSION   = "is_has_some_permission"; // 检查是否拥有权限
    private static final String SET_SCREEN_LIGHTNESS   = "set_screen_lightness"; // 设置屏幕亮
    private static final String RESET_SCREEN_LIGHTNESS   = "reset_screen_lightness"; // 还原屏幕亮
    private static final String GET_BATTERY_LEVEL   = "get_battery_level"; //电池电量
    private static final String GET_SD_TOTAL_SIZE   = "get_sd_total_size"; //sd卡总容量
    private static final String GET_SD_AVAILABLE_SIZE   = "get_sd_available_size"; //sd卡可用容量
    private static final String GET_INDULGE_TIME = "get_indulge_time"; //获取防沉迷信息
    private static final String SHOW_USER_SERVICE = "na.show.user.service";
    private static final String Guojia_Code= "Guojia_Code"; //地区码
    private static final String Set_String_Copy= "set_string_copy"; //设置剪切板
    private static final String SET_SERVER_ID = "set_server_id"; //设置serverid
    private static final String SHOW_WEB_CENTER = "show_web_center"; //显示网页
    
    /**
     * The achievement, Facebook share, Market_Score, NOT_RELOGIN, XIAP_BUY and
     * KunLun_Change_Location values are SendGameExtData keys. Kunlun_Get_Location is a
     * GetSDKConfig type, and CHECK_FB_INSTALLED is the one value CheckStatus tests.
     */
    private static final String Complete_Google_Achievement= "Kunlun_google_achievement_complete";
    private static final String Show_Google_Achievement= "Kunlun_google_show_achievement";
    private static final String Kunlun_Get_Location="Kunlun_Get_Location";
    private static final String KunLun_Change_Location="KunLun_Change_Location";
    private static final String Facebook_Url_Share = "Kunlun_fb_url_share";
    private static final String Market_Score = "Market_Score";
    private static final String  CHECK_FB_INSTALLED= "Kunlun_ck_fb_installed";  //facebook
    private static final String Facebook_Img_Share = "Kunlun_fb_img_share";
    private static final String NOT_RELOGIN = "NOT_RELOGIN";
    private static final String XIAP_BUY = "XIAP_BUY";


    /**
     * Full-scale brightness that SET_SCREEN_LIGHTNESS percentages scale from and that
     * RESET_SCREEN_LIGHTNESS writes back. It stays 255 until Start replaces it with the system
     * value after Init.
     */
    private int screen_lightness = 255;

    /**
     * Both are created once in Init. ActivityResult feeds callbackManager and expects Init to have
     * created it before the first activity result arrives.
     */
    ShareDialog shareDialog;
    CallbackManager callbackManager;
    /**
     * Created on the first Login(11) call and reused afterwards, so every later login or relogin
     * reports through the same listener object.
     */
    private Kunlun.LoginListener loginListener;
    /**
     * Static, so they outlive a single instance. Both handlers are created lazily on first use on
     * the main looper and keep the context or this reference of the instance that created them.
     */
    public static String staticNotificationObjectName = null;
    public static Handler permissionHandler = null;
    public static Handler kunlundialoghandler = null;

    @Override
    public void Init(final int milestoneCode, final String appKey, final boolean isTest, final boolean isLongConnection, final boolean isPayment, final int callBackExceptionCode, final String exceptionMsg, final String notificationObjectName, final boolean isOriPortrait, final boolean isOriLandscapeLeft, final boolean isOriLandscapeRight, final boolean isOriPortraitUpsideDown)
    {
        // The base Init is called on every call, while the Facebook and listener setup below runs
        // only the first time.
        super.Init(milestoneCode, appKey, isTest, isLongConnection, isPayment, callBackExceptionCode, exceptionMsg, notificationObjectName, isOriPortrait, isOriLandscapeLeft, isOriLandscapeRight, isOriPortraitUpsideDown);
        // Overwritten on every call, so the name from the most recent Init is the one kept.
        staticNotificationObjectName = notificationObjectName;

        // isInit is set only at the end of this block, so an exception thrown inside leaves it
        // false and the next Init runs the setup again.
        if(!isInit)
        {
            // init facebook
            FacebookSdk.sdkInitialize(mDefaultCtx);
            // The same callbackManager is handed to the share dialog here and receives activity
            // results in ActivityResult; that is how share outcomes reach the callback below.
            callbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog((Activity)mDefaultCtx);

            // Each outcome is sent through OnCloseUI as {"apiId":8809,"data":{"flag":...}} with
            // flag Success, Cancel or Failure. The error detail of a failure only goes to the log.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
            {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.v("CalreViaSDK", "Facebook register callback succeeded");
                    JSONObject value = new JSONObject();
                    try {
                        value.put("apiId", 8809);
                        JSONObject data = new JSONObject();
                        try
                        {
                            data.put("flag","Success");
                        }
                        catch(JSONException e)
                        {
                            e.printStackTrace();
                        }
                        value.put("data", data);
                        OnCloseUI(value.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel()
                {
                    Log.v("CalreViaSDK", "Facebook register callback cancelled");
                    JSONObject value = new JSONObject();
                    try {
                        value.put("apiId", 8809);
                        JSONObject data = new JSONObject();
                        try
                        {
                            data.put("flag","Cancel");
                        }
                        catch(JSONException e)
                        {
                            e.printStackTrace();
                        }
                        value.put("data", data);
                        OnCloseUI(value.toString());
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    Log.v("CalreViaSDK", "Facebook register callback failed with msg = " + error.toString());
                    JSONObject value = new JSONObject();
                    try {
                        value.put("apiId", 8809);
                        JSONObject data = new JSONObject();
                        try
                        {
                            data.put("flag","Failure");
                        }
                        catch(JSONException e)
                        {
                            e.printStackTrace();
                        }
                        value.put("data", data);
                        OnCloseUI(value.toString());
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // register na listener
            KunlunProxy.getInstance().setLogoutListener(new Kunlun.LogoutListener() {
                // A platform logout is forwarded to the base as OnLogout with an empty string.
                @Override
                public void onLogout(Object o) {
                    Log.v("CalreViaSDK", "Kunlun logout listener");
                    NaSDKImpl.this.OnLogout("");
                }
            });

            // On code 0, the data object inside the msg JSON gets apiId 1001 and is sent through
            // OnCloseUI after OnPay("true"). If msg has no data object, the JSONException skips
            // both calls. Any non-zero code gives OnPay("false"). This is the only place in the
            // class that calls OnPay.
            KunlunProxy.getInstance().setPurchaseSuccessListener(new Kunlun.PurchaseListener() {
                public void onComplete(int code, String msg) {
                Log.v("CalreViaSDK", "Kunlun purchase with ret code = " + code + " && ret msg = " + msg);
                    if (code == 0) {
                    // 支付成功
                        try {
                            JSONObject retJsonObject = KunlunUtil.parseJson(msg);
                            JSONObject payData = retJsonObject.getJSONObject("data");

                            payData.put("apiId", 1001);
                            NaSDKImpl.this.OnPay("true");
                            NaSDKImpl.this.OnCloseUI(payData.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                    // 交易失败
                        NaSDKImpl.this.OnPay("false");
                    }
                }
            });

            // These are help centre defaults. The language is replaced later whenever the game
            // sends the Kunlun.setLang key.
            HelpsCenter.getInstance().setAppId("29");
            HelpsCenter.getInstance().setLang("en");

            isInit = true;
        }
    }

    @Override
    public void Login(String name, String pwd, String otherInfo)
    {
        super.Login(name, pwd, otherInfo);
    }

    /**
     * Only type 11 is handled; other values do nothing. isLoginLock blocks a second request while
     * one is pending. After the first completed login, isRelogin makes later calls use reLogin
     * until the game sends NOT_RELOGIN.
     */
    public void Login(int type)
    {
        // 11: NA login type
        if(type == 11)
        {
            if (loginListener == null)
            {
                loginListener = new Kunlun.LoginListener() {

                    @Override
                    public void onComplete(int code, String msg, KunlunEntity obj) {
                        // Both flags change before the code is examined, so any result, failure
                        // included, unlocks the next Login call and switches it to reLogin.
                        isRelogin = true;
                        isLoginLock = false;
                        Log.v("CalreViaSDK", "Kunlun login with ret code = " + code + " && ret msg = " + msg);
                        if (code == 0) 
                        {
                        //---------加入玩家信息-----------------
                            String player_id = obj.getUserId();
                            String sso = obj.getKLSSO();
                            String userName = obj.getUname();
                            // Success is sent as one string joined by __RXSN__. For example, user
                            // id 42, token abc and name bob give 42__RXSN__abc__RXSN__bob.
                            NaSDKImpl.this.OnLogin(player_id + "__RXSN__" + sso + "__RXSN__" + userName);
                        } 
                        else if (code == -101) 
                        {
                            // Code -101 is reported as the fixed string keyback_login. Every other
                            // non-zero code is reported as an empty string.
                            NaSDKImpl.this.OnLogin("keyback_login");
                        }
                        else 
                        {
                            NaSDKImpl.this.OnLogin("");
                        }
                    }
                };
            }

            // If the listener never fires, the lock stays set and every further Login(11) call is
            // ignored.
            if (!isLoginLock) {
                isLoginLock = true;
                if (!isRelogin) {
                    KunlunProxy.getInstance().doLogin((Activity) mDefaultCtx, loginListener);
                } else {
                    KunlunProxy.getInstance().reLogin((Activity) mDefaultCtx, loginListener);
                }
            }
        }
    }
    /**
     * isInit gates the one-time Init setup and the brightness read in Start. isRelogin and
     * isLoginLock steer Login as described there.
     */
    private boolean isInit = false;
    private boolean isRelogin = false;
    private boolean isLoginLock = false;
    /**
     * Key name used for the request code when the permission dialog reports a denial.
     */
    private static final String key_api_id = "apiId";
    private static final String key_api_retData = "data";

    @Override
    public void Logout()
    {
        super.Logout();
        Log.v("CalreViaSDK", "Kunlun login out");
    }

    @Override
    public void ShowUserCentered()
    {
        // Posted to the main looper so the user centre opens on the main thread whichever thread
        // calls this method. It is passed a null listener, so nothing is reported back.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
                        public void run()
                        {
                        	Kunlun.showUserCenter((Activity) mDefaultCtx, null);
                        }
                    });
    }

    /**
     * money and region go straight to the platform purchase. This listener only logs whether the
     * order UI opened; the payment result reaches the game through the purchase listener
     * registered in Init.
     */
    @Override
    public void PayGoods(int money, String productId, String productDesc, String roleNumber, int region)
    {
        // region : 游戏服务器分区的编号
        KunlunProxy.getInstance().purchase((Activity) mDefaultCtx,
                            productDesc, 
                            money,
                            region, 
                            productId, 
                            new Kunlun.PurchaseDialogListener() 
        {
            public void onComplete(int code, String msg) {
            Log.v("CalreViaSDK", "Kunlun purchase with ret code = " + code + " && ret msg = " + msg);
                if (code == 0) {
                //订单信息填写UI正常打开
                    Log.v("CalreViaSDK", "purchase UI Open Success");
                } else {
                //---------订单信息填写UI打开失败---------
                    Log.v("CalreViaSDK", "purchase UI Open Fail");
                }
            }

        });

    }

    // 游戏传给SDK的额外消息
    @Override
    public void SendGameExtData(String key, String value)  //接收unity 的消息
    {
        // Every key is logged and handed to the base class first. Keys that match no branch below
        // get no further handling here.
        Log.i("CalreViaSDK", "SendGameExtData type=" + key
                + " content=" + value);

        super.SendGameExtData(key, value);

        //--------设置屏幕亮度--------------
        if (key.equals(SET_SCREEN_LIGHTNESS)) {
            // value must be JSON with an int percent field. Invalid JSON is only printed and
            // leaves the brightness unchanged.
            try {
                JSONObject jo = new JSONObject(value);
                int percent = jo.getInt("percent");
                // A percent outside 0..100 is ignored. Automatic brightness is switched off before
                // the new value is written.
                if (percent >= 0 && percent <= 100) {
                    if (LightnessControl.isAutoBrightness((Activity) mDefaultCtx))
                            LightnessControl.switchAutoBrightnessOff((Activity) mDefaultCtx);
                    // Integer arithmetic on the base from Start. A base of 255 with percent 40
                    // gives 255*40/100 = 10200/100 = 102; percent 0 gives 0 and percent 100 gives
                    // the base itself.
                    int screenVal = screen_lightness * percent / 100;
                    LightnessControl.SaveToSys((Activity) mDefaultCtx, screenVal);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(key.equals("Kunlun.setGameCode")){
            // value is passed through unchanged as the platform game code.
            Kunlun.setGamecode(value);
        }else if(key.equals("Kunlun.setLang")){
            // The same language value is applied to both the platform and the help centre, keeping
            // them in step.
            Kunlun.setLang(value);
            HelpsCenter.getInstance().setLang(value);

        }else if(key.equals("Kunlun.Privacy")){
            // Consent is stored as kunlunprivacy in the location preferences. An empty string
            // means no choice has been made yet; any stored value skips this whole block.
            final SharedPreferences privacyPrefs = UnityPlayer.currentActivity.getSharedPreferences("location", Context.MODE_PRIVATE);
            final String privacyChoice = privacyPrefs.getString("kunlunprivacy", "");

            if(privacyChoice.equals("")){
                // Two pipe-joined lists of two-letter country codes. The consent dialog is shown
                // only when the system country code appears in one of them; otherwise consent is
                // recorded as 1 without asking.
                final String euRegionCountries = "AO|AT|BE|BF|BJ|BQ|BW|CG|CH|CI|CM|CY|DE|DK|DZ|ES|FI|FR|GA|GB|GH|GM|GW|IE|IS|IT|LR|LU|MA|MR|MS|MT|NA|NE|NG|NO|PT|RW|SE|SL|SN|SO|ST|SZ|TD|TG|ZA|ZW";
                final String ruRegionCountries = "AE|AL|AM|AZ|BA|BG|BH|BY|CZ|EE|EG|GR|HR|HU|IL|IR|JO|KE|KG|KW|KZ|LB|LI|LT|LV|MD|MG|MK|MU|MW|OM|PK|PL|QA|RO|RS|RU|SA|SC|SD|SI|SK|TJ|TM|TN|TR|TZ|UA|UG|UZ|YE|ZM";
                final String countryCode=Kunlun.getSystemLocation(mDefaultCtx);
                if(!euRegionCountries.contains(countryCode)&&!ruRegionCountries.contains(countryCode)){
                    SharedPreferences.Editor editor = privacyPrefs.edit();
                    editor.putString("kunlunprivacy", "1");
                    editor.commit();
                }else{
                    // The handler below never reads what; all dialog text travels in the Bundle.
                    Message the_Message = new Message();
                    the_Message.what = 1;
                    // The lang field from value is appended to this base for the privacy detail
                    // page.
                    String kunlunurl= "http://www.gameportal.example/?act=service.privacy&lang=";
                    // value must be JSON with lang, accept, detail, important and title. If any is
                    // missing, setData is skipped, and the handler then reads null for every text
                    // and for the page address.
                    try {
                        JSONObject jo = new JSONObject(value);
                        String l_lang = jo.getString("lang");
                        kunlunurl+= l_lang;
                        Bundle Message_Data = new Bundle();
                        Message_Data.putString("accept", jo.getString("accept"));
                        Message_Data.putString("detail", jo.getString("detail"));
                        Message_Data.putString("important", jo.getString("important"));
                        Message_Data.putString("title", jo.getString("title"));
                        Message_Data.putString("kunlunurl",kunlunurl);
                        the_Message.setData(Message_Data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Created once on the main looper of the current Unity activity. Later
                    // requests reuse it together with the context it captured.
                    if(kunlundialoghandler == null)
                    {
                        kunlundialoghandler = new Handler(UnityPlayer.currentActivity.getMainLooper()) {
                            public void handleMessage(android.os.Message msg){
                                Bundle data = msg.getData();
                                String accept = data.getString("accept");
                                String detail = data.getString("detail");
                                String important = data.getString("important");
                                String title = data.getString("title");
                                String privacyUrl = data.getString("kunlunurl");

                                // important becomes the dialog title and title its message. The
                                // dialog is not cancellable, so it closes only through its buttons
                                // or the back key handled below.
                                KunlunDialog dialog = new KunlunDialog((Activity) mDefaultCtx);
                                                dialog.setCancelable(false);
                                                dialog.setTitle(important);
                                                dialog.setMessage(title);
                                                dialog.setPositiveButton(accept,new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Accepting stores 1, so any later Kunlun.Privacy
                                                        // request skips the dialog.
                                                        final SharedPreferences prefs = UnityPlayer.currentActivity.getSharedPreferences("location", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = prefs.edit();
                                                        editor.putString("kunlunprivacy", "1");
                                                        editor.commit();
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dialog.setNegativeButton(detail, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        
                                                        // Opens the privacy page in a web dialog. Consent is
                                                        // stored as 1 when that dialog completes, whatever
                                                        // its return code.
                                                        KunLunLoginDialog webDialog = new KunLunLoginDialog((Activity) mDefaultCtx, privacyUrl);
                                                        webDialog.showWeb(new Kunlun.DialogListener() {
                                                            @Override
                                                            public void onComplete(int retCode, String retMsg) {

                                                                final SharedPreferences prefs = UnityPlayer.currentActivity.getSharedPreferences("location", Context.MODE_PRIVATE);
                                                                SharedPreferences.Editor editor = prefs.edit();
                                                                editor.putString("kunlunprivacy", "1");
                                                                editor.commit();
                                                            }


                                                        });

                                                    }
                                                });
                                                // The back key is consumed: it dismisses the dialog
                                                // and ends the process with System.exit(0). Other
                                                // keys return false and get default handling.
                                                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                                    @Override
                                                    public boolean onKey(DialogInterface dialog, int keyCode,
                                                                         KeyEvent event) {
                                                        boolean ret = false;
                                                        switch (keyCode) {
                                                            case KeyEvent.KEYCODE_BACK:
                                                                ret = true;
                                                                dialog.dismiss();
                                                                System.exit(0);
                                                                break;
                                                        }
                                                        return ret;
                                                    }
                                                });

                                                dialog.show();
                                                Log.v("CalreViaSDK", "KunlunDialog");
                            }
                        };
                    }
                    // The message is handled on the main thread, so this call returns before the
                    // dialog appears.
                    kunlundialoghandler.sendMessage(the_Message);

                }

            }

            //------------ 显示客服中心， 通用 --------------------
        }else if(key.equals("na.show.custom.service")){
            if(isHelperCenterWorking)
            {
                Log.i("CalreViaSDK", "HelpsCenter is working");
            }
            else
            {
                try {
                    // value must contain roleId, roleName, roleLevel, rolePower, guild, vipLevel,
                    // roleScore, roleBalance and zoneName. Any missing field throws before the
                    // busy flag is set, so a later request can still open the help centre.
                    JSONObject jo = new JSONObject(value);
                    String role_id = jo.getString("roleId");
                    String role_name = jo.getString("roleName");
                    String role_level = jo.getString("roleLevel");
                    String role_power = jo.getString("rolePower");
                    String guild = jo.getString("guild");
                    String vip_level = jo.getString("vipLevel");
                    // roleScore 和 roleBalance 必须存在，但不使用
                    jo.getString("roleScore");
                    jo.getString("roleBalance");
                    String zone_name = jo.getString("zoneName");

                    Bundle info = new Bundle();
                    info.putString("roleId", role_id);
                    info.putString("roleName", role_name);
                    info.putString("roleLevel", role_level);
                    info.putString("rolePower", role_power);
                    info.putString("vipLevel", vip_level);
                    info.putString("zoneName", zone_name);
                    // The help centre receives no guild key; the guild string travels under remark
                    // instead.
                    info.putString("remark", guild);

                    // Set just before showHelp and cleared only in its completion callback.
                    // Requests made while it is set are logged and dropped.
                    isHelperCenterWorking = true;
                    HelpsCenter.getInstance().showHelp((Activity)mDefaultCtx, info, new DialogListener() {
                        @Override
                        public void onComplete(int retcode, String retmsg){
                        NaSDKImpl.this.isHelperCenterWorking = false;
                        Log.i("CalreViaSDK", "HelpsCenter retcode=" + retcode + ",retmsg=" + retmsg);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
                //---------- 显示账号中心 ---------------
        }else if (key.equals(SHOW_USER_SERVICE)){
            ShowUserCentered();
        }else if(key.equals(XIAP_BUY)){
            try {
                // value is JSON with productId and extData. The one fixed product code shown, or
                // the presence of an IsForNaAmazon key, leads to KunlunProxy.purchase with amount
                // 0 and region 10. In that call the product code takes the place PayGoods gives
                // its description, and extData the place PayGoods gives its product id.
                JSONObject jo = new JSONObject(value);
                final String productcode =  jo.getString("productId");
                final String extdata = jo.getString("extData");
                Log.i("CalreViaSDK", "XIAP_BUY buy productId:" + productcode + " extData:" + extdata);
                if(productcode.equals("com.123u.dragonnest.third.diamond") || jo.has("IsForNaAmazon")) {
                    KunlunProxy.getInstance().purchase((Activity) mDefaultCtx, productcode, 0, 10, extdata, new Kunlun.PurchaseDialogListener() {
                        @Override
                        public void onComplete(int code, String msg) {
                            Log.v("CalreViaSDK", "Kunlun purchase with ret code = " + code + " && ret msg = " + msg);
                            try {
                                JSONObject value = new JSONObject();
                                // Both purchase routes report the same way: apiId 8806 for code 0,
                                // otherwise 8805 with err_code and err_msg taken from the platform
                                // result.
                                if (code == 0) {
                                    value.put("apiId", 8806);
                                } else {
                                    value.put("apiId", 8805);
                                    value.put("err_code", code);
                                    value.put("err_msg", msg);
                                }
                                NaSDKImpl.this.OnCloseUI(value.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else{
                    // 单渠道支付
                    Kunlun.prepareSingleChannelPurchase(mDefaultCtx, extdata, new Kunlun.PurchaseDialogListener() {
                        @Override
                        public void onComplete(int code, String msg) {
                            Log.v("CalreViaSDK", "Kunlun purchase with ret code = " + code + " && ret msg = " + msg);

                            try {
                                JSONObject value = new JSONObject();
                                if (code == 0) {
                                    value.put("apiId", 8806);
                                } else {
                                    value.put("apiId", 8805);
                                    value.put("err_code", code);
                                    value.put("err_msg", msg);
                                }
                                NaSDKImpl.this.OnCloseUI(value.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // prepareSingleChannelPurchase registers the result listener together with
                    // extData first; googlePlayPurchase then starts the purchase of productcode.
                    Kunlun.googlePlayPurchase((Activity) mDefaultCtx, productcode);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            //------------ 恢复屏幕亮度 --------------
        }else if(key.equals(RESET_SCREEN_LIGHTNESS)){
            // Writes back the base brightness from Start, or 255 if Start has not read it yet,
            // turning automatic brightness off first as the set path does.
            if (LightnessControl.isAutoBrightness((Activity) mDefaultCtx)) LightnessControl.switchAutoBrightnessOff((Activity)mDefaultCtx);
            LightnessControl.SaveToSys((Activity)mDefaultCtx, screen_lightness);
        }else if(key.equals(Set_String_Copy)){
            ClipboardManager clipboard = (ClipboardManager) mDefaultCtx.getSystemService(Context.CLIPBOARD_SERVICE);
            // value is copied verbatim as plain text; the first argument is only the label of the
            // clip.
            ClipData clip = ClipData.newPlainText("kakaouid", value);
            clipboard.setPrimaryClip(clip);
        }else if(key.equals(SET_SERVER_ID)){
            // value is passed through unchanged as the platform server id.
            KunlunProxy.getInstance().setKunlunServerId(value);
        }else if(key.equals(SUBMIT_ROLE_INFO)) {
            try {
                // value is JSON with role_id, role_name, role_level and role_ctime, and the keys
                // are renamed to camelCase in the Bundle. role_ctime is read with getInt, so it
                // must fit in an int before being widened to long.
                JSONObject jo = new JSONObject(value);
                String role_id = jo.getString("role_id");
                String role_name = jo.getString("role_name");
                String role_level = jo.getString("role_level");
                long role_ctime = jo.getInt("role_ctime");

                Bundle info = new Bundle();
                info.putString("roleId", role_id);
                info.putString("roleName", role_name);
                info.putString("roleLevel", role_level);
                info.putLong("roleCTime", role_ctime);
                KunlunProxy.getInstance().submitRoleInfo((Activity)mDefaultCtx, info);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(key.equals(SHOW_WEB_CENTER)){
        	// The URL string is opened on the main thread with no completion listener, so nothing
        	// is reported back to the game.
        	final String url = value;
	        Handler handler = new Handler(Looper.getMainLooper());
	        handler.post(new Runnable() {
                public void run()
                {
                	KunlunProxy.getInstance().showWeb((Activity) mDefaultCtx,
							url,
							null);
                }
            });
        }
        else if(key.equals(Complete_Google_Achievement)){
    	// value is passed to unlockAchievements unchanged. The result is sent through OnCloseUI as
    	// apiId 8807 with flag Success or Failure and the raw retCode as errorCode.
    	GoogleSdk.unlockAchievements((Activity) mDefaultCtx, value, new GoogleSdk.Callback() {


					@Override
					public void onComplete(int retCode, String retMsg) {
					Log.v("CalreViaSDK", "GoogleSdk.unlockAchievements with ret code = " + retCode + " && ret msg = " + retMsg);
				    if (retCode == 0) {
				    // 成功
				        JSONObject value = new JSONObject();

				        try
				        {
				            value.put("apiId", 8807);
				            JSONObject data = new JSONObject();
				            try
				            {
				                data.put("flag","Success");
				                data.put("errorCode", retCode);
				            }
				            catch(JSONException e)
				            {
				                e.printStackTrace();
				            }
				            value.put("data", data);
				            NaSDKImpl.this.OnCloseUI(value.toString());

				        } catch (JSONException e)
				        {
				            e.printStackTrace();
				        }
				    } else {
				    // 失败
				        JSONObject value = new JSONObject();

				        try
				        {
				            value.put("apiId", 8807);
				            JSONObject data = new JSONObject();
				            try
				            {
				                data.put("flag","Failure");
				                data.put("errorCode", retCode);
				            }
				            catch(JSONException e)
				            {
				                e.printStackTrace();
				            }
				            value.put("data", data);
				            NaSDKImpl.this.OnCloseUI(value.toString());

				        } catch (JSONException e)
				        {
				            e.printStackTrace();
				        }
				    }
				}
            
	   });

        }else if(key.equals(Show_Google_Achievement)){
            Log.v("CalreViaSDK", "OnShowGoogleAchievement");
            // Opens the achievements screen; no result is reported back to the game.
            GoogleSdk.showAchievements((Activity)mDefaultCtx);
        }else if(key.equals(Facebook_Url_Share)){
        	
        	// value goes to facebookPublishFeed unchanged. The outcome is reported as apiId 8808
        	// in the same Success/Failure and errorCode shape used for achievements.
        	Kunlun.facebookPublishFeed((Activity) mDefaultCtx, value, new Kunlun.DialogListener() {

				@Override
				public void onComplete(int retCode, String retMsg) {
				  Log.v("CalreViaSDK", "Kunlun.facebookPublishFeed with ret code = " + retCode + " && ret msg = " + retMsg);
				    if (retCode == 0) {
				    // 成功
				        JSONObject value = new JSONObject();

				        try
				        {
				            value.put("apiId", 8808);
				            JSONObject data = new JSONObject();
				            try
				            {
				                data.put("flag","Success");
				                data.put("errorCode", retCode);
				            }
				            catch(JSONException e)
				            {
				                e.printStackTrace();
				            }
				            value.put("data", data);
				            NaSDKImpl.this.OnCloseUI(value.toString());

				        } catch (JSONException e)
				        {
				            e.printStackTrace();
				        }
				    } else {
				    // 失败
				        JSONObject value = new JSONObject();

				        try
				        {
				            value.put("apiId", 8808);
				            JSONObject data = new JSONObject();
				            try
				            {
				                data.put("flag","Failure");
				                data.put("errorCode", retCode);
				            }
				            catch(JSONException e)
				            {
				                e.printStackTrace();
				            }
				            value.put("data", data);
				            NaSDKImpl.this.OnCloseUI(value.toString());

				        } catch (JSONException e)
				        {
				            e.printStackTrace();
				        }
				    }
					
				}
        	});
        	
		}else if(key.equals(Facebook_Img_Share)){
            try {
                // value is JSON with filePath. The image is decoded from that file and shared
                // through the ShareDialog built in Init, whose callback reports apiId 8809. When
                // photo content cannot be shown, nothing is shared or reported. Any exception,
                // such as a missing filePath, is only printed.
                JSONObject jo = new JSONObject(value);
                String file_path = jo.getString("filePath");
                Bitmap image = BitmapFactory.decodeFile(file_path);

                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(image)
                            .build();
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();

                    shareDialog.show(content);
                }
            }catch(Exception e) {
                e.printStackTrace();
            }

        }else if(key.equals(Market_Score)){
            // Opens the store page of this app's own package through a market: URI. If no activity
            // handles the intent, startActivity throws to the caller.
            String mAddress = "market://details?id=" + UnityPlayer.currentActivity.getPackageName();
            Intent marketIntent = new Intent("android.intent.action.VIEW");
            marketIntent.setData(Uri.parse(mAddress));
            UnityPlayer.currentActivity.startActivity(marketIntent);
            Log.v("Googleplay_Score", "Googleplay_Score");
        }else if(key.equals(NOT_RELOGIN)){
            // Makes the next Login(11) call use doLogin instead of reLogin. The next completed
            // login sets isRelogin to true again.
            isRelogin = false;
        }else if(key.equals(KunLun_Change_Location)){
            Log.v("Calrevia", "kunlun_location = " + value);
            // Saved under zjq.location, which GetSDKConfig returns for the Kunlun_Get_Location
            // type.
            SharedPreferences sp = UnityPlayer.currentActivity.getSharedPreferences("location",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("zjq.location", value);
            editor.commit();

        }
    }

    /**
     * Returns true exactly when getPackageInfo finds the package. A NameNotFoundException counts
     * as not installed.
     */
    private boolean isAppInstalled(Context context,String packagename){
        PackageInfo packageInfo;
        try{
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        }catch(PackageManager.NameNotFoundException e){
            packageInfo =null;
            e.printStackTrace();
        }

        boolean flag=true;

        if(packageInfo == null){
            flag=false;
            Log.v("CalreViaSDK", packagename + " not installed");
        }else{
            Log.v("CalreViaSDK", packagename + " installed");
        }
        return flag;

    }


    /**
     * Only CHECK_FB_INSTALLED is actually checked; any other value returns true without a check.
     */
    @Override
    public boolean CheckStatus(String value,String otherinfo){
        boolean flag=true;
        if(value.equals(CHECK_FB_INSTALLED)){
            // Looks up the package of the Facebook app on the device.
            flag=isAppInstalled(mDefaultCtx,"com.facebook.katana");

        } // 检测是否安装Facebook
        return flag;
    }

    /**
     * Unknown types return an empty string. The two permission branches return directly instead of
     * going through ret.
     */
    @Override
    public String GetSDKConfig(String type, String other) //回调信息给unity
    {
        String ret = "";
        if (type.equals(Guojia_Code)){

            ret=Kunlun.getSystemLocation(mDefaultCtx);

        }else if(type.equals(Kunlun_Get_Location)){

            SharedPreferences sp = UnityPlayer.currentActivity.getSharedPreferences("location", Context.MODE_PRIVATE);
            // Returns the string saved by KunLun_Change_Location, or the literal word empty when
            // nothing has been saved.
            ret = sp.getString("zjq.location","empty");

        }
            else if (type.equals("obb.get.main.filepath"))
        {
            try
            {
                Context ctx = mDefaultCtx;
                // Builds the main expansion file path from the OBB directory, the version code and
                // the package name. A directory /d, version 12 and package a.b give
                // /d/main.12.a.b.obb. Any failure returns an empty string.
                File obb_dir = ctx.getObbDir();
                PackageManager manager = ctx.getPackageManager();
                PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
                ret = String.format("%s/main.%d.%s.obb",obb_dir.getPath(),info.versionCode, info.packageName);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                ret = "";
            }
        }
        else if(type.equals(GET_BATTERY_LEVEL))
        {
            // batteryLevel is a field of the base class, returned as it is.
            ret = this.batteryLevel;
        }
        else if(type.equals(GET_INDULGE_TIME))
        {
            ret = String.valueOf(Kunlun.getIndulgeTime());
        }
        else if(type.equals(GET_SD_TOTAL_SIZE))
        {
            File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Bytes are block size times block count, as a long. Blocks of 4096 bytes times
            // 1,000,000 blocks give 4,096,000,000 bytes, which Formatter then turns into a short
            // size string in a readable unit.
            ret = Formatter.formatFileSize(mDefaultCtx,blockSize*totalBlocks);
        }
        else if(type.equals(GET_SD_AVAILABLE_SIZE))
        {
            File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            // Same calculation as the total size, but counting only the blocks available to the
            // app.
            long availableBlocks = stat.getAvailableBlocks();
            ret = Formatter.formatFileSize(mDefaultCtx,blockSize*availableBlocks);
        }
        else if (type.equals(IS_HAS_SOME_PERMISSION))
        {
            // other holds the permission name. On API 23 and later the answer is true or false.
            // Below that, the fixed string unkonw is returned. Any exception gives false.
            String permission = other;
            Log.v("CalreViaSDK", "has permission 6.0" + permission + " start");

            try {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    int result = ActivityCompat.checkSelfPermission(UnityPlayer.currentActivity, permission);
                    Log.v("CalreViaSDK", "has permission 6.0" + permission + " " + result);

                    if(result == PackageManager.PERMISSION_GRANTED)
                    {
                        return "true";
                    }
                    else
                    {
                        return "false";
                    }
                }
                else
                {
                    Log.v("CalreViaSDK", "has permission 5.0" + permission + " " + Build.BRAND.toLowerCase());
                    return "unkonw";
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.v("CalreViaSDK", "Error has permission " + permission + e.getMessage());
                return "false";
            }
        }
        else if (type.equals(SEND_REQUEST_PERMISSION))  // 申请权限
        {
            Log.v("CalreViaSDK", "send permission " + other + " start ");
            String[] slist = other.split("\\|");
            // other is pipe-separated: request code, permission, then optionally title, message,
            // positive and negative texts, then optionally false to skip settings. For
            // 3|android.permission.CAMERA|T|M|OK|No|false, code_id is 3 and settings will not
            // open. Parsing runs outside the try, so a non-numeric code or a missing permission
            // throws to the caller.
            final int code_id = Integer.parseInt(slist[0]);
            final String permission = slist[1];

            Message the_Message = new Message();

            the_Message.what = code_id;
            Bundle Message_Data = new Bundle();
            Message_Data.putString("permission", permission);
            // More than two parts is read as all four dialog texts being present, at indices 2 to
            // 5.
            if(slist.length>2)
            {
                Message_Data.putString("title", slist[2]);
                Message_Data.putString("message", slist[3]);
                Message_Data.putString("positive", slist[4]);
                Message_Data.putString("negative", slist[5]);
            }
            if(slist.length>6)
            {
                Message_Data.putString("isOpenSetting", slist[6]);
            }

            the_Message.setData(Message_Data);

            try {
                // Below API 23 this check is skipped, and the dialog path is always taken.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(UnityPlayer.currentActivity, permission) == PackageManager.PERMISSION_GRANTED)
                {
                    // granted
                    return "PERMISSION_GRANTED";
                } else {
                    // Created once on the main looper. It builds a new AlertDialog for every
                    // message and takes the request code from msg.what.
                    if(permissionHandler == null)
                    {
                        permissionHandler = new Handler(UnityPlayer.currentActivity.getMainLooper()) {

                            public void handleMessage(Message msg) {
                                Log.v("CalreViaSDK", "send permission handle " + msg.what);
                                Bundle data = msg.getData();
                                final int code_id = msg.what;
                                final String permission = data.getString("permission");
                                final String title = data.getString("title");
                                final String message = data.getString("message");
                                final String positive = data.getString("positive");
                                final String negative = data.getString("negative");
                                // Anything other than the exact string false enables opening
                                // settings. That includes a missing seventh field, which reads as
                                // null.
                                final boolean isOpenSetting = !"false".equals(data.getString("isOpenSetting"));
                                Log.v("CalreViaSDK", "send permission handle " + code_id + " " + permission + " " + isOpenSetting);
                                Log.v("CalreViaSDK", "send permission handle " + title + " " + message + " " + positive + " " + negative);

                                AlertDialog.Builder dialog = new AlertDialog.Builder(UnityPlayer.currentActivity);
                                dialog.setTitle(title);
                                dialog.setMessage(message);

                                dialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Log.v("CalreViaSDK", "send permission Positive");
                                        // If the system still allows a rationale, the permission
                                        // is requested again with code_id as the request code.
                                        // Otherwise, when allowed, the app's settings page is
                                        // opened. Neither path sends anything through OnCloseUI
                                        // here.
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, permission)) {
                                            // granted again
                                            Log.v("CalreViaSDK", "send permission request" + code_id + " " + permission);
                                            ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{permission}, code_id);
                                        }else if(isOpenSetting)
                                        {
                                            Intent localIntent = new Intent();
                                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // Gingerbread and later use the app details settings
                                            // action with a package URI. Froyo and earlier use the
                                            // legacy settings component. Together these ranges
                                            // cover every version.
                                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                                localIntent.setData(Uri.fromParts("package",UnityPlayer.currentActivity.getPackageName(), null));
                                            } else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO)
                                            {
                                                localIntent.setAction("android.intent.action.VIEW");
                                                localIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                                                localIntent.putExtra("com.android.settings.ApplicationPkgName",UnityPlayer.currentActivity.getPackageName());
                                            }
                                            UnityPlayer.currentActivity.startActivity(localIntent);
                                            Log.v("CalreViaSDK", "send permission Positive Intent");
                                        }
                                    }
                                });

                                dialog.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        Log.v("CalreViaSDK", "send permission Negative");
                                        // Declining reports the request code under apiId and maps
                                        // the permission name to PERMISSION_DENIED (-1). For code
                                        // 3 and the camera permission, that gives
                                        // {"apiId":3,"android.permission.CAMERA":-1}.
                                        JSONObject retJsonObject = new JSONObject();
                                        try {
                                            retJsonObject.put(key_api_id, code_id);
                                            retJsonObject.put(permission, PackageManager.PERMISSION_DENIED);
                                        }
                                        catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        try
                                        {
                                            NaSDKImpl.this.OnCloseUI(retJsonObject.toString());
                                        }
                                        catch (Exception exception)
                                        {
                                            Log.v("CalreViaSDK", "RequestPermission " +  retJsonObject.toString());
                                            exception.printStackTrace();
                                        }
                                    }
                                });

                                Log.v("CalreViaSDK", "send permission handle show");
                                dialog.show();
                            }
                        };
                    }

                    // The message is only queued here. The method returns PERMISSION_SETTINGS at
                    // once, and the dialog and any denial report follow later on the main thread.
                    permissionHandler.sendMessage(the_Message);

                }
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.v("CalreViaSDK", "Error request permission " + code_id + " " + permission + e.getMessage());
                return "false";
            }
            return "PERMISSION_SETTINGS";
        }
        return ret;
    }



    @Override
    public void Start() {
        super.Start();

        //-----获取系统屏幕亮度------------
        if(isInit)
        {
            // Reads the system brightness only after Init has completed, so a Start before Init
            // keeps the 255 default as the base.
            this.screen_lightness = LightnessControl.GetSysLightness((Activity)mDefaultCtx);
        }
    }

    /**
     * Resume, Pause, Stop and Restart add nothing beyond the base lifecycle handling.
     */
    @Override
    public void Resume() {
        super.Resume();
    }
    
    @Override
    public void Pause() {
        super.Pause();
    }

    @Override
    public void Stop() {
        super.Stop();
    }

    @Override
    public void Restart() {
        super.Restart();
    }

    
    /**
     * Hands exit to the platform. onComplete calls Quit straight away. onNodialog shows this
     * class's own confirmation dialog, whose cancel button only closes it and whose confirm button
     * calls Quit.
     */
    @Override 
	public void Release()
    {
    	// na release
        KunlunProxy.getInstance().exit((Activity)mDefaultCtx, new Kunlun.ExitCallback(){

            @Override
            public void onComplete()
            {
                NaSDKImpl.this.Quit();
            }

            @Override
            public void onNodialog() {
                KunlunDialog dialog = new KunlunDialog((Activity) mDefaultCtx);
                dialog.setTitle("您确定要退出游戏吗？");
                dialog.setNegativeButton("取消", null);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NaSDKImpl.this.Quit();
                    }
                });
                dialog.show();
            }
        });
    }

    // 获取android内部返回值
    @Override 
	public void ActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every activity result goes to the CallbackManager created in Init, which delivers
        // Facebook share results to the callback registered there.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Log.v("CalreViaSDK", "Is here :: on activity result");
    }

}
