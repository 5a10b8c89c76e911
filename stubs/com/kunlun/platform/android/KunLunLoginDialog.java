// Stand-in for the Kunlun platform SDK's web dialog: keeps the address and answers 0.
package com.kunlun.platform.android;

import android.app.Activity;

public class KunLunLoginDialog {
    /** Address of the last dialog shown. */
    public static String shownUrl;
    public final String url;

    public KunLunLoginDialog(Activity activity, String url) {
        this.url = url;
    }

    public void showWeb(Kunlun.DialogListener listener) {
        shownUrl = url;
        listener.onComplete(0, url);
    }
}
