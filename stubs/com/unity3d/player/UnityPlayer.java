// Stand-in for the Unity engine's UnityPlayer: keeps and logs every message sent to the game.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    /** Each message as {objectName, callbackName, data}, in the order sent. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String objectName, String callbackName, String data) {
        messages.add(new String[] { objectName, callbackName, data });
        Log.i("UnityPlayer", objectName + "." + callbackName + ": " + data);
    }
}
