package com.dorlabex.womentraditional;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class mainlauncheractivity extends AppCompatActivity {
    static Context appContext;

    ImageView iconView;
    Timer timer;
    TimerTask timerTask;
    public static InterstitialAd interstitialAd ;

    static
    public boolean isStarted = false;
    final Handler handler = new Handler();
    int elapsedTicks = 0;
    private int screenWidth;
    boolean isConnected;
    ConnectionDetector connectionDetector;
    private int screenHeight;
    public static boolean adDisabled=false;


    //method for loading the main Adrequest for Mainlaucher Ad
    private void loadAdRequest() {
        try {
            /*
          Adrequest Builder
             */
            AdRequest adRequest = new AdRequest.Builder().build();

            /*
            Loading Adrequest in the interstitial Ad
             */

            interstitialAd.loadAd(adRequest);
        }
        catch (Exception e)
        {
            // Load errors are only printed; the tick limit then moves on to the first page.
            e.printStackTrace();
        }
    }
 /*
        converts density pixel to pixel
         */
    public static int densitypixel(int scale) {
        // Scales by xdpi/160; for example, xdpi 320 with scale 5 gives 10 px. appContext must
        // already be set by this activity's onCreate, or the call fails.
        float x = appContext.getResources().getDisplayMetrics().xdpi;
        return Math.round((x / DisplayMetrics.DENSITY_DEFAULT) * scale);
    }

    /*
    initialising the TimerTask that checks on every tick whether the interstitial Ad is loaded
     */

    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                /* handler for co-ordinating switching between different activities */
                elapsedTicks++;

                // The TimerTask runs on the Timer's background thread. Posting to handler, created
                // on the main thread with the activity, keeps the ad and activity calls on the
                // main thread.
                handler.post(new Runnable() {
                    public void run() {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            // The null check keeps cancellation to one pass; timer is cleared so
                            // later posted checks skip it.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }

                            /*
                        if interstitial Ad is not loaded after 15 ticks the first page is started
                         */

                        } else if (elapsedTicks > 14) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                            Intent i = new Intent(mainlauncheractivity.this, applicationfirstpage.class);
                            startActivity(i);
                            finish();

                        }
                    }
                });

            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the launch screen is up.
        return;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
        * getting context
         */
        appContext = this;

        /*
        * setting boolean value
         */
        isStarted = true;

        try {
            setContentView(R.layout.mainlauncherlayout);

            /*DisplayMetrics instance for getting screenWidth in Pixels*/
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

            /*Initializing ConnectionDetector instance*/
            connectionDetector = new ConnectionDetector(this);
            isConnected = connectionDetector.isConnectingToInternet();

            iconView = findViewById(R.id.icon);
            iconView.getLayoutParams().width = screenWidth / 3;
            iconView.getLayoutParams().height = screenWidth / 3;

            if (isConnected) {
                /*
                * initializing interstitial Ad
                 */
                interstitialAd = new InterstitialAd(this);

                /*
                * BigAd Unit Id for MainLauncher
                 */
                interstitialAd.setAdUnitId(getResources().getString(R.string.mainlauncherbigad));
                loadAdRequest();
                startTimer();



                /*
                * setting up interstitial LaunchAd
                 */
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        /*
                        setting interstitial as null
                         */
                        interstitialAd = null;
                        Intent i = new Intent(mainlauncheractivity.this, applicationfirstpage.class);
                        startActivity(i);
                        finish();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                    }
                });

            }

             /*
                        starting mainactivity via handler with delay
                         */


            else {
                // Without a connection no ad is requested; the first page opens after one second.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This method will be executed once the timer is over
                        Intent i = new Intent(mainlauncheractivity.this, applicationfirstpage.class);
                        startActivity(i);
                        finish();
                    }
                }, 1000);

            }
        }
        catch (Exception e)
        {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed launcher stops ticking, so it neither shows the ad nor opens the first page.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        // The first tick runs immediately, then every 500 ms.
        timer.schedule(timerTask, 0, 500);
    }
}
