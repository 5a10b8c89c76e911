package center.helps.sdk.android.common;

import android.content.Context;

import center.helps.sdk.android.widget.ProgressDialog;

// Dismisses the dialog shown before, if any, then shows a ProgressDialog and keeps it in
// ToastUtil.progressDialog
public class ShowProgressRunnable implements Runnable {
    private final Context context;
    private final String txt;

    public ShowProgressRunnable(Context context, String txt) {
        this.context = context;
        this.txt = txt;
    }

    @Override
    public void run() {
        new DismissProgressRunnable().run();
        ToastUtil.progressDialog = new ProgressDialog(context, txt);
        ToastUtil.progressDialog.show();
    }
}
