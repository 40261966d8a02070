/*
 * Runs an editing screen that lays the user's image, held in the shared AppListHolder.bitmap, over
 * a chosen suit picture and background, then saves the composed layout as a JPEG. onCreate sizes
 * every control from the screen width and loads the suit picked before this screen. It also sets
 * up a bottom thumbnail panel whose ThumbnailAdapter swaps the shared currentImages array between
 * suit and gradient sets, while currentMode tells the click handler which one applies. The gallery
 * button opens a camera-or-gallery dialog whose result, in onActivityResult, stores the image URI
 * in AppListHolder and starts the freehand crop screen; onResume redisplays the shared bitmap
 * whenever it is set. Saving snapshots mainLayout into the app-named folder and may show an
 * interstitial ad before nexttopreview opens the preview with the saved path.
 */
package com.dorlabex.womentraditional;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorlabex.womentraditional.Suit.backgroundcolor.ColorPickerDialog;
import com.dorlabex.womentraditional.Suit.freehandcrop.freehandcropactivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Editor state lives in fields because the many anonymous listeners in onCreate read and write it;
 * the static fields outlive a single instance and are reachable from other classes in the package.
 */
@SuppressLint("NewApi")
public class applicationamend extends AppCompatActivity {

    /**
     * Request codes let onActivityResult tell a camera result (121) from a gallery pick (212);
     * they only need to differ from each other.
     */
    int cameraRequestCode = 121;
    int galleryRequestCode = 212;
    /**
     * Static view that save() snapshots and whose background the color picker and the gradient
     * panel both set, so the last of the two wins.
     */
    static RelativeLayout mainLayout;
    RelativeLayout galleryLayout;
    /**
     * Written twice in onCreate; the second reading, from the default display, is the one the
     * later layout sizes and the saved image's dimensions use.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Holds this activity as a Context; the camera button uses it for the FileProvider authority
     * and the package manager lookup.
     */
    static Context activity;
    private LayoutInflater inflater;
    Gallery galleryView;
    /**
     * Points at whichever array the newest ThumbnailAdapter was built with, so the item click
     * listener indexes the set the panel is showing.
     */
    int[] currentImages;
    /**
     * Either "suits" or "bgs", set when a panel opens; null until the first one does.
     */
    String currentMode;
    static int selectedIndex;
    Uri imageUri;
    /**
     * Toggled by each horizontal flip in flipImage, so repeated taps alternate between mirrored
     * and normal.
     */
    boolean flipped = false;
    ThumbnailAdapter thumbnailAdapter;
    ImageView cropImage;
    String savedPath;
    ImageView suitImageView;
    File savedFile;
    File saveDirectory;
    /**
     * Set true just before starting the crop screen and false when the user confirms exit.
     */
    public static boolean exitRequested;
    Toolbar toolbar;
    LinearLayout mainLine;
    ImageView videoAdView;
    Animation pulseAnimation;
    /**
     * Record which set the open panel lists; the suit and gradient buttons read them to decide
     * whether a tap switches the panel's content.
     */
    boolean suitsShown;
    boolean gradientsShown;
    TextView overlayText;
    ConnectionDetector connectionDetector;
    /**
     * Sampled once in onCreate, so later connectivity changes are not seen; it gates the rewarded
     * ad, the backup interstitial and the ad logic in save().
     */
    boolean isOnline;
    TextView titleText;
    ImageView closeButton;
    Dialog exitDialogView, noInternetDialog;
    Button openGalleryButton, openCameraButton,suitButton,gradientButton,galleryButton,colorButton,noInternetButton;
    TextView noInternetTitle;
    /**
     * Counts saves made while online; reset to zero on the third one when no interstitial is
     * ready.
     */
    int saveCount;
    int clickPosition;
    /**
     * Fifteen entries indexed by selectedIndex, so AppListHolder.selectedPosition must lie in 0 to
     * 14.
     */
    int[] suitImages = {R.drawable.saree1, R.drawable.saree2, R.drawable.saree3, R.drawable.saree4, R.drawable.saree5,
            R.drawable.saree6, R.drawable.saree7, R.drawable.saree8, R.drawable.saree9,
            R.drawable.saree10, R.drawable.saree11, R.drawable.saree12, R.drawable.saree13,
            R.drawable.saree14, R.drawable.saree15};

