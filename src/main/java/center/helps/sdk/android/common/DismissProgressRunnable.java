/*
 * ShowProgressRunnable runs this before showing a new dialog, so the static slot holds at most one
 * shown dialog.
 */
package center.helps.sdk.android.common;

// Dismisses and clears ToastUtil.progressDialog, if any
public class DismissProgressRunnable implements Runnable {
    @Override
    public void run() {
        if (ToastUtil.progressDialog != null) {
            ToastUtil.progressDialog.dismiss();
            ToastUtil.progressDialog = null;
        }
    }
}
