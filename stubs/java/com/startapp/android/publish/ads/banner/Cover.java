// Stand-in for the StartApp ad SDK, which is not served: a plain view that shows where the cover
// ad sits.
package com.startapp.android.publish.ads.banner;

import android.content.Context;

public class Cover extends Banner {
    public Cover(Context context) {
        super(context, "Ad cover");
    }
}
