/*
 * Keeps a process-wide synchronized map from generated long ids to objects, so an activity or
 * callback can be looked up again later by an id that fits in an Intent extra. startActivity
 * stores the calling activity under a fresh id and puts that id into the intent as the
 * "oldActivity" extra, and removeActivity, given the started activity, reads that extra back and
 * takes the caller out of the map. putCallback and startActivity share one counter, so ids are
 * unique across both and start at 1, leaving 0 to mean none.
 */
package center.helps.sdk.android.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ActivityUtil {
    @SuppressLint("UseSparseArrays")
    static Map<Long, Object> activityCallbacks = Collections.synchronizedMap(new HashMap<Long, Object>());
    static AtomicLong activityIdCounter = new AtomicLong(0L);

    // Registers an object under a new id; a null object gets id 0 and is not stored
    static long putCallback(Object callback) {
        long id;
        if (callback == null) {
            id = 0L;
        } else {
            id = activityIdCounter.incrementAndGet();
            activityCallbacks.put(id, callback);
        }
        return id;
    }

    public static Activity removeActivity(Activity activity) {
        // An intent without the extra yields 0, which is never stored, so the result is null;
        // removing also means a second call for the same activity returns null.
        return (Activity) activityCallbacks.remove(activity.getIntent().getLongExtra("oldActivity", 0L));
    }

    public static Object removeCallback(long id) {
        return activityCallbacks.remove(id);
    }

    public static void start(Context context, final ActivityControl controller) {
        (new ContainerStarter(context, controller)).start();
    }

    public static void startActivity(Activity activity, Intent intent){
        long id = activityIdCounter.incrementAndGet();
        activityCallbacks.put(id, activity);
        intent.putExtra("oldActivity", id);
        activity.startActivity(intent);
    }
}
