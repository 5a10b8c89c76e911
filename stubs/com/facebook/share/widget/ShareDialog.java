// Stand-in for the Facebook SDK's ShareDialog: show keeps the content; the outcome comes as an
// activity result through the CallbackManager given to registerCallback.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    /** Request code of the share screen; its activity result carries the outcome. */
    public static final int REQUEST_CODE = 7301;

    /** Content of the last share shown by any dialog. */
    public static SharePhotoContent lastShown;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) { return true; }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, new Sharer.Result());
    }

    public void show(SharePhotoContent content) { lastShown = content; }
}
