// Stand-in for the StartApp ad SDK, which is not served: there is no ad network here, so no ad is
// ever loaded or shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd extends Ad {
    public enum AdMode { FULLPAGE, VIDEO }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode adMode) {
    }

    /** Returns whether an ad was shown: never, as none is loaded. */
    public boolean showAd() {
        return false;
    }

    /** Returns whether an ad took the back press: never, so the screen handles it. */
    public static boolean onBackPressed(Context context) {
        return false;
    }
}
