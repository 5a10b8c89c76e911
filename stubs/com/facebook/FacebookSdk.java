// Stand-in for the Facebook SDK's FacebookSdk.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context ctx) {
    }
}
