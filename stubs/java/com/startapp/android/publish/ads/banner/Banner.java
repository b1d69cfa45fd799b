// Stand-in for the StartApp ad SDK, which is not served: a plain view that shows where the banner
// sits.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {
    public Banner(Context context) {
        this(context, "Ad banner");
    }

    protected Banner(Context context, String word) {
        super(context);
        setText(word);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 193, 7));
        setTextColor(Color.BLACK);
        setPadding(24, 24, 24, 24);
    }
}
