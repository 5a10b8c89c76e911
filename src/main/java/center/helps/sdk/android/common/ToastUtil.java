/*
 * Runs toast and progress-dialog work on the main thread by posting runnables to a Handler bound
 * to the main Looper, so any thread may call these methods. showMessage without a duration uses
 * Toast.LENGTH_LONG.
 */
package center.helps.sdk.android.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import center.helps.sdk.android.widget.ProgressDialog;

public class ToastUtil {
	public static final Handler handler = new Handler(Looper.getMainLooper());
	static Toast toast = null;
	static ProgressDialog progressDialog = null;

	public static void hideProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
				// If dismiss throws, the error is dropped and the field keeps the old dialog.
				progressDialog = null;
			} catch (Exception exception) {
			}
		}
		// Posted whether or not a dialog was stored, after the direct dismiss attempt on the
		// calling thread.
		handler.post(new DismissProgressRunnable());
	}

	public static void showMessage(Context context, String msg) {
		ToastUtil.showMessage(context, msg, Toast.LENGTH_LONG);
	}

	public static void showMessage(Context context, String msg, int duration) {
		handler.post(new ShowToastRunnable(context, msg, duration));
	}

	public static void showProgressDialog(Context context, String txt) {
		handler.post(new ShowProgressRunnable(context, txt));
	}
}
