/*
 * Once Setting.get delivers Data, sets up the banner ad, hides the loading layout and adds a Cover
 * ad to the ad page layout. Each button click runs a two-phase, 10-second CountDownTimer that
 * fills a ProgressDialog titled first with the search text, then with the launch text. The first
 * phase shows a video ad at tick 10. When the second phase ends, the activity launches the
 * com.mojang.minecraftpe package if it is installed and Data's link is empty. Otherwise a dialog
 * opens MainActivity plus either that link or the package's store page.
 */
package com.raldavo.soft.lib;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.startapp.android.publish.ads.banner.Cover;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class LauncherActivity extends AppCompatActivity {
    @BindView(R.id.layoutLoading)
    LinearLayout layoutLoading;
    @BindView(R.id.layoutAdView)
    LinearLayout layoutAdView;
    @BindView(R.id.layoutAdPage)
    LinearLayout layoutAdPage;
    @BindView(R.id.button)
    Button button;

    private StartAppAd startAppAd;
    private CountDownTimer countDownTimer;
    private Setting setting;
    private ProgressDialog progressDialog;
    private Data data;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setting = new Setting(this);
        setting.fullWindow();
        setContentView(R.layout.activity_launcher);
        ButterKnife.bind(this);
        setting.checkPermissions();

        id = getIntent().getIntExtra("id", 0);

        progressDialog = new ProgressDialog(this, R.style.styleProgressDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        countDownTimer = new CountDownTimer(10000, 100) {
            int tick = 0;
            boolean firstRun = true;
            // Tick 10 is about one second into the first phase.
            int adTick = 10;

            @Override
            public void onTick(long l) {
                tick++;
                progressDialog.setProgress(tick);
                if (firstRun && tick==adTick){
                    startAppAd.loadAd(StartAppAd.AdMode.VIDEO);
                    startAppAd.showAd();
                }
            }

            @Override
            public void onFinish() {
                tick++;
                progressDialog.setProgress(100);
                progressDialog.cancel();
                // Resetting the counter makes the second phase fill the bar from 0.
                tick = 0;
                if (firstRun) {
                    progressDialog.setProgress(0);
                    progressDialog.setTitle(getString(R.string.launch));
                    firstRun = false;
                    progressDialog.show();
                    countDownTimer.start();
                } else {
                    // Resets firstRun so the next button click repeats the two-phase sequence with
                    // its ad.
                    firstRun = true;

                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launch entry.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                    // A link counts only when it is longer than one character, so null, "" or "x"
                    // all leave hasLink false.
                    Boolean hasLink = false;
                    if (data.getLink() != null && data.getLink().length()>1){
                        hasLink = true;
                    }

                    // A set link takes the dialog path even when the package is installed.
                    if (intent == null || hasLink) {
                        final Dialog dialog = new Dialog(LauncherActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_update);

                        // The listener needs a final copy because hasLink is reassigned above.
                        final Boolean useLink = hasLink;
                        Button button = dialog.findViewById(R.id.button);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // MainActivity starts first, so the link or store page opens on
                                // top of it, and back returns there.
                                dialog.dismiss();
                                startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                                startAppAd.showAd();
                                if (useLink){
                                    Intent link = new Intent(Intent.ACTION_VIEW);
                                    link.setData(Uri.parse(data.getLink()));
                                    startActivity(link);
                                }else {
                                    Intent link = new Intent(Intent.ACTION_VIEW);
                                    link.setData(Uri.parse("market://details?id=com.mojang.minecraftpe"));
                                    startActivity(link);
                                }
                            }
                        });

                        dialog.show();
                    } else {
                        // Installed and no link: the package is launched directly, with no dialog.
                        startActivity(intent);
                    }
                }
            }
        };

        // Data and the ad object exist only after this callback, which also triggers onShow.
        setting.get(new Setting.Callback() {
            @Override
            public void onComplete(Data data, final Context context) {
                LauncherActivity.this.data = data;
                startAppAd = setting.setAdView(data.getStartApp(), layoutAdView, startAppAd);
                onShow();
            }
        });
    }

    private void onShow() {
        layoutLoading.setVisibility(View.GONE);

        // Adds a Cover ad sized to its content to the ad page layout.
        Cover cover = new Cover(this);
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        coverParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        coverParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutAdPage.addView(cover, coverParams);
    }

    @Override
    public void onBackPressed() {
        // Passes the back press to the ad library first, then finishes as usual.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The run ends with the screen, so it shows no dialog or screen from a destroyed one.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @OnClick(R.id.button)
    public void onViewClicked(View view) {
        // Each click starts a fresh timer run. It reuses the timer's current firstRun and tick
        // state.
        progressDialog.setTitle(getString(R.string.search));
        progressDialog.show();
        countDownTimer.start();
    }
}
