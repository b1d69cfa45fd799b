/*
 * Shows a screen that, once Setting.get has delivered Data, sets up the banner ad, hides the
 * loading layout and opens a rating dialog. The main button drives a two-phase CountDownTimer.
 * Each phase runs 10 seconds at 100 ms ticks and advances a horizontal ProgressDialog by one per
 * tick. The first phase is titled with the download text and shows a video ad at tick 20. The
 * second is titled with the unzip text. When the second phase ends, the install flag turns false
 * and the next click opens LauncherActivity with the same id.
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
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class InstallActivity extends AppCompatActivity {
    @BindView(R.id.layoutLoading)
    LinearLayout layoutLoading;
    @BindView(R.id.layoutAdView)
    LinearLayout layoutAdView;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.button)
    Button button;

    private StartAppAd startAppAd;
    private CountDownTimer countDownTimer;
    private Setting setting;
    private ProgressDialog progressDialog;
    private Data data;
    /**
     * True until the timer's second phase finishes; decides whether a button click runs the timer
     * or opens LauncherActivity.
     */
    private boolean install = true;
    /**
     * Id from the starting intent, 0 when the extra is absent, forwarded unchanged to
     * LauncherActivity.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setting = new Setting(this);
        setting.fullWindow();
        setContentView(R.layout.activity_install);
        ButterKnife.bind(this);
        setting.checkPermissions();

        id = getIntent().getIntExtra("id", 0);

        progressDialog = new ProgressDialog(this, R.style.styleProgressDialog);
        progressDialog.setCancelable(false);
        // A 10 s run at 100 ms intervals gives about 100 ticks, which matches this maximum;
        // onFinish sets 100 in case some ticks fell short.
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        countDownTimer = new CountDownTimer(10000, 100) {
            int tick = 0;
            boolean firstRun = true;
            // Tick 20 is about two seconds into the first phase.
            int adTick = 20;

            @Override
            public void onTick(long l) {
                tick++;
                progressDialog.setProgress(tick);
                // Ticks keep counting on the second run, but firstRun is false then, so the ad is
                // not shown again.
                if (firstRun && tick==adTick){
                    startAppAd.loadAd(StartAppAd.AdMode.VIDEO);
                    startAppAd.showAd();
                }
            }

            @Override
            public void onFinish() {
                tick++;
                progressDialog.setProgress(100);
                // Cancel hides the dialog at the end of each phase; the first-phase branch shows
                // it again with the new title.
                progressDialog.cancel();
                // Resetting the counter makes the second phase fill the bar from 0 again, so
                // firstRun is the only guard against a second ad.
                tick = 0;
                if (firstRun) {
                    progressDialog.setProgress(0);
                    progressDialog.setTitle(R.string.textUnzip);
                    firstRun = false;
                    progressDialog.show();
                    // Restarting from inside onFinish reuses this anonymous instance, so tick and
                    // firstRun keep their state.
                    countDownTimer.start();
                } else {
                    // From here on, a button click opens LauncherActivity instead of running the
                    // timer.
                    install = false;
                    button.setText(R.string.start);
                }
            }
        };

        // Everything that needs Data or the ad object waits for this callback; onShow runs only
        // from here.
        setting.get(new Setting.Callback() {
            @Override
            public void onComplete(Data data, final Context context) {
                InstallActivity.this.data = data;
                // setAdView returns the ad object that later loadAd and showAd calls use.
                startAppAd = setting.setAdView(data.getStartApp(), layoutAdView, startAppAd);
                onShow();
            }
        });
    }

    /**
     * Makes the text scroll, hides the loading layout and opens a rating dialog whose button
     * action depends on the rating.
     */
    private void onShow() {
        try {
            text.setMovementMethod(new ScrollingMovementMethod());
        } catch (Exception e) {
        }

        layoutLoading.setVisibility(View.GONE);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);

        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        // This is the dialog's own button, which shadows the activity's button field inside this
        // method.
        final Button button = dialog.findViewById(R.id.button);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating above 3 (for example 3.5 or 4) opens this package's store page. A
                // rating of 3 or lower opens a mail chooser addressed to Data's email.
                if (rating > 3) {
                    button.setText(R.string.setRate);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setText(R.string.setMail);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String to = data.getEmail();
                            String subject = getString(R.string.app_name);
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            // Uri.encode escapes the address and subject, so a space in the app
                            // name becomes %20 in the mailto query.
                            intent.setData(Uri.parse("mailto:" + Uri.encode(to) + "?subject=" + Uri.encode(subject)));
                            startActivity(Intent.createChooser(intent, "Email"));
                            dialog.dismiss();
                        }
                    });
                    button.setVisibility(View.VISIBLE);
                }
            }
        });

        dialog.show();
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

    /**
     * Bound to the button by the ViewBinding class through a debouncing listener.
     */
    @OnClick(R.id.button)
    public void onViewClicked(View view) {
        if (install){
            try {
                String url = getString(R.string.server)+"/"+getString(R.string.id_app)+"/"+
                        String.valueOf(id)+"_map.zip";
            }catch (Exception e){}

            // Starts the first phase; the non-cancelable dialog stays up through both phases.
            progressDialog.setTitle(R.string.textDownload);
            progressDialog.show();
            countDownTimer.start();
        }else {
            // After both phases have run, the id is handed on and the already created ad is shown.
            startActivity(new Intent(this, LauncherActivity.class).putExtra("id", id));
            startAppAd.showAd();
        }
    }
}
