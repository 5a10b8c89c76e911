/*
 * Base set of hooks that mirror an Activity's lifecycle, input and result callbacks, each of which
 * only writes its own name to the debug log through CommonUtil.logd under the tag
 * "helps.ActivityControl". The only state is the Activity reference stored by setActivity. The
 * input hooks report every event as handled, and getResources and getAssets return null, so any
 * behavior beyond logging has to come from overriding these methods.
 */
package center.helps.sdk.android.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class ActivityControl {
    /**
     * Public and also assignable through setActivity; nothing in this class reads it, so it stays
     * null until a caller sets it.
     */
    public Activity activity;

    /**
     * Returns null without logging, unlike getAssets; a caller must cope with a null Resources.
     */
    public Resources getResources() {
        return null;
    }

    public AssetManager getAssets() {
        CommonUtil.logd("helps.ActivityControl", "getAssets");
        return null;
    }

    /**
     * True is the value Android's own input callbacks use to mark an event as consumed, so no
     * touch is passed on.
     */
    public boolean onTouchEvent(MotionEvent event) {
        CommonUtil.logd("helps.ActivityControl", "onTouchEvent");
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the key code and the event's string form joined by '|'.
        CommonUtil.logd("helps.ActivityControl", "onKeyDown:" + keyCode + "|" + event);
        return true;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        CommonUtil.logd("helps.ActivityControl", "onKeyUp");
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
        CommonUtil.logd("helps.ActivityControl", "onCreate:" + savedInstanceState);
    }

    public void onStart() {
        CommonUtil.logd("helps.ActivityControl", "onStart");
    }

    public void onPause() {
        CommonUtil.logd("helps.ActivityControl", "onPause");
    }

    public void onResume() {
        CommonUtil.logd("helps.ActivityControl", "onResume");
    }

    public void onStop() {
        CommonUtil.logd("helps.ActivityControl", "onStop");
    }

    public void onDestroy() {
        CommonUtil.logd("helps.ActivityControl", "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        CommonUtil.logd("helps.ActivityControl", "onNewIntent");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        CommonUtil.logd("helps.ActivityControl", "onWindowFocusChanged");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        CommonUtil.logd("helps.ActivityControl", "onRestoreInstanceState");
    }

    public void onSaveInstanceState(Bundle outState) {
        CommonUtil.logd("helps.ActivityControl", "onSaveInstanceState");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CommonUtil.logd("helps.ActivityControl", "onRequestPermissionsResult");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs all three arguments; a null Intent prints as "null".
        CommonUtil.logd("helps.ActivityControl", "onActivityResult:" + requestCode + "|" + resultCode + "|" + data);
    }

    public void onBackPressed() {
        CommonUtil.logd("helps.ActivityControl", "onBackPressed");
    }

    public void onRestart() {
        CommonUtil.logd("helps.ActivityControl", "onRestart");
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
