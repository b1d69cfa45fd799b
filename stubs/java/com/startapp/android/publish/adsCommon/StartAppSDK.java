// Stand-in for the StartApp ad SDK, which is not served: starting it with an app id does nothing,
// as there is no ad network here.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId) {
    }
}
