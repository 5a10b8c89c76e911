/*
 * Result callback taking a return code and a message, used by HelpsCenter.showHelp.
 */
package center.helps.sdk.android;

public interface DialogListener {
    void onComplete(int retcode, String retmsg);
}
