/* Stand-in for the StartApp ad SDK's set-up (the ad service is not rebuilt here): it does nothing. */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
    public static void init(Activity activity, String devId, String appId, boolean returnAds) {
    }
}