    /**
     * Twenty background drawables shown when the panel is in "bgs" mode; a click sets the chosen
     * one as mainLayout's background.
     */
    int[] gradientImages = {R.drawable.g1, R.drawable.g2, R.drawable.g3, R.drawable.g4, R.drawable.g5,
            R.drawable.g6, R.drawable.g7, R.drawable.g8, R.drawable.g9,
            R.drawable.g10, R.drawable.g11, R.drawable.g12, R.drawable.g13,
            R.drawable.g14, R.drawable.g15, R.drawable.g16, R.drawable.g17,
            R.drawable.g18, R.drawable.g19, R.drawable.g20};
    /**
     * Created in onCreate only when online and the launcher activity's interstitial is null;
     * otherwise it stays null, which save() checks before use.
     */
    InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    private ProgressDialog adProgressDialog;
    /**
     * Starting color handed to the picker; each choice overwrites it, so the picker reopens on the
     * last color chosen.
     */
    int backgroundColor=Color.GREEN;
    int overlayTextSize = 30;
    /**
     * Distance from the touch point to the overlay text's margins, captured on touch-down so
     * dragging keeps the text at the same spot under the finger.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * Cleared when a second finger lifts from the overlay text.
     */
    float[] touchMatrix = null;
    /**
     * Consulted only when a third online save finds no interstitial ready: while false, the save
     * counter restarts.
     */
    boolean skipAd=false;


    /**
     * Broadcasts a media-scan request for the file so gallery apps list a newly written image
     * without waiting for a full rescan.
     */
    private void scanFile(File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }


    //--------------method to load interstitial ad-----------------//
    private void loadInterstitialAd() {
        // Failures building or sending the request are only printed, so save() later finds the ad
        // not loaded and goes straight to the preview.
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //-------------method to select color using color picker---------------//
    private void showColorPicker() {

        // The picker reports through the two-argument callback, which records the color in
        // backgroundColor and paints mainLayout, replacing any gradient set from the panel.
        ColorPickerDialog builder = new ColorPickerDialog(this, backgroundColor, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {

            }

            @Override
            public void onColorSelected(int color, Boolean b) {
                backgroundColor = color;
                mainLayout.setBackgroundColor(backgroundColor);


            }

        });
        builder.show();

    }


    //==========================when no internet connection is available===========================//
    public void dialogfornointernetconnection() {

        // Built fresh on each call; width is the screen width divided by 1.2, so 1080 px gives 900
        // px, and the height wraps its content.
        noInternetDialog = new Dialog(this);
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.nointernetdialogue);
        noInternetDialog.getWindow().setLayout((int) (screenWidth / 1.2), WindowManager.LayoutParams.WRAP_CONTENT);
        noInternetDialog.show();
        // Not cancelable, so only the OK button closes it.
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

