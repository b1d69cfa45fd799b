// Stand-in for the StartApp ad SDK, which is not served: one received native ad.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

public interface NativeAdDetails {
    String getImageUrl();

    String getTitle();

    void sendClick(Context context);
}
