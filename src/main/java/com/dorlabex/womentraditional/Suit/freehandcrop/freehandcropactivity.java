/*
 * Loads a photo chosen earlier, shrinks it to fit the screen, rotates it when needed, and shows it
 * in a free-hand crop view. onCreate reads the source from the shared AppListHolder fields
 * (rotateRequired, fromCamera, tempFile, imageUri), decodes it, and places the crop view in an
 * area sized from the screen metrics kept in the static width and height. crop takes a View so it
 * can serve as a click handler: it crops along the drawn path, passes the result to the eraser
 * screen through AppListHolder.bitmap, and finishes. A clear dialog resets the path, a tutorial
 * dialog opens on every creation, and a banner loads on resume when a connection was found.
 */
package com.dorlabex.womentraditional.Suit.freehandcrop;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlabex.womentraditional.AppListHolder;
import com.dorlabex.womentraditional.ConnectionDetector;
import com.dorlabex.womentraditional.R;
import com.dorlabex.womentraditional.applicationfreehandcropping;
import com.dorlabex.womentraditional.mainlauncheractivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class freehandcropactivity extends AppCompatActivity {
    /**
     * Screen size in pixels, set in onCreate. Because the fields are static, every instance shares
     * them, and code that reads them before the first onCreate sees 0.
     */
    public static int height, width;
    LinearLayout resetLayout, cutLayout;
    RelativeLayout cutbuttonLayout;
    RelativeLayout cropArea;
    Button resetButton, cutbutton;
    ViewGroup.MarginLayoutParams bLayoutParams;
    Toolbar toolbar;
    TextView clearTitle;
    Button cancelButton, clearButton;
    private Dialog clearDialog;
    Button okButton;

    ConnectionDetector cd;
    /**
     * Captured once in onCreate and never refreshed. onResume uses it to decide on the banner, and
     * heightSize uses it to pick its reserved margin.
     */
    boolean isInternetPresent;
    applicationfreehandcropping cropping;
    ImageView tutorialImage;
    private void loadbottomads() {
        try {
            // A banner from an earlier resume stays; no second one is added.
            if (((FrameLayout) findViewById(R.id.banner)).getChildCount() > 0) return;
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getString(R.string.smallbanner));
            FrameLayout layout = findViewById(R.id.banner);
            layout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check uses the state recorded at creation, so a connection gained later does not
        // load a banner until the activity is created again.
        if (isInternetPresent) {
            loadbottomads();
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handcroplayout);
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            resetLayout = findViewById(R.id.restlayout);
            cutLayout = findViewById(R.id.cutlayout);

            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;


            Bitmap bitmap = null;
            // The rotating branch works on a file path: for a camera shot it uses tempFile,
            // otherwise it resolves imageUri through the DATA column. Any exception is swallowed,
            // so bitmap stays null and the crop view gets no bitmap.
            if (AppListHolder.rotateRequired){

                try{
                    if(AppListHolder.fromCamera) {
                        String imagePath = AppListHolder.tempFile.getAbsolutePath();
                        bitmap = rotateImageIfRequired(imagePath);
                    }else{
                        // Folder Selected Images Handle ..//
                        String selectedPath = getRealPathFromUri(this,AppListHolder.imageUri);

                        bitmap = rotateImageIfRequired(selectedPath);
                    }
                }catch (Exception e){
                }
            }
            else{
                try{
                    // Gallery//
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        String imagePath= getPathFromUri(AppListHolder.imageUri);
                        // A bounds-only decode fills outWidth and outHeight for the sample size.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imagePath, options);
                        options.inJustDecodeBounds = false;
                        // The target is the full width by 90% of the height. On a 1080x1920 screen
                        // the request is 1080x1728; a 4000x3000 file gives ratios
                        // round(3000/1728)=2 and round(4000/1080)=4, so the sample size is 2 and
                        // about 2000x1500 is decoded.
                        options.inSampleSize = calculateInSampleSize(options, width, height- height / 10);

                        bitmap = BitmapFactory.decodeFile(imagePath,options);


                    // A quality-100 JPEG encode is used only to measure the byte size. At 200000
                    // bytes or more, the bitmap is stretched to exactly the screen width by the
                    // height minus heightSize().
                    ByteArrayOutputStream objByteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, objByteArrayOutputStream);
                    long length = objByteArrayOutputStream.toByteArray().length;
                    objByteArrayOutputStream.close();
                    if (bitmap != null && length >= 200000) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height - heightSize(), true);
                    }



                }catch (Exception ex){
                    // If the sized decode throws, the fallback decodes the file at a fixed sample
                    // size of 3. If that also throws, it tries 4, and a third failure leaves
                    // bitmap as it was.
                    try
                    {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),AppListHolder.imageUri);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize =3;
                        String imagePath= getPathFromUri(AppListHolder.imageUri);
                        bitmap = BitmapFactory.decodeFile(imagePath,options);
                        ex.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        try{
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),AppListHolder.imageUri);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize =4;
                            String imagePath= getPathFromUri(AppListHolder.imageUri);
                            bitmap = BitmapFactory.decodeFile(imagePath,options);
                            ex.printStackTrace();
                        }catch (Exception e1){

                        }
                    }
                }

            }

            // This runs after decoding, so the image is already in memory when suites.jpg is
            // deleted.
            if (AppListHolder.fromCamera)
                removetakenimage();


            cropArea = findViewById(R.id.cut_layout);

            // The crop area takes three quarters of the screen height, for example 1440 of 1920
            // pixels.
            cropArea.getLayoutParams().height = height - height / 4;
            cropping = new applicationfreehandcropping(this);

            // When every decode failed, the crop view is still added but receives no bitmap.
            if (null!=bitmap)
            cropping.setBitmap(bitmap);
            RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            reLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            cropArea.addView(cropping, reLayoutParams);
            cutbuttonLayout = findViewById(R.id.cutbuttom);
            // The button bar is one eighth of the screen height. Both buttons are square at a
            // tenth of the width with a top margin of a fortieth, for example 108px and 27px on a
            // 1080px-wide screen.
            cutbuttonLayout.getLayoutParams().height = height / 8;
            resetButton = findViewById(R.id.restbutton);
            resetButton.getLayoutParams().height = width / 10;
            resetButton.getLayoutParams().width = width / 10;
            bLayoutParams = (ViewGroup.MarginLayoutParams) resetButton.getLayoutParams();
            bLayoutParams.topMargin = width / 40;
            resetButton.setBackgroundResource(R.drawable.reset);
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   cleardialog();

                }
            });

            cutbutton = findViewById(R.id.cutbutton);
            cutbutton.getLayoutParams().height = width / 10;
            cutbutton.getLayoutParams().width = width / 10;
            bLayoutParams = (ViewGroup.MarginLayoutParams) cutbutton.getLayoutParams();
            bLayoutParams.topMargin = width / 40;
            cutbutton.setBackgroundResource(R.drawable.tap);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the tutorial opens even if the setup above threw. It also
        // opens again whenever the activity is recreated.
        freehandcroptut();
    }
    /**
     * Needs options.outWidth/outHeight already filled by a bounds-only decode, as both callers do.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Only an image larger than the request in at least one dimension is reduced. Taking the
        // smaller rounded ratio keeps one side near or above the request, and a ratio below 1.5
        // rounds to 1, which means no reduction.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
    public int heightSize()
    {
    	// The reserved height is height/7 plus 119 or 64, converted by
    	// mainlauncheractivity.densitypixel, depending on the connection flag. For a 1920px
    	// screen, that is 274 plus the converted amount.
    	return isInternetPresent?(mainlauncheractivity.densitypixel(119)+ height / 7):(mainlauncheractivity.densitypixel(64) + height / 7);


    }
    Bitmap croppedBitmap;
    public void crop(View v)
    {
        // With no drawn path, nothing is cropped and the user only sees a toast.
        if(cropping.getPath().isEmpty())
        {
            Toast.makeText(getApplicationContext(),"Move hand to crop",Toast.LENGTH_SHORT).show();
        }
        else{

            // Feathering is switched on before cropBitmap so that the crop uses it.
            cropping.setFeather(true);
            croppedBitmap = cropping.cropBitmap();
            if(croppedBitmap != null )
            {
                Intent intent = new Intent(getApplicationContext(),freehandcroperaser.class);
                // The next activity is created after this method returns, so
                // AppListHolder.bitmap is set in time for it.
                startActivity(intent);
                // The bitmap handed on is decoded from the file at cropping.getUrl(), not taken
                // from croppedBitmap. It is then forced into a square of half the screen width,
                // for example 540x540 on a 1080px screen.
                AppListHolder.bitmap = BitmapFactory.decodeFile(cropping.getUrl());
                AppListHolder.bitmap =Bitmap.createScaledBitmap(AppListHolder.bitmap,width /2 ,width /2, true);
                finish();
            }
        }

    }
    /**
     * This static field holds the latest result of rotateImageIfRequired, so it outlives the
     * activity instance.
     */
    static Bitmap sourceBitmap;
    public Bitmap rotateImageIfRequired( String imagePath) throws IOException {

        // The angle stays 0 if the EXIF data cannot be read. It also stays 0 for orientations
        // other than the three rotations, including mirrored ones.
        int rotation = 0;
        try{
            ExifInterface ei = new ExifInterface(imagePath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Map the EXIF orientation to a rotation angle in degrees
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }
        }catch(Exception e){
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        // The sizing matches the gallery branch in onCreate: a bounds-only decode, then a sample
        // size for the width by 90% of the height.
        options.inSampleSize = calculateInSampleSize(options, width, height - height / 10);
        sourceBitmap = BitmapFactory.decodeFile(imagePath, options);

        if (sourceBitmap == null) {

            // A file that cannot be decoded gives null, and the caller then leaves the crop view
            // without a bitmap.
            return null;
        }
        Matrix m = new Matrix();
        m.setRotate(rotation);
        // Applying the matrix with filtering swaps the sides for 90 and 270 degrees, so a
        // 2000x1500 decode comes out as 1500x2000.
        sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,sourceBitmap.getWidth(),sourceBitmap.getHeight(), m, true);

        // The same 200000-byte check as in onCreate decides whether the rotated bitmap is
        // stretched to the screen width by the height minus heightSize().
        ByteArrayOutputStream objByteArrayOutputStream = new ByteArrayOutputStream();
        sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, objByteArrayOutputStream);
        long length = objByteArrayOutputStream.toByteArray().length;
        objByteArrayOutputStream.close();
        if (sourceBitmap != null && length >= 200000) {
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height - heightSize(), true);
        }
        return sourceBitmap;
    }

    /**
     * When the resolver returns no cursor, the URI's own path is used. Otherwise the first row's
     * MediaStore.MediaColumns.DATA column is read.
     */
    private String getPathFromUri(Uri photoUri) {
        // A null projection asks for all columns, and the DATA column is then looked up by name.
        Cursor cursor =getContentResolver().query(photoUri, null, null, null, null);
        String path;
        if (cursor == null) {
            path = photoUri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Only the DATA column is queried. Any exception, including a null cursor or a missing column,
     * makes the method return null, and the finally block closes any cursor that was opened.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.MediaColumns.DATA};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void removetakenimage() {
        // The deleted file is suites.jpg at the root of external storage. If it does not exist,
        // nothing happens.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator);
        File file1 = new File(file, "suites.jpg");
        if (file1.exists()) {
            file1.delete();
        }
    }
    // Confirmation dialog for clearing the crop path
    public  void cleardialog() {
        // Each tap builds a new dialog and overwrites the field, so only the latest dialog is
        // reachable through it.
        clearDialog = new Dialog(this);
        clearDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        clearDialog.setContentView(R.layout.applicationlayoutexit);
        Window window = clearDialog.getWindow();
        // The dialog is five sixths of the screen width, for example 900 of 1080 pixels, and wraps
        // its content in height.
        window.setLayout((width) - (width/6), WindowManager.LayoutParams.WRAP_CONTENT);
        clearDialog.show();
        // Because the dialog is not cancelable, Back and taps outside it are ignored, and only the
        // two buttons close it.
        clearDialog.setCancelable(false);
        clearTitle = clearDialog.findViewById(R.id.txt_title);
        clearTitle.setText("Do you want to Clear?");
        cancelButton = clearDialog.findViewById(R.id.btn_cancel);
        cancelButton.setText("Cancel");
        clearButton = clearDialog.findViewById(R.id.btn_exit);
        clearButton.setText("Clear");

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets the crop view before closing the dialog. Cancel closes it and
                // leaves the path as it is.
                cropping.resetBitmap();
                clearDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.cancel();
            }
        });

    }

    Dialog tutoDialog;
    public void freehandcroptut() {
        tutoDialog = new Dialog(this);
        tutoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        tutoDialog.setContentView(R.layout.freehandcroptut);
        Window window = tutoDialog.getWindow();
        // The tutorial is a square of the width divided by 1.2, for example 900x900 on a 1080px
        // screen.
        window.setLayout((int)((width)/(1.2)),(int)((width)/(1.2)));
        tutoDialog.show();
        // Like the clear dialog, it can only be closed with its button.
        tutoDialog.setCancelable(false);
        tutorialImage = tutoDialog.findViewById(R.id.txt_title);

        okButton = tutoDialog.findViewById(R.id.btn_exit);

        okButton.setText("OK");

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tutoDialog.dismiss();


            }
        });
    }

}
