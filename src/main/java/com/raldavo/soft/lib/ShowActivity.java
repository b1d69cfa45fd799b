/*
 * Shows one bundled picture chosen by the id extra and leads to InstallActivity with the same id.
 * onCreate sets the full window before the layout, binds the views, asks for storage and starts
 * the settings fetch. The fetch's callback runs on the main thread: it keeps the settings, adds
 * the banner, keeps the ad object and then hides the loading layout and loads the picture. The
 * button opens the install screen and then asks the kept ad to show itself.
 */
package com.raldavo.soft.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Shows the picture chosen in the list, and leads on to its install screen.
 */
public class ShowActivity extends AppCompatActivity {
    @BindView(R.id.layoutLoading)
    LinearLayout layoutLoading;
    @BindView(R.id.layoutAdView)
    LinearLayout layoutAdView;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.button)
    Button button;

    /**
     * Assigned only in the settings callback; setAdView hands back the object passed in when there
     * is one, so a second delivery keeps the same ad.
     */
    private StartAppAd startAppAd;
    private Setting setting;
    /**
     * Set from the callback, so it holds an empty Data, not null, when the server gives no answer.
     */
    private Data data;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setting = new Setting(this);
        setting.fullWindow();
        setContentView(R.layout.activity_show);
        ButterKnife.bind(this);
        setting.checkPermissions();

        // Without an id extra this is 0, which loads picture 1.
        id = getIntent().getIntExtra("id", 0);

        setting.get(new Setting.Callback() {
            @Override
            public void onComplete(Data data, final Context context) {
                ShowActivity.this.data = data;
                startAppAd = setting.setAdView(data.getStartApp(), layoutAdView, startAppAd);
                // Runs only after the ad and settings are in place, so the loading layout stays up
                // until the fetch has answered or failed.
                onShow();
            }
        });
    }

    private void onShow() {
        layoutLoading.setVisibility(View.GONE);
        // Pictures are numbered from 1, ids from 0.
        try {
            Picasso.get().load("file:///android_asset/"+String.valueOf(id + 1)+".jpg").into(image);
        }catch (Exception e){}
    }

    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @OnClick(R.id.button)
    public void onViewClicked(View view) {
        startActivity(new Intent(this, InstallActivity.class).putExtra("id", id));
        startAppAd.showAd();
    }
}
