/*
 * Registers a controller with ActivityUtil and launches ContainerActivity with the returned id,
 * which the activity uses to fetch the controller back.
 */
package center.helps.sdk.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a ContainerActivity that runs the given controller.
 */
public class ContainerStarter {
    private final Context context;
    private final ActivityControl controller;

    public ContainerStarter(Context context, ActivityControl controller) {
        this.context = context;
        this.controller = controller;
    }

    public void start() {
        long id = ActivityUtil.putCallback(controller);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra(ContainerActivity.EXTRA_CONTROLLER_ID, id);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
