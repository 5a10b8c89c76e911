// Stand-in for the Kunlun platform SDK's dialog builder: a plain AlertDialog.Builder.
package com.kunlun.platform.widget;

import android.app.Activity;
import android.app.AlertDialog;

public class KunlunDialog extends AlertDialog.Builder {
    public KunlunDialog(Activity activity) {
        super(activity);
    }
}