    //------------dialog for exiting from application---------------//
    public void exitDialog() {
        // The back key lands here instead of closing the screen; the dialog uses the same 1/1.2
        // width sizing as the no-internet dialog and can only be closed by its two buttons.
        exitDialogView = new Dialog(this);
        exitDialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialogView.setContentView(R.layout.applicationlayoutexit);
        exitDialogView.getWindow().setLayout((int) (screenWidth / 1.2), WindowManager.LayoutParams.WRAP_CONTENT);
        exitDialogView.show();
        exitDialogView.setCancelable(false);
        TextView title = exitDialogView.findViewById(R.id.txt_title);
        title.setText("Do you want to exit?");
        title.setVisibility(View.VISIBLE);
        Button noButton = exitDialogView.findViewById(R.id.btn_cancel);
        noButton.setText("Cancel");
        Button yesButton = exitDialogView.findViewById(R.id.btn_exit);
        yesButton.setText("Exit");
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag set before the crop screen was started, then finishes this
                // activity.
                exitRequested = false;
                applicationamend.this.finish();
                exitDialogView.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialogView.cancel();
            }
        });
    }

    //-------------method to flip the image displayed on the imageview--------------//
    public Bitmap flipImage(Bitmap selectedBitmap, int type) {
        // Builds a transform and returns a new bitmap, leaving the input unchanged. Type 1 mirrors
        // vertically every time. Type 2 mirrors horizontally on one call and applies an identity
        // scale on the next; because the caller always passes the unflipped shared bitmap, taps
        // alternate between mirrored and normal. Any other type returns null.
        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2) {
            if (!flipped) {
                matrix.preScale(-1.0f, 1.0f);
                flipped = true;
            } else {
                matrix.postScale(1.0f, 1.0f);
                flipped = false;
            }
        } else {
            return null;
        }
        // Copies the whole source through the matrix with filtering; only sign flips are applied,
        // so width and height are unchanged.
        return Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight(), matrix, true);
    }

    //------------method to go to preview from this activity---------------//
    public void nexttopreview() {
        // Needs savedFile to be set, which save() does before every path that reaches here; the
        // preview receives index 1 and the saved JPEG's absolute path.
        Intent intent = new Intent(applicationamend.this, previewactivity.class);
        intent.putExtra("index", 1);
        intent.putExtra("temp_savedPath", savedFile.getAbsolutePath());
        startActivity(intent);

    }


    //---------------the method that runs after selecting the image from camera or gallery--------------//
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Exceptions are caught here, so a failure leaves this screen as it was with no crop
        // screen started.
        try {
            // Cancelled pickers return a non-OK result and are ignored.
            if (resultCode == RESULT_OK) {

                if (requestCode == galleryRequestCode) {

                   // The picked image's URI goes to the shared holder for the crop screen;
                   // CLEAR_TOP closes activities above an existing crop screen in the task rather
                   // than stacking a second copy.
                   AppListHolder.imageUri = data.getData();
                    Intent intent = new Intent(applicationamend.this,
                            freehandcropactivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    exitRequested = true;
                    startActivity(intent);
                }
                else if (requestCode == cameraRequestCode) {
                    if (resultCode == RESULT_OK) {
                         // The camera writes to the file chosen in openCameraGallery, so the URI
                         // is rebuilt from AppListHolder.tempFile instead of read from data, which
                         // can be null when EXTRA_OUTPUT was supplied.
                         AppListHolder.fromCamera = true;
                        AppListHolder.imageUri = Uri.fromFile(AppListHolder.tempFile);
                        Intent intent = new Intent(applicationamend.this,
                                freehandcropactivity.class);
                        exitRequested = true;
                        startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    //----------------------when back button is pressed---------------------//
    @Override
    public void onBackPressed() {

     exitDialog();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked, so the width-based sizes computed below stay valid.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.amendlayout);

        activity = applicationamend.this;

        //-------------------initialising the toolbar--------------------//
        toolbar = findViewById(R.id.editToolbar);
        videoAdView = findViewById(R.id.videoad);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // First reading of the screen size; closeButton is sized from it before the display
        // metrics below replace the static fields.
        DisplayMetrics metrics = applicationamend.this.getApplicationContext()
                .getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        connectionDetector = new ConnectionDetector(getApplicationContext());
        isOnline = connectionDetector.isConnectingToInternet();


        //------------------on clicking the `video ad`-------------------//
        videoAdView.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Shows the spinner while loading; the listener set
                                               // near the end of onCreate plays the video once it
                                               // loads and dismisses the spinner on load or
                                               // failure.
                                               if (isOnline) {
                                                   adProgressDialog.show();
                                                   rewardedVideoAd.loadAd(getString(R.string.rewarded_video_ad_id),
                                                           new AdRequest.Builder().build());

                                               } else {
                                                   dialogfornointernetconnection();
                                               }
                                           }
                                       }
        );





        if (isOnline) {
            // A backup interstitial is loaded only when the launcher activity has none; when it
            // has one, save() uses that instead.
            if (mainlauncheractivity.interstitialAd == null) {


                //--------------initialising the interstitial ad--------------//
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_save));
                loadInterstitialAd();

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                            // Closing the ad nulls the field, so later saves fall through to the
                            // other branches, then opens the preview for the file save() has just
                            // written.
                            interstitialAd = null;

                            nexttopreview();

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                    }
                });


            }
        }

        //------------pulsing animation for the video ad icon------------//
        pulseAnimation = new ScaleAnimation(
                1.0f, 0.9f, // Start and end values for the X axis scaling
                1.0f, 0.9f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        // With REVERSE and INFINITE repeats, one 200 ms pass shrinks the icon to 90% about its
        // centre and the next grows it back, a 400 ms pulse.
        pulseAnimation.setDuration(200); // animation duration
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE); // animation repeat
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        videoAdView.startAnimation(pulseAnimation);
        suitButton = findViewById(R.id.suit);
        colorButton = findViewById(R.id.bg);
        galleryButton = findViewById(R.id.gallry);
        gradientButton = findViewById(R.id.pattern);
        closeButton = findViewById(R.id.close);
        titleText = findViewById(R.id.txt_title);

        // Sized from the first metrics reading, a sixteenth of width and of height: 67 by 120 px
        // on a 1080 by 1920 screen.
        closeButton.getLayoutParams().width = screenWidth / 16;
        closeButton.getLayoutParams().height = screenHeight / 16;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryLayout.setVisibility(View.GONE);
            }
        });
        // Second reading, from the default display, replaces the static size fields used from here
        // on.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        mainLine = findViewById(R.id.mainline);
        // Bottom bar spans the width at a fifth of it in height, and each of the four buttons is a
        // square a tenth of the width: 216 px and 108 px on a 1080 px screen.
        mainLine.getLayoutParams().width = screenWidth;
        mainLine.getLayoutParams().height = screenWidth / 5;
        suitButton.getLayoutParams().width = screenWidth / 10;
        suitButton.getLayoutParams().height = screenWidth / 10;
        galleryButton.getLayoutParams().width = screenWidth / 10;
        galleryButton.getLayoutParams().height = screenWidth / 10;
        gradientButton.getLayoutParams().width = screenWidth / 10;
        gradientButton.getLayoutParams().height = screenWidth / 10;
        colorButton.getLayoutParams().width = screenWidth / 10;
        colorButton.getLayoutParams().height = screenWidth / 10;
        galleryLayout=findViewById(R.id.gallery_layout);
        // The thumbnail panel is full width and half as tall, 540 px on a 1080 px screen.
        galleryLayout.getLayoutParams().width = screenWidth;
        galleryLayout.getLayoutParams().height = screenWidth / 2;

        galleryView = findViewById(R.id.gal);
        mainLayout = findViewById(R.id.main_layout);
        suitImageView = findViewById(R.id.suits);


        //----------------creating an overlay text------------------//
        overlayText = new TextView(this);
        // Size 30 is in scale-independent pixels, the unit setTextSize uses by default.
        overlayText.setTextSize(overlayTextSize);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Starts 10 px from the top-left; from then on its left and top margins are the position
        // the drag handler edits.
        layoutParams.leftMargin = 10;
        layoutParams.topMargin = 10;
        layoutParams.bottomMargin = -10;
        layoutParams.rightMargin = -10;
        overlayText.setLayoutParams(layoutParams);
        mainLayout.addView(overlayText);
        overlayText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("NewApi")
            public boolean onTouch(View view, MotionEvent event) {
                // Raw coordinates are relative to the screen, so they stay steady while the view
                // itself moves under the finger.
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                // Masking drops the pointer index bits so multi-touch actions still match the
                // cases below.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Stores touch minus margin: with leftMargin 10 and a touch at raw x 100,
                        // the offset is 90.
                        dragOffsetX = X - lParams.leftMargin;
                        dragOffsetY = Y - lParams.topMargin;

                        break;

                    case MotionEvent.ACTION_UP:
                        dragOffsetX = X - lParams.leftMargin;
                        dragOffsetY = Y - lParams.topMargin;
                    break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Only clears touchMatrix; the margins are left as they are.
                        touchMatrix = null;

                        break;
                    case MotionEvent.ACTION_MOVE:

                    {

                        // Continuing the example, a move to raw x 150 gives leftMargin 150 - 90 =
                        // 60, a 50 px shift matching the finger.
                        lParams.leftMargin = X - dragOffsetX;
                        lParams.topMargin = Y - dragOffsetY;
                        // Negative right and bottom margins let the view extend past the parent's
                        // right and bottom edges instead of having its size squeezed there.
                        lParams.rightMargin = -250;
                        lParams.bottomMargin = -250;
                        view.setLayoutParams(lParams);
                    }

                    break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                mainLayout.invalidate();
                // Returning true consumes the down event, which is what makes the view receive the
                // following move and up events.
                return true;
            }
        });

        // The suit chosen before this screen indexes suitImages directly, so it must lie within 0
        // to 14.
        selectedIndex = AppListHolder.selectedPosition;

        /*Showing the selected suit*/
        suitImageView.setImageResource(suitImages[selectedIndex]);


        // The first tap strips the suit picture's click and touch handlers, so later taps on it do
        // nothing.
        suitImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suitImageView.setOnTouchListener(null);
                suitImageView.setOnClickListener(null);
                suitImageView.setClickable(false);
            }
        });


        cropImage = findViewById(R.id.crpImage);


        //------------------an custom touch listener for edit mode---------------------//
        cropImage.setOnTouchListener(new ImageTouchListener());

        galleryView.setSelection(1);
        galleryView.setSpacing(0);


        // Saved images go to a folder named after the app at the root of external storage, created
        // on first run if missing.
        saveDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + getString(R.string.app_name));
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }


        //--------------------on selecting an item from gallery--------------//
        galleryView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {

                // Scrolling updates selectedIndex and redraws the thumbnails but does not change
                // the suit; only a click applies it.
                selectedIndex = position;

                thumbnailAdapter.notifyDataSetChanged();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //--------------------on clicking the gallery after scrolling----------------//
        galleryView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                // currentMode decides what a click changes: in suits mode the suit picture, in bgs
                // mode mainLayout's background, which replaces any picked color.
                if (currentMode.equalsIgnoreCase("suits")) {

                    selectedIndex = position;
                    suitImageView.setImageResource(currentImages[position]);
                    thumbnailAdapter.notifyDataSetChanged();

                } else if (currentMode.equalsIgnoreCase("bgs")) {

                    mainLayout.setBackgroundResource(currentImages[position]);
                }
                // Any item click closes the panel.
                galleryLayout.setVisibility(View.GONE);

            }
        });

        //------------------on clicking the suit button on bottom---------------//
        suitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the suit list when the panel is hidden. If the panel is open on gradients,
                // it switches to suits. If suits are already listed, it leaves the panel open and
                // suitsShown set, so a repeat tap does not close it; the close button or picking
                // an item does.
                if (galleryLayout.isShown() == false) {

                    suitButton.setBackgroundResource(R.drawable.suit);
                    titleText.setText("Suit selection");
                    galleryLayout.setVisibility(View.VISIBLE);
                    galleryLayout.bringToFront();
                    currentMode = "suits";
                    thumbnailAdapter = new ThumbnailAdapter(suitImages);
                    galleryView.setSpacing(0);
                    galleryView.setAdapter(thumbnailAdapter);
                    suitsShown = true;

                } else {
                    suitsShown = !gradientsShown;
                    if (gradientsShown == true) {
                        galleryLayout.setVisibility(View.VISIBLE);
                        titleText.setText("Suit selection");
                        suitButton.setBackgroundResource(R.drawable.suit);
                        currentMode = "suits";
                        thumbnailAdapter = new ThumbnailAdapter(suitImages);
                        galleryView.setSpacing(0);
                        galleryView.setAdapter(thumbnailAdapter);
                        suitsShown = true;
                        gradientsShown = false;
                    }
                }
            }
        });

        //------------------on clicking the gallery button on bottom---------------//
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryButton.setBackgroundResource(R.drawable.gallery);
                if (galleryLayout.isShown() == true) {

                    galleryLayout.setVisibility(View.GONE);
                }
                openCameraGallery();

            }
        });

        //------------------on clicking the color button on bottom---------------//
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorButton.setBackgroundResource(R.drawable.color_picker);
                showColorPicker();

            }
        });

        //------------------on clicking the gradient button on bottom---------------//
        gradientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the suit button: opens with gradients when hidden, switches from suits
                // when open on suits, and stays open if gradients are already listed. Gradient
                // thumbnails use 10 px spacing where suits use none.
                if (galleryLayout.isShown() == false) {
                    titleText.setText("Gradient selection");
                    gradientButton.setBackgroundResource(R.drawable.gradient);
                    galleryLayout.setVisibility(View.VISIBLE);
                    galleryLayout.bringToFront();
                    currentMode = "bgs";
                    thumbnailAdapter = new ThumbnailAdapter(gradientImages);
                    galleryView.setSpacing(10);
                    galleryView.setAdapter(thumbnailAdapter);
                    gradientsShown = true;

                } else {
                    gradientsShown = !suitsShown;
                    if (suitsShown == true) {
                        galleryLayout.setVisibility(View.VISIBLE);
                        titleText.setText("Gradient selection");
                        gradientButton.setBackgroundResource(R.drawable.gradient);
                        currentMode = "bgs";
                        thumbnailAdapter = new ThumbnailAdapter(gradientImages);
                        galleryView.setSpacing(10);
                        galleryView.setAdapter(thumbnailAdapter);
                        suitsShown = false;
                        gradientsShown = true;
                    }
                }
                if (!gradientsShown) {
                    gradientButton.setBackgroundResource(R.drawable.gradient);
                }

            }
        });


        //-----------------initialising the rewarded ad video---------------//
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getApplicationContext());
        // Spinner blocks the screen until the rewarded ad loads or fails; neither back nor an
        // outside tap dismisses it.
        adProgressDialog = new ProgressDialog(this);
        adProgressDialog.setMessage("Ad Loading..");
        adProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        adProgressDialog.setCancelable(false);
        adProgressDialog.setCanceledOnTouchOutside(false);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem reward) {
                // Logs clickPosition and dismisses the spinner; no reward is applied in this
                // handler.
                Log.e("click Position", "" + clickPosition);
                adProgressDialog.dismiss();

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                adProgressDialog.dismiss();
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                // Plays the video as soon as it loads, since loading only starts from the user's
                // tap on the pulsing icon.
                rewardedVideoAd.show();
                adProgressDialog.dismiss();

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }
        });

    }


    //---------adapter for the gallery view on bottom----------//
    public class ThumbnailAdapter extends BaseAdapter {

        /**
         * Reassigned on every getView call to the row being bound; it only refers to that row
         * during the call.
         */
        ViewHolder holder;

        /**
         * Building an adapter also replaces the activity's currentImages and inflater, so the
         * newest adapter decides what item clicks index.
         */
        public ThumbnailAdapter(int[] mipmapIcons) {
            inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            currentImages = mipmapIcons;
        }

        public class ViewHolder {
            ImageView thumbnail;
        }

        @Override
        public int getCount() {
            return currentImages.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position and getItemId the drawable resource id; the listeners
            // here index currentImages directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return currentImages[position];
        }

        @Override
        @SuppressWarnings("deprecation")
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // Rows are inflated once and reused; the ViewHolder kept in the tag spares recycled
            // rows a fresh findViewById.
            if (convertView == null) {
                this.holder = new ViewHolder();

                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.inflatesuitslayout, null);

                this.holder.thumbnail = convertView
                        .findViewById(R.id.ivPic);

                convertView.setTag(this.holder);

            } else {
                this.holder = (ViewHolder) convertView.getTag();
            }


            // Glide loads the drawable asynchronously into the thumbnail, showing the icon
            // meanwhile and the launcher image if loading fails; dontAnimate skips the fade so
            // recycled rows switch at once.
            Glide.with(getApplicationContext())
                    .load(currentImages[position])
                    .dontAnimate()
                    .placeholder(R.drawable.icon)
                    .error(R.drawable.ic_launcher)
                    .into(this.holder.thumbnail);

            // Each thumbnail is a fifth of the width by a third of the height, 216 by 640 px on
            // 1080 by 1920; this is reapplied on every bind, recycled rows included.
            this.holder.thumbnail.getLayoutParams().width = screenWidth / 5;
            this.holder.thumbnail.getLayoutParams().height = screenHeight / 3;

            return convertView;
        }

    }

    //-------inflating the toolbar menu---------//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.amend_menu, menu);
        return true;
    }

    //-----------action that happens depending on the action occured in the toolbar----------//
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save composes and writes the image; flip mirrors the shared bitmap into cropImage; home
        // finishes directly, without the exit dialog.
        switch (item.getItemId()) {
            case R.id.Save:
            {
                save();
            }


            break;
            case R.id.flip:
                // Always flips the unmodified shared bitmap, so the flipped flag, not the bitmap,
                // carries the current orientation.
                cropImage.setImageBitmap(flipImage(AppListHolder.bitmap, 2));
                break;
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    //----------pausing the rewarded video ad---------//
    @Override
    public void onPause() {
        super.onPause();
        // The rewarded ad is tied to this activity's lifecycle: paused here and destroyed in
        // onDestroy.
        rewardedVideoAd.pause(this);
    }


    //-----------when we make any changes to the image from the gallery----------------//
    @Override
    protected void onResume() {
        super.onResume();
        // Whenever the shared bitmap is set, it is shown again on each resume, so an image stored
        // there while this screen was in the background appears when it returns.
        if (AppListHolder.bitmap != null) {
            cropImage.setImageBitmap(AppListHolder.bitmap);
        }

    }

    //--------when we destroy this activity---------//
    @Override
    public void onDestroy() {
        super.onDestroy();
        rewardedVideoAd.destroy(this);
    }


    //------------method to select from camera or gallery------------//
    public void openCameraGallery() {
        // A new dialog per tap; its width uses integer division first, 1080 / 4 * 3 = 810 px, and
        // its height is 1080 / 2.5 = 432 px.
        final Dialog openDialog = new Dialog(this);
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openDialog.setContentView(R.layout.takeimagedialog);
        openDialog.getWindow().setLayout(screenWidth / 4 * 3, (int) (screenWidth / 2.5));
        openDialog.show();
        openDialog.setCancelable(false);
        openCameraButton = openDialog.findViewById(R.id.OpenCamera);
        // Camera and gallery buttons are a tenth of the width by a fourteenth, 108 by 77 px on a
        // 1080 px screen.
        openCameraButton.getLayoutParams().width = screenWidth / 10;
        openCameraButton.getLayoutParams().height = screenWidth / 14;
        openGalleryButton = openDialog.findViewById(R.id.OpenGallery);
        openGalleryButton.getLayoutParams().width = screenWidth / 10;
        openGalleryButton.getLayoutParams().height = screenWidth / 14;
        ImageView cancelImage = openDialog.findViewById(R.id.cancelimagegall);
        RelativeLayout titleLayout = openDialog.findViewById(R.id.titlerel);
        titleLayout.getLayoutParams().height = screenWidth / 8;
        cancelImage.getLayoutParams().height = screenWidth / 12;
        cancelImage.getLayoutParams().width = screenWidth / 12;
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
            }
        });
        openCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog.dismiss();
                galleryButton.setBackgroundResource(R.drawable.gallery);
                // The camera writes to suites.jpg at the external storage root; the file is kept
                // in the shared holder so onActivityResult can rebuild its URI.
                File photo = new File(Environment.getExternalStorageDirectory() + File.separator);
                 AppListHolder.tempFile = new File(photo, "suites.jpg");
                imageUri = Uri.fromFile( AppListHolder.tempFile);
                Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Before Android 7 a file URI can be passed; from 7 on, exposing a file URI to
                // another app is rejected, so a content URI from the FileProvider registered under
                // the package name plus ".provider" is used instead.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                {
                    photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                }
                else
                {
                    File photoFile = new File(imageUri.getPath());
                    photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", photoFile));
                }
                photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Launches only if some app can handle image capture; otherwise the tap just
                // closes the dialog.
                if (photoIntent.resolveActivity(activity.getPackageManager()) != null) {
                    startActivityForResult(photoIntent, cameraRequestCode);
                }
            }
        });
        openGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
                // Marks the source as gallery, the counterpart of the camera path setting
                // fromCamera to true in onActivityResult.
                AppListHolder.fromCamera = false;
                galleryButton.setBackgroundResource(R.drawable.gallery);
                // ACTION_PICK against the media store is tried first; if starting it throws, a
                // GET_CONTENT chooser for any image type is used instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, galleryRequestCode);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent,
                            "Select Picture"), galleryRequestCode);
                }
            }

        });
    }


    //--------------------the method to save the current image----------------//
    public void save() {

        // Nothing is saved unless the shared bitmap holds a user image; otherwise the tap has no
        // effect.
        if (AppListHolder.bitmap != null) {
            // Snapshots the whole main layout, including suit, overlay text and background,
            // through its drawing cache, then scales the copy to the stored screen size.
            mainLayout.setDrawingCacheEnabled(true);
            Bitmap screenshot = Bitmap.createBitmap(mainLayout.getDrawingCache());
            Bitmap scaledShot = Bitmap.createScaledBitmap(screenshot, screenWidth, screenHeight, true);
            // Names carry day, month, year and time down to seconds, so two saves in the same
            // second reuse a name and the older file is deleted first.
            String dateString = new SimpleDateFormat("ddMMyy_HHmmss").format(Calendar.getInstance().getTime());
            String name = "Image_" + dateString + ".jpg";
            savedFile = new File(saveDirectory, name);
            if (savedFile.exists()) {
                savedFile.delete();
            }
            // try-with-resources closes the stream on both paths; on success the file is scanned
            // into the media library and its path passed to applicationcreationactivity.update
            // with false.
            try (FileOutputStream out = new FileOutputStream(savedFile)) {
                scaledShot.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                mainLayout.setDrawingCacheEnabled(false);
                savedPath = savedFile.getAbsolutePath();
                scanFile(savedFile);
                applicationcreationactivity.update(savedFile.getAbsolutePath(), false);
            } catch (Exception e) {
                // Nothing was saved: the user is told, and no preview opens.
                mainLayout.setDrawingCacheEnabled(false);
                Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // Online saves may show an ad before the preview: the launcher's loaded interstitial
            // is preferred, then this screen's own, and otherwise the preview opens at once.
            if(isOnline)
            {

                saveCount=saveCount+1;
                if(mainlauncheractivity.interstitialAd!=null&&mainlauncheractivity.interstitialAd.isLoaded())
                {
                    mainlauncheractivity.interstitialAd.show();
                    // The listener is swapped in right after show(), so closing this ad opens the
                    // preview for this save.
                    mainlauncheractivity.interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {

                            nexttopreview();

                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                        }
                    });


                }
                else
                {
                 if(interstitialAd!=null&&interstitialAd.isLoaded())
                {

                    // No preview call here: the listener set in onCreate opens it when this ad
                    // closes.
                    interstitialAd.show();

                }
                else
                {
                    // With no ad ready, the third online save restarts the count unless skipAd is
                    // set; every branch opens the preview.
                    if(saveCount==3)
                    {
                        if(skipAd==true)
                        {

                            nexttopreview();
                        }
                        else
                        {
                            saveCount=0;
                            nexttopreview();
                        }
                    }
                    else
                    {
                        nexttopreview();
                    }
                    

                }
                }
            }
            else
            {

                // Offline saves go straight to the preview.
                nexttopreview();
            }

        }


    }
}
