// Stand-in for the Kunlun platform SDK's web dialog: answers 0 with its address.
package com.kunlun.platform.android;

import android.app.Activity;

public class KunLunLoginDialog {
    private final String url;

    public KunLunLoginDialog(Activity activity, String url) {
        this.url = url;
    }

    public void showWeb(Kunlun.DialogListener listener) {
        listener.onComplete(0, url);
    }
}
