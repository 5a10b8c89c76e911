// Stand-in for the Facebook SDK's ShareDialog: show keeps the content; the outcome comes as an
// activity result through the CallbackManager given to registerCallback.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    /** Content of the last share shown by any dialog. */
    public static SharePhotoContent lastShown;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) { return true; }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(callback, new Sharer.Result());
    }

    public void show(SharePhotoContent content) { lastShown = content; }
}
