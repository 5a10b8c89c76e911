/*
 * Keeps a single toast on screen through the static ToastUtil.toast slot, which every instance
 * shares.
 */
package center.helps.sdk.android.common;

import android.content.Context;
import android.widget.Toast;

// Replaces the toast kept in ToastUtil.toast and shows the new one
public class ShowToastRunnable implements Runnable {
    private final Context context;
    private final String msg;
    private final int duration;

    public ShowToastRunnable(Context context, String msg, int duration) {
        this.context = context;
        this.msg = msg;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Cancelling the previous toast first stops new messages from queueing behind one that is
        // still showing.
        if (ToastUtil.toast != null) {
            ToastUtil.toast.cancel();
        }
        ToastUtil.toast = Toast.makeText(context, msg, duration);
        ToastUtil.toast.show();
    }
}
