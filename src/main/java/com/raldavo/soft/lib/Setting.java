package com.raldavo.soft.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/**
 * What every screen shares: the full window, the storage permission, the settings from the
 * server and the ad views.
 */
class Setting {
    private Activity activity;

    Setting(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run before setContentView.
     */
    void fullWindow() {
        // Android throws once content has been added, so moving this call after setContentView
        // fails at run time.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Downloaded maps are written to storage, so the permission is asked for up front.
     */
    void checkPermissions() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The call returns before the user answers, and the answer comes back under request
            // code 1.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Fetches the settings off the main thread and delivers them on it. Without an answer from the
     * server the callback gets an empty Data, so the screen still opens.
     */
    void get(final Callback callback) {
        // The strings are read here, on the main thread. A server string S and an app id A give
        // "S/A/setting.json".
        final String url = activity.getString(R.string.server) + "/" + activity.getString(R.string.id_app) + "/setting.json";
        // Android does not allow network use on the main thread, so the fetch runs on its own
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Data data = null;
                try {
                    try (Reader reader = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
                        // Gson gives null for an empty body. Any failure (bad address, no
                        // connection, bad JSON) also leaves data as null.
                        data = new Gson().fromJson(reader, Data.class);
                    }
                } catch (Exception e) {
                }
                // Both cases end here, so the callback never gets null.
                final Data result = data != null ? data : new Data();
                // The callback runs on the main thread because it touches views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(result, activity);
                    }
                });
            }
        }).start();
    }

    /**
     * Starts the ad SDK with the settings' app id and puts a banner into the layout. Returns the ad
     * to keep, a new one when none is passed in.
     */
    StartAppAd setAdView(String appId, LinearLayout layout, StartAppAd startAppAd) {
        // The SDK is started on every call, with whatever id the settings hold, including null
        // from an empty Data.
        StartAppSDK.init(activity, appId);
        // Each call adds one more banner to the layout.
        layout.addView(new Banner(activity));
        return startAppAd != null ? startAppAd : new StartAppAd(activity);
    }

    interface Callback {
        void onComplete(Data data, Context context);
    }
}
