/*
 * Shows a saved image whose file path arrives in the "temp_savedPath" extra, with share, delete
 * and home actions and, when online, a bottom banner ad. onCreate sizes the icons and image area
 * from the screen, reads connectivity once, wires the click handlers and decodes the file at
 * reduced size. Share sends the file through a FileProvider uri together with a store link, but
 * only if the device was online at creation; otherwise a no-internet dialog appears. Delete asks
 * for confirmation, removes the file, asks the media scanner to rescan the path, passes the path
 * to applicationcreationactivity.update and closes the screen.
 */
package com.dorlabex.womentraditional;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class previewactivity extends AppCompatActivity {

    Context context;
    Toolbar toolbar;
    /**
     * Set once in onCreate from the starting intent; delete and share both build a File from it.
     */
    String savedImagePath;
    ImageView savedImageView;
    ImageView shareView;
    ImageView deleteView;
    ImageView homeView;

    Bitmap savedBitmap;
    RelativeLayout imageLayout;
    Dialog noInternetDialog;

    ConnectionDetector connectionDetector;
    /**
     * Read once in onCreate; it decides whether the banner loads and whether share goes ahead.
     */
    boolean isConnected;
    Button deleteConfirmButton;
    Button deleteCancelButton;
    Dialog deleteDialogBox;
    /*
   *TextView for delete dialog Title
     */
    private TextView dialogTitle;
    /*
       *TextView for no internet dialog Title
         */
    private TextView noInternetTitle;
    private Button noInternetButton;
    /**
     * Measured in onCreate; the dialogs, icons and image area are sized as fractions of these
     * values.
     */
    int screenWidth;
    int screenHeight;


    /*
   method for loading the Banner part of previewactivity
    */
    private void showBannerAd() {
        /*
        * This method shows the bottom layout and loads the bottom banner with the id from string
        */
        try {
            // The banner container is made visible only here, so offline it keeps the visibility
            // given in the layout.
            LinearLayout displayAd = findViewById(R.id.banner_lay_shareLayout);
            displayAd.setVisibility(View.VISIBLE);
            // densitypixel(5) multiplies 5 by xdpi / 160 and rounds, so with an xdpi of 320 the
            // spacer is 10 pixels tall.
            RelativeLayout bottomBanner = findViewById(R.id.share_space);

            /*
           * putting space in front of the bottombanner
            */
            bottomBanner.getLayoutParams().height = mainlauncheractivity.densitypixel(5);

                          /*
          *creating instance of adview
           */
            AdView mAdView = new AdView(this);
            // Size and unit id are set before the view is added and loaded.
            mAdView.setAdSize(AdSize.BANNER);

            mAdView.setAdUnitId(getResources().getString(R.string.smallbanner));

            /*
     * finding the Layout id of the BannerShareLayout  and adding View to it
      */

            FrameLayout bannerShare = findViewById(R.id.bannerShare);

            bannerShare.addView(mAdView);

           /*
            * building ad from the instance of the adrequest
            */
            AdRequest adRequest = new AdRequest.Builder().build();

             /*
            * Loading the adrequest
             */
            mAdView.loadAd(adRequest);

        } catch (Exception e) {

            // Any failure while building the banner is dropped, leaving the screen without an ad.
            return;

        }
    }


    /**
     * Tells the user that sharing needs a connection; it is only opened from the share button.
     */
    public void applicationpreviewnointernet() {

        noInternetDialog = new Dialog(this);
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.nointernetdialogue);
        // Width is screenWidth / 1.2 cast to int, so a 1080-pixel screen gives 900; height wraps
        // the content.
        noInternetDialog.getWindow().setLayout((int) (screenWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
        noInternetDialog.show();
        // Not cancelable, so back presses and outside touches leave it open; only the OK button
        // dismisses it.
        noInternetDialog.setCancelable(false);

        noInternetTitle = noInternetDialog.findViewById(R.id.txt_title);
        noInternetTitle.setText("OOPS,No Internet");

        noInternetButton = noInternetDialog.findViewById(R.id.btn_exit);
        noInternetButton.setText("OK");

        noInternetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                noInternetDialog.dismiss();
            }
        });

    }


    /**
     * Builds the confirmation dialog each time delete is tapped; only Yes touches the file.
     */
    public void deleteDialog()
    {
        deleteDialogBox = new Dialog(this);
        deleteDialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialogBox.setContentView(R.layout.applicationlayoutexit);
        // Same sizing as the no-internet dialog: 900 pixels wide on a 1080-pixel screen.
        deleteDialogBox.getWindow().setLayout((int) (screenWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteDialogBox.show();
        deleteDialogBox.setCancelable(false);

        /*
        *finding TextView for the dialog box Title
        */
        dialogTitle = deleteDialogBox.findViewById(R.id.txt_title);
        dialogTitle.setText("delete selected item?");
                /*
        * finding Button id of cancelbox from the xml
         */
        deleteCancelButton = deleteDialogBox.findViewById(R.id.btn_cancel);
        deleteCancelButton.setText("No");
        /*
       * finding Button id of exitbox from the xml
         */
        deleteConfirmButton = deleteDialogBox.findViewById(R.id.btn_exit);
        deleteConfirmButton.setText("Yes");

        deleteConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The File is built from the path when Yes is pressed, the same path that was
                // decoded in onCreate.
                File savedfile = new File(savedImagePath);
                savedfile.delete();
                // Asks the media scanner to look at the path again, so media listings can drop the
                // removed file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedfile)));
                // Passes the deleted path and true to the creation screen before this screen
                // closes.
                applicationcreationactivity.update(savedImagePath,true);
                finish();
            }

        });

        deleteCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only the dialog; the file and this screen stay as they are.
                deleteDialogBox.cancel();
            }

        });
    }
            

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.previewlayout);

        /*
        Displaymetrics instance for getting screenWidth in Pixels
         */
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        shareView = findViewById(R.id.share);
        homeView = findViewById(R.id.home);
        // On a 1080-pixel screen, home is 108 square, while share and delete are 77 wide by 108
        // tall.
        homeView.getLayoutParams().width = screenWidth / 10;
        homeView.getLayoutParams().height = screenWidth / 10;
        shareView.getLayoutParams().width = screenWidth / 14;
        shareView.getLayoutParams().height = screenWidth / 10;
        deleteView = findViewById(R.id.delete);
        deleteView.getLayoutParams().width = screenWidth / 14;
        deleteView.getLayoutParams().height = screenWidth / 10;

        connectionDetector = new ConnectionDetector(this);
        isConnected = connectionDetector.isConnectingToInternet();

        // The banner is requested only when online at creation.
        if (isConnected) {
            showBannerAd();

        }

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog();
            }


        });


        homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs first, so this screen leaves the back stack and back from the first
                // page does not return here.
                finish();
                Intent i = new Intent(previewactivity.this, applicationfirstpage.class);
                startActivity(i);
            }


        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the connectivity read in onCreate, not the state at the moment of the tap.
                if (isConnected) {
                    String storeUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    // FileProvider turns the path into a content uri under this authority; if the
                    // path lies outside the directories that provider exposes, getUriForFile
                    // throws IllegalArgumentException.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(previewactivity.this,
                            "com.dorlabex.womentraditional.provider", new File(savedImagePath)));
                    // The text extra carries a store link built from this package name, next to
                    // the image stream.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Share this URL : " + storeUrl);
                    if (shareIntent != null) {
                        startActivity(Intent.createChooser(shareIntent, "Share Saved Image using "));

                    }

                } else {
                    applicationpreviewnointernet();
                }

            }
        });

        imageLayout = findViewById(R.id.image_layout);
        savedImageView = findViewById(R.id.saved_image);

        context = this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        /*
         * Implementing Toolbar Back Button.
         * back will go to previous Activity*/
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewactivity.this.finish();
            }
        });

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks the decoder for a subsampled bitmap, several times smaller per side than the file,
        // which keeps memory low for a preview.
        options.inSampleSize = 3;

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so this screen must be started
        // with an intent that carries this key.
        savedImagePath = extras.getString("temp_savedPath");

        // decodeFile returns null when the file is missing or is not a decodable image; the image
        // view then stays empty.
        savedBitmap = BitmapFactory.decodeFile(savedImagePath, options);

        if (savedBitmap != null) {
            savedImageView.setImageBitmap(savedBitmap);
        }

        // Image area and image are sized from the screen height: a 2000-pixel-tall screen gives
        // 800, and the image becomes 800 square.
        imageLayout.getLayoutParams().height = (int) (screenHeight / 2.5);
        savedImageView.getLayoutParams().height = (int) (screenHeight / 2.5);
        savedImageView.getLayoutParams().width = (int) (screenHeight / 2.5);

        if (savedBitmap != null) {
            savedImageView.setImageBitmap(savedBitmap);
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        // Uri naming a drawable resource of this package by its resource name.
        Uri insideUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/drawable/nscrollimage1");

        shareIntent.setType("image/*");

        shareIntent.putExtra(Intent.EXTRA_STREAM, insideUri);

        getPackageManager().queryIntentActivities(shareIntent, 0);

    }

}
