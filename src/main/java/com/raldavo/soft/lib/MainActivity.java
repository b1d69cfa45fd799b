/*
 * Home list screen. After Setting.get delivers Data, it activates YandexMetrica when Data carries
 * a key. It then fills recyclerPanel with a PanelAdapter in a one-column grid, hides the loading
 * layout and loads and shows a full-page ad. A tapped picture opens ShowActivity with the
 * adapter's picture id and shows the ad again.
 */
package com.raldavo.soft.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class MainActivity extends AppCompatActivity implements PanelAdapter.ItemClickListener {
    @BindView(R.id.layoutLoading)
    LinearLayout layoutLoading;
    @BindView(R.id.recyclerPanel)
    RecyclerView recyclerPanel;
    @BindView(R.id.layoutAdView)
    LinearLayout layoutAdView;
    private StartAppAd startAppAd;
    private Setting setting;
    private Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setting = new Setting(this);
        setting.fullWindow();
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setting.checkPermissions();

        // The ad object and adapter are set up only inside this callback, so startAppAd is
        // assigned before any list item can be clicked.
        setting.get(new Setting.Callback() {
            @Override
            public void onComplete(Data data, final Context context) {
                MainActivity.this.data = data;
                startAppAd = setting.setAdView(data.getStartApp(), layoutAdView, startAppAd);
                onShow();
            }
        });
    }

    private void onShow() {
        // A key counts only when it is longer than one character, the same rule LauncherActivity
        // applies to the link.
        if (data.getMetrika() != null && data.getMetrika().length() > 1) {
            YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(data.getMetrika()).build();
            YandexMetrica.activate(getApplicationContext(), config);
            // Auto tracking is enabled only after activate has set up the library with the key.
            YandexMetrica.enableActivityAutoTracking(getApplication());
        }

        // A span count of 1 puts one picture per row.
        recyclerPanel.setLayoutManager(new GridLayoutManager(this, 1));
        PanelAdapter adapter = new PanelAdapter(this);
        adapter.setClickListener(this);
        recyclerPanel.setAdapter(adapter);
        layoutLoading.setVisibility(View.GONE);

        // The full-page ad is requested only once the list is in place.
        startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
        startAppAd.showAd();
    }

    @Override
    public void onItemClick(View view, int id) {
        // The adapter passes the clicked picture's id, not its row.
        startActivity(new Intent(this, ShowActivity.class).putExtra("id", id));
        // Shows the same ad object after ShowActivity is started.
        startAppAd.showAd();
    }

    @Override
    public void onBackPressed() {
        // Passes the back press to the ad library first, then finishes as usual.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }
}
