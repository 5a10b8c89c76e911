/*
 * Fills request parameters from the first Bundle and calls NetData.load on whatever thread runs
 * this task. It then posts onComplete to the main looper with the retCode, retMsg and data fields
 * that load left behind.
 */
package center.helps.sdk.android.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a NetData request on a pool thread and reports the result on the main looper.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class NetDataTask implements Runnable {
    private final NetData netData;
    private final Bundle[] args;

    public NetDataTask(NetData netData, Bundle[] args) {
        this.netData = netData;
        this.args = args;
    }

    @Override
    public void run() {
        // Only args[0] is used; an empty array skips onInitParam.
        if (args.length > 0) {
            netData.onInitParam(netData.url, args[0]);
        }
        NetData.load(netData);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                netData.onComplete(netData.retCode, netData.retMsg, netData.data);
            }
        });
    }
}
