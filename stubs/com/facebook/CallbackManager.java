// Stand-in for the Facebook SDK's CallbackManager: an activity result reaches the callbacks
// registered for its request code, RESULT_OK as success, RESULT_CANCELED as cancel, anything else
// as an error; a result for another code is not answered.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }

    private final List<Object[]> callbacks = new ArrayList<Object[]>();

    /** Called by the stand-in ShareDialog; successResult is what onSuccess receives. */
    public <T> void registerCallback(int requestCode, FacebookCallback<T> callback, T successResult) {
        callbacks.add(new Object[] { requestCode, callback, successResult });
    }

    @SuppressWarnings("unchecked")
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean answered = false;
        for (Object[] c : callbacks) {
            if ((Integer) c[0] != requestCode)
                continue;
            answered = true;
            FacebookCallback<Object> cb = (FacebookCallback<Object>) c[1];
            if (resultCode == Activity.RESULT_OK) {
                cb.onSuccess(c[2]);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                cb.onCancel();
            } else {
                cb.onError(new FacebookException("activity result " + resultCode));
            }
        }
        return answered;
    }
}
