/*
 * Forwards each lifecycle, key, touch, focus, result and state hook to one ActivityControl fetched
 * by id from ActivityUtil, so that a plain object can drive an activity screen. ContainerStarter
 * registers the controller and passes the id in the intent. onCreate fetches the controller and
 * gives it this activity before calling its onCreate. Resources and assets come from the
 * controller when it supplies them.
 */
package center.helps.sdk.android.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Hosts an ActivityControl: the controller registered under the id in EXTRA_CONTROLLER_ID gets
 * every hook. Without a controller the activity finishes at once.
 */
public class ContainerActivity extends Activity {
    /**
     * The intent extra that carries the long id under which the controller was registered.
     */
    public static final String EXTRA_CONTROLLER_ID = "helps.controllerId";
    // Null until onCreate; getResources/getAssets may be called before that
    private ActivityControl controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0L; otherwise the id is the one ActivityUtil.putCallback
        // returned in ContainerStarter.
        controller = (ActivityControl) ActivityUtil.removeCallback(getIntent().getLongExtra(EXTRA_CONTROLLER_ID, 0L));
        if (controller == null) {
            // A do-nothing controller keeps the later hooks safe
            controller = new ActivityControl();
            finish();
        }
        // setActivity must come before onCreate, since controllers such as HelpControl use
        // activity inside their onCreate.
        controller.setActivity(this);
        controller.onCreate(savedInstanceState);
    }

    @Override
    public Resources getResources() {
        // A null controller or a null answer from it gives the activity's own resources.
        Resources res = controller == null ? null : controller.getResources();
        return res != null ? res : super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        AssetManager assets = controller == null ? null : controller.getAssets();
        return assets != null ? assets : super.getAssets();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Most hooks call super first and the controller after, so the controller sees a state the
        // framework has already entered.
        controller.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        controller.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        controller.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        controller.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Here the controller runs first, because super.onBackPressed finishes the activity by
        // default.
        controller.onBackPressed();
        super.onBackPressed();
    }

    // Key events the controller does not take go to the activity; touch events take the controller's answer
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return controller.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return controller.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return controller.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        controller.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller writes into the same Bundle after super has saved the view state, and
        // reads it back in onRestoreInstanceState.
        controller.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        controller.onRestoreInstanceState(savedInstanceState);
    }
}
