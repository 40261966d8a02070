/*
 * Hosts a touch editor that erases parts of the photo in AppListHolder.bitmap and passes the
 * edited result back through the same field. The toolbar handler click() switches the inner
 * EraserView between four modes: drag, pinch and rotate; brush erase; brush repair; and tap flood
 * fill. It also runs undo, redo and clear. The view shows a mask bitmap through imageMatrix,
 * collects brush strokes in view coordinates and writes them into the mask in onDraw through
 * inverseMatrix, so that inverse must be refreshed after the image moves. Each finished stroke
 * pushes a copy of the mask onto the static cropHistory list, which trimHistory trims, while
 * undone entries wait on erasedHistory until the next stroke empties it.
 */
package com.dorlabex.womentraditional.Suit.freehandcrop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlabex.womentraditional.R;
import com.dorlabex.womentraditional.applicationamend;
import com.dorlabex.womentraditional.AppListHolder;
import com.dorlabex.womentraditional.ConnectionDetector;
import com.dorlabex.womentraditional.mainlauncheractivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class freehandcroperaser extends AppCompatActivity {
    private Dialog exitDialog;
    Button clearButton,cancelButton;
    TextView dialogTitle;
    RelativeLayout editArea;
    SeekBar spaceSeekBar, sizeSeekBar;
    /**
     * Undo stack of mask snapshots, shared by the static invalidateAndRecord and the view. Index 0
     * is the base entry set by setBitmap or the clear dialog, and the top entry is what reErase
     * restores. Being static, it outlives this activity instance.
     */
    static ArrayList<Bitmap> cropHistory = new ArrayList<Bitmap>();
    /**
     * Redo stack: undo moves the top of cropHistory here and redo moves it back. A new brush touch
     * empties it.
     */
    ArrayList<Bitmap> erasedHistory = new ArrayList<Bitmap>();
    Button undo,redo,clear,done,zoom,settings;
    int screenWidth , screenHeight  ;
    LinearLayout seekbarLayout;
    static EraserView eraserView;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            switch (seekBar.getId()) {
                case R.id.seekBar_size: {
                    // Progress of 10 or less is ignored, so the brush never gets smaller than 11
                    // px. Stroke width, cursor radius and circle size move together: progress 60
                    // gives a 60 px stroke and a 30 px radius.
                    if (progress > 10) {
                        eraserView.eraserPaint.setStrokeWidth(progress);
                        eraserView.brushRadius = progress * 1.0f / 2.0f;
                        eraserView.eraserSize = progress;
                    }
                    break;
                }
                case R.id.seekBar_space: {
                    // Doubles the progress into the gap between finger and working point, so
                    // progress 50 puts the working point 100 px above the finger. Until this bar
                    // first moves, the view's own starting value of 140 is used.
                    eraserView.toolbarOffset = progress * 2;
                    break;
                }
            }
            // Redraws so the red cursor circle shows the new size or offset at once.
            eraserView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private void loadBannerAd() {
        // Any failure while finding views or creating the ad is swallowed, and the screen is left
        // without a banner.
        try {
            // A banner from an earlier resume stays; no second one is added.
            if (((FrameLayout) findViewById(R.id.banner)).getChildCount() > 0) return;

            LinearLayout adLayout = findViewById(R.id.banner_lay);
            adLayout.setVisibility(View.VISIBLE);

            RelativeLayout bannerSpace = findViewById(R.id.bannerspace);
            ViewGroup.LayoutParams mParams = bannerSpace.getLayoutParams();
            mParams.height = mainlauncheractivity.densitypixel(5);
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getString(R.string.smallbanner));
            FrameLayout bannerLayout = findViewById(R.id.banner);
            bannerLayout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }
    ConnectionDetector cd;
    boolean isInternetPresent;
    /**
     * Redraws the view, pushes a copy of the current mask as a new undo step, then trims the list.
     * Because it is a copy, later erasing leaves the stored step unchanged.
     */
    public static void invalidateAndRecord() {
        eraserView.invalidate();
        cropHistory.add(eraserView.maskBitmap.copy(eraserView.maskBitmap.getConfig(), false));
        trimHistory();
    }

    /**
     * Keeps the base entry and the last 20 snapshots, so the undo history cannot grow without
     * bound; the oldest snapshot goes first.
     */
    static void trimHistory() {
        if (cropHistory.size() > 21) {
            cropHistory.remove(1);
        }
    }

    Button erase,autobutton;
    /**
     * Handles every toolbar tap by view id. Tool buttons reset all icons to their default
     * drawables. They show the seek bars for brush tools and hide them for undo, redo and zoom,
     * then switch the view's mode. No button acts while the view has no source bitmap.
     */
    public void click(View v) {


        if(eraserView.originalBitmap!=null){
            switch(v.getId()){
                case R.id.autoLayout:
                    seekbarState(true);
                    erase.setBackgroundResource(R.drawable.eraser);
                    autobutton.setBackgroundResource(R.drawable.autoerase);
                    redo.setBackgroundResource(R.drawable.redo);
                    settings.setBackgroundResource(R.drawable.history_button);
                    undo.setBackgroundResource(R.drawable.undo_arrow);
                    zoom.setBackgroundResource(R.drawable.zoom_in);
                    eraserView.autoSet();
                    break;
                case R.id.earseLayout:
                    seekbarState(true);
                    erase.setBackgroundResource(R.drawable.eraser);
                    autobutton.setBackgroundResource(R.drawable.autoerase);
                    redo.setBackgroundResource(R.drawable.redo);
                    settings.setBackgroundResource(R.drawable.history_button);
                    undo.setBackgroundResource(R.drawable.undo_arrow);
                    zoom.setBackgroundResource(R.drawable.zoom_in);
                    eraserView.eraser();
                    break;
                case R.id.undoLayout:

                    seekbarState(false);
                    erase.setBackgroundResource(R.drawable.eraser);
                    autobutton.setBackgroundResource(R.drawable.autoerase);
                    redo.setBackgroundResource(R.drawable.redo);
                    settings.setBackgroundResource(R.drawable.history_button);
                    undo.setBackgroundResource(R.drawable.undo_arrow);
                    zoom.setBackgroundResource(R.drawable.zoom_in);

                    eraserView.undo();
                    break;
                case R.id.zoomLayout:
                    seekbarState(false);
                    erase.setBackgroundResource(R.drawable.eraser);
                    autobutton.setBackgroundResource(R.drawable.autoerase);
                    redo.setBackgroundResource(R.drawable.redo);
                    settings.setBackgroundResource(R.drawable.history_button);
                    undo.setBackgroundResource(R.drawable.undo_arrow);
                    zoom.setBackgroundResource(R.drawable.zoom_in);

                    eraserView.zoom();
                    break;
                case R.id.redoLayout:
                    seekbarState(false);
                    erase.setBackgroundResource(R.drawable.eraser);
                    autobutton.setBackgroundResource(R.drawable.autoerase);
                    redo.setBackgroundResource(R.drawable.redo);
                    settings.setBackgroundResource(R.drawable.history_button);
                    undo.setBackgroundResource(R.drawable.undo_arrow);
                    zoom.setBackgroundResource(R.drawable.zoom_in);

                    eraserView.redo();
                    break;
                case R.id.clearlayout:

                    eraserView.reset();
                    break;
                case R.id.donelayout:
                    // Hands the live mask object, not a copy, to the shared holder for the next
                    // screen.
                    AppListHolder.bitmap=eraserView.maskBitmap ;
                    // If the editor screen is already open, the flag is cleared and the eraser
                    // closes back to it, which shows the new photo on resume; no second instance
                    // is started.
                    if(applicationamend.exitRequested){

                        applicationamend.exitRequested=false;
                        finish();
                    }else{

                        Intent in=new Intent(freehandcroperaser.this,applicationamend.class);
                        startActivity(in);
                    }
                    break;
                case R.id.settingsLayout:
                    seekbarState(true);
                    erase.setBackgroundResource(R.drawable.eraser);
                    autobutton.setBackgroundResource(R.drawable.autoerase);
                    redo.setBackgroundResource(R.drawable.redo);
                    settings.setBackgroundResource(R.drawable.history_button);
                    undo.setBackgroundResource(R.drawable.undo_arrow);
                    zoom.setBackgroundResource(R.drawable.zoom_in);

                    eraserView.repair();
                    break;
            }
        }

        // Brush strokes are mapped into the mask through inverseMatrix, which a drag or pinch does
        // not refresh. Recomputing it here whenever a brush tool is active keeps strokes under the
        // cursor. For repair it also matches the shader's matrix, which repair() has just taken
        // from imageMatrix.
        if (eraserView.isToggle() && eraserView.maskBitmap != null) {
            eraserView.imageMatrix.invert(eraserView.inverseMatrix);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, so screenWidth and screenHeight read below stay valid
        // for the activity's lifetime.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.totaledittools);
        cd = new ConnectionDetector(getApplicationContext());

        isInternetPresent = cd.isConnectingToInternet();


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels ;

        seekbarLayout =  findViewById(R.id.seekbarLayout);
        // Sizes are fractions of the screen: on a 1080 px wide screen each square button is 108
        // px.
        seekbarLayout.getLayoutParams().height= screenHeight /10;

        autobutton = findViewById(R.id.auto);
        autobutton.getLayoutParams().width= screenWidth /10;
        autobutton.getLayoutParams().height= screenWidth /10;

        undo = findViewById(R.id.undo);
        undo.getLayoutParams().width= screenWidth /10;
        undo.getLayoutParams().height= screenWidth /10;

        redo = findViewById(R.id.redo);
        redo.getLayoutParams().width= screenWidth /10;
        redo.getLayoutParams().height= screenWidth /10;

        clear = findViewById(R.id.clear);
        clear.getLayoutParams().width= screenWidth /10;
        clear.getLayoutParams().height= screenWidth /10;

        done = findViewById(R.id.done);
        done.getLayoutParams().width= screenWidth /10;
        done.getLayoutParams().height= screenWidth /10;

        zoom = findViewById(R.id.zoom);
        zoom.getLayoutParams().width= screenWidth /10;
        zoom.getLayoutParams().height= screenWidth /10;

        erase = findViewById(R.id.earse);
        erase.getLayoutParams().width= screenWidth /10;
        erase.getLayoutParams().height= screenWidth /10;

        settings = findViewById(R.id.settings);
        settings.getLayoutParams().width= screenWidth /10;
        settings.getLayoutParams().height= screenWidth /10;
        zoom.setBackgroundResource(R.drawable.zoom_in);

        editArea = findViewById(R.id.opt_lay);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The view is kept in a static field so the static invalidateAndRecord and the seek bar
        // listener can reach the instance created here.
        eraserView = new EraserView(this);
        editArea.addView(eraserView, params);

        spaceSeekBar = findViewById(R.id.seekBar_space);
        sizeSeekBar = findViewById(R.id.seekBar_size);
        // Progress is set before the listener is attached, so these calls do not reach
        // onProgressChanged and the view's own starting brush values stay in force.
        sizeSeekBar.setProgress(50);
        spaceSeekBar.setProgress(50);
        // Seek bars start hidden because the view starts in drag and zoom mode, with toggled
        // false.
        seekbarState(false);
        spaceSeekBar.setOnSeekBarChangeListener(seekBarListener);
        sizeSeekBar.setOnSeekBarChangeListener(seekBarListener);

    }
    @Override
    protected void onResume() {
        super.onResume();

        // Connectivity is read only once, in onCreate, so a connection gained later shows no
        // banner until the activity is created again.
        if (isInternetPresent) {
            loadBannerAd();
        }
    }


    /**
     * INVISIBLE, unlike GONE, keeps the bar's space in the layout, so the surrounding views do not
     * move when tools change.
     */
    public void seekbarState(boolean b){
        if(b){
            seekbarLayout.setVisibility(View.VISIBLE);
        }else{
            seekbarLayout.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Shows the mask bitmap through imageMatrix and edits it by touch. With toggled false, one
     * finger drags the image and two fingers pinch and rotate it. With toggled true, the finger
     * draws a brush path that onDraw writes into the mask; in autoMode, lifting the finger starts
     * a flood fill at the lift point instead.
     */
    public class EraserView extends View {

        boolean autoMode = false;
        private Shader shader;
        private Bitmap originalBitmap;
        private int viewWidth, viewHeight;
        /**
         * Edited copy of the source, same size and ARGB_8888 so that cleared pixels keep zero
         * alpha. It is the only bitmap drawn on screen and the one handed on when done.
         */
        Bitmap maskBitmap;
        /**
         * Draws into maskBitmap. Its matrix is switched between inverseMatrix for strokes and
         * identity for restores.
         */
        Canvas canvas;
        int eraserSize = 50;
        boolean toggled = false;
        /**
         * Maps view coordinates to mask pixels. Only setBitmap and the activity's click handler
         * recompute it.
         */
        Matrix inverseMatrix;

        public Matrix imageMatrix = new Matrix();
        /**
         * Holds imageMatrix as it was when a drag or pinch began. Each move rebuilds from it, so
         * changes do not pile up across events.
         */
        public Matrix savedMatrix = new Matrix();
        int touchMode = NONE;
        PointF startPoint = new PointF();
        PointF midPoint = new PointF();
        float initialSpan = 1.0f;
        float[] pointerCoords = null;
        float initialAngle = 0;
        float currentAngle = 0;

        // for eraser
        private float lastX, lastY;
        Path strokePath;
        Paint strokePaint;
        private Matrix cursorMatrix;
        float cursorX, cursorY;
        private Bitmap cursorBitmap;
        float cursorScale = 0;
        /**
         * Vertical distance in px between the finger and the working point, so the finger does not
         * hide the area being edited.
         */
        int toolbarOffset = 140;
        float brushRadius = 10;

        static final int NONE = 0;
        static final int DRAG = 1;
        static final int ZOOM = 2;

        /**
         * Working point in view coordinates, already shifted up by toolbarOffset. The starting
         * values place the cursor before any touch.
         */
        float touchX = 50;
        float touchY = 100;

        Paint greenPaint;
        Paint redPaint;
        Paint redLinePaint;

        public EraserView(Context context) {
            super(context);

            // Not cancellable by the user, and handed to every flood fill.
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setTitle("Loading Data...");
            loadingDialog.setMessage("Its loading....");
            loadingDialog.setCancelable(false);

            eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            eraserPaint.setStyle(Paint.Style.STROKE);
            eraserPaint.setColor(Color.TRANSPARENT);
            eraserPaint.setDither(true);
            eraserPaint.setStrokeJoin(Paint.Join.ROUND);
            // 10 times 5 gives a 50 px stroke, matching eraserSize until the size bar moves.
            eraserPaint.setStrokeWidth(brushRadius * 5);
            // CLEAR sets every pixel under the stroke to fully transparent, whatever the paint
            // colour.
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(Color.GREEN);
            strokePaint.setStrokeWidth(5);
            strokePath = new Path();

            cursorBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            cursorMatrix = new Matrix();

            greenPaint = new Paint();
            greenPaint.setAntiAlias(true);
            greenPaint.setColor(Color.GREEN);
            greenPaint.setStyle(Style.FILL);

            redPaint = new Paint();
            redPaint.setAntiAlias(true);
            redPaint.setColor(Color.RED);
            redPaint.setStyle(Style.FILL);

            redLinePaint = new Paint();
            redLinePaint.setAntiAlias(true);
            redLinePaint.setColor(Color.RED);
            redLinePaint.setStyle(Style.FILL);
        }

        ProgressDialog loadingDialog;
        Paint eraserPaint;

        /**
         * Returns the angle of the line from the second pointer to the first, in degrees between
         * -180 and 180. A pinch rotation is the difference of two readings: going from 0 to 90
         * turns the image 90 degrees.
         */
        private float rotation(MotionEvent event) {
            double deltaX = event.getX(0) - event.getX(1);
            double deltaY = event.getY(0) - event.getY(1);
            double radians = Math.atan2(deltaY, deltaX);
            return (float) Math.toDegrees(radians);
        }

        /**
         * Ends a gesture when the finger lifts. In auto mode it maps the last working point back
         * to mask pixels. If that point lies strictly inside the mask and is not already
         * transparent, it gives the mask, the point, its colour and transparent to FloodFillTask,
         * and pushes no snapshot here. In brush mode the mask already holds the stroke because
         * onDraw drew it, so this pushes a copy as an undo step and empties the path.
         */
        private void finishStroke() {
            if(autoMode){
                if(maskBitmap!=null) {
                    Matrix inverse = new Matrix();
                    imageMatrix.invert(inverse);

                    float[] bitmapPoint = new float[2];
                    inverse.mapPoints(bitmapPoint, new float[] { lastX, lastY });

                    // The checks are strict, so points on the top or left edge (coordinate 0) are
                    // rejected too, and a tap outside the mask shows a toast.
                    if(bitmapPoint[0]<maskBitmap.getWidth() && bitmapPoint[1]<maskBitmap.getHeight()
                            && bitmapPoint[0]>0 && bitmapPoint[1]>0) {

                        int pixel = maskBitmap.getPixel((int)bitmapPoint[0], (int)bitmapPoint[1]);

                        // Touching an already cleared area does nothing.
                        if( pixel != Color.TRANSPARENT){
                            // flood-fill the touched region of the mask
                            try {
                                FloodFillTask floodFill = new FloodFillTask(loadingDialog, new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }, maskBitmap, new Point((int)bitmapPoint[0], (int)bitmapPoint[1]),
                                        pixel, Color.TRANSPARENT);
                                floodFill.start();
                            } catch (Exception e) {
                            }

                        }

                    } else {
                        Toast.makeText(getContext(), "choose image touch points properly",
                                Toast.LENGTH_SHORT).show();
                    }

                }

            } else {
                strokePath.lineTo(lastX, lastY);
                // The copy is immutable, so later erasing cannot alter this step.
                cropHistory.add(maskBitmap.copy(maskBitmap.getConfig(),false));
                trimHistory();
                // Resetting stops onDraw from drawing the finished path again into a mask that
                // undo may since have restored.
                strokePath.reset();
            }

        }

        /**
         * Starts a new path at the working point. lastX and lastY also serve as the flood-fill
         * seed if the finger never moves.
         */
        private void startStroke(float x, float y) {
            strokePath.reset();
            strokePath.moveTo(x, y);
            lastX = x;
            lastY = y;
        }

        /**
         * Averages the two pointers to get the fixed point of a pinch scale.
         */
        private void midpoint(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }

        @SuppressLint("FloatMath")
        private float pinchSpan(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Ignores moves under 4 px on both axes, which drops jitter. Otherwise it adds a quadratic
         * curve, with the previous point as control, that ends halfway to the new point and rounds
         * corners. For example, last (100,100) and new (110,100) add a curve ending at (105,100).
         */
        private void extendStroke(float x, float y) {
            float dx = Math.abs(x - lastX);
            float dy = Math.abs(y - lastY);
            if (dx >= 4 || dy >= 4) {
                strokePath.quadTo(lastX, lastY, (x + lastX) / 2,
                        (y + lastY) / 2);
                lastX = x;
                lastY = y;
            }
        }

        /**
         * Installs a new source. It allocates an empty mask of the same size and copies the source
         * into it, scales the view so the image covers it, and restarts both history lists with
         * the mask as the only entry.
         */
        private void setBitmap(Bitmap newBitmap) {
            originalBitmap = newBitmap;
            cropHistory.add(originalBitmap);
            maskBitmap = Bitmap.createBitmap(newBitmap.getWidth(),
                    newBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            float widthRatio = (viewWidth * 1.0f)
                    / (originalBitmap.getWidth() * 1.0f);
            float heightRatio = (viewHeight * 1.0f)
                    / (originalBitmap.getHeight() * 1.0f);
            // The larger ratio makes the image cover the view, cropping one side. A 540x1000
            // bitmap in a 1080x1500 view gives ratios 2 and 1.5, so the scale is 2 and the image
            // becomes 1080x2000.
            float ratio = widthRatio > heightRatio ? widthRatio : heightRatio;
            imageMatrix.setScale(ratio, ratio);

            canvas = new Canvas(maskBitmap);
            inverseMatrix = new Matrix();
            imageMatrix.invert(inverseMatrix);
            // The canvas matrix is still identity here, so the source is copied pixel for pixel.
            canvas.drawBitmap(newBitmap, 0, 0, null);

            shader = new BitmapShader(newBitmap, TileMode.CLAMP, TileMode.CLAMP);
            shader.setLocalMatrix(new Matrix(imageMatrix));

            // Earlier entries, including the source added above, are dropped, and the live mask
            // becomes the base entry.
            cropHistory.clear();
            erasedHistory.clear();
            cropHistory.add(maskBitmap);

            invalidate();
        }

        /**
         * Switches to tap-to-fill mode: onDraw stops writing the path, and finishStroke floods
         * from the lift point instead.
         */
        public void autoSet() {
            autoMode = true;
            setToggle(true);
            invalidate();
        }

        /**
         * Asks for confirmation before restoring the whole source. The dialog is five sixths of
         * the screen wide and not cancellable, so only its buttons close it.
         */
        public void cleardialog() {

            exitDialog = new Dialog(freehandcroperaser.this);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setContentView(R.layout.applicationlayoutexit);
            exitDialog.getWindow().setLayout(screenWidth-screenWidth/6, ViewGroup.LayoutParams.WRAP_CONTENT);
            exitDialog.show();
            exitDialog.setCancelable(false);

            dialogTitle = exitDialog.findViewById(R.id.txt_title);
            dialogTitle.setText("Do you want to Clear?");

            cancelButton = exitDialog.findViewById(R.id.btn_cancel);
            cancelButton.setText("Cancel");

            clearButton = exitDialog.findViewById(R.id.btn_exit);
            clearButton.setText("Clear");

            clearButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Both stacks are emptied and the source becomes the only entry, so reErase
                    // takes its single-entry branch and redraws the full source. Undo cannot go
                    // back past a clear.
                    erasedHistory.clear();
                    cropHistory.clear();
                    cropHistory.add(originalBitmap);
                    reErase();
                    invalidate();
                    exitDialog.dismiss();
                }
            });

            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.cancel();
                }
            });
        }

        /**
         * Brush erase mode: CLEAR blending with no shader, which undoes what repair() set on the
         * shared paint.
         */
        public void eraser() {
            autoMode = false;
            setToggle(true);
            eraserPaint.setColor(Color.TRANSPARENT);
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            eraserPaint.setShader(null);
        }

        public boolean isToggle() {
            return toggled;
        }

        @Override
        protected void onDraw(Canvas viewCanvas) {
            super.onDraw(viewCanvas);
            if (maskBitmap != null) {
                viewCanvas.drawColor(Color.TRANSPARENT);
                viewCanvas.drawBitmap(maskBitmap, imageMatrix, null);
                if (toggled) {
                    cursorX = touchX;
                    cursorY = touchY - toolbarOffset ;
                    cursorScale = brushRadius*2 / (cursorBitmap.getWidth()*1.0f);
                    cursorMatrix.setScale(cursorScale, cursorScale);
                    cursorMatrix.postTranslate(cursorX - brushRadius,
                            cursorY - brushRadius);

                    // inverseMatrix maps the view-space path into mask pixels. If imageMatrix
                    // scales by 2, a point at view (200,100) lands on pixel (100,50) and a 50 px
                    // stroke covers 25 mask pixels. For repair, the shader's local matrix is
                    // imageMatrix, so together with this inverse each source pixel is painted onto
                    // the same mask pixel.
                    canvas.setMatrix(inverseMatrix);
                    if(!autoMode) {
                        canvas.drawPath(strokePath, eraserPaint);
                    }
                    viewCanvas.drawCircle(touchX, touchY, eraserSize / 2, redPaint);
                    // The green dot marks the finger itself, toolbarOffset below the working
                    // point.
                    viewCanvas.drawCircle(touchX, touchY + toolbarOffset, 10, greenPaint);
                    viewCanvas.drawLine(touchX - eraserSize / 2, touchY, touchX
                            + eraserSize / 2, touchY, redLinePaint);
                    viewCanvas.drawLine(touchX, touchY - eraserSize / 2, touchX, touchY
                            + eraserSize / 2, redLinePaint);


                }

            } else {
                eraserPaint.setTextSize(50);
                viewCanvas.drawText("No image", viewWidth / 4, viewHeight / 2,
                        eraserPaint);

            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            viewWidth = w;
            viewHeight = h;
            setBitmap(AppListHolder.bitmap);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            touchX = event.getX();
            touchY = event.getY() - toolbarOffset;

            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    if(toggled) {
                        // A new stroke discards any redo steps.
                        if (!erasedHistory.isEmpty()) {
                            erasedHistory.clear();
                        }
                        startStroke(touchX, touchY);
                    } else {
                        savedMatrix.set(imageMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = DRAG;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (!toggled) {
                        initialSpan = pinchSpan(event);
                        // Spans of 10 px or less do not start a zoom, which keeps the scale ratio
                        // from dividing by a near-zero distance.
                        if (initialSpan > 10f) {
                            savedMatrix.set(imageMatrix);
                            midpoint(midPoint, event);
                            touchMode = ZOOM;
                        }
                        // Only whether this is null is read later, as the signal that rotation may
                        // be applied.
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        initialAngle = rotation(event);
                    }
                    break;
                // There is no break, so a final lift falls through to the pointer-up reset, which
                // only acts outside brush mode.
                case MotionEvent.ACTION_UP:
                    if(toggled) {
                        finishStroke();
                    }
                case MotionEvent.ACTION_POINTER_UP:
                    if (!toggled) {
                        pointerCoords = null;
                        touchMode = NONE;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    try {
                        if (toggled) {
                            extendStroke(touchX, touchY);
                        } else {
                            if (touchMode == DRAG) {
                                // Rebuilding from savedMatrix makes the offset the total since the
                                // gesture began, so a finger moved 30 px right shifts the image 30
                                // px.
                                imageMatrix.set(savedMatrix);
                                float dx = event.getX() - startPoint.x;
                                float dy = event.getY() - startPoint.y;
                                imageMatrix.postTranslate(dx, dy);
                            } else if (touchMode == ZOOM) {
                                float newDist = pinchSpan(event);
                                if (newDist > 10f) {
                                    imageMatrix.set(savedMatrix);
                                    float scale = (newDist / initialSpan);
                                    imageMatrix.postScale(scale, scale, midPoint.x,
                                            midPoint.y);
                                }
                                if (pointerCoords != null) {
                                    currentAngle = rotation(event);
                                    float angle = currentAngle - initialAngle;
                                    // The rotation pivots on the view centre, not on the pinch
                                    // midpoint used for scaling.
                                    imageMatrix.postRotate(angle,
                                            eraserView.getMeasuredWidth()/2,
                                            eraserView.getMeasuredHeight()/2);
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;
            }
            // Every event redraws, which in brush mode also writes the latest path into the mask.
            invalidate();
            return true;
        }

        /**
         * This redraws the mask from the top history entry. With one entry or none, it redraws
         * from the source bitmap. Both draw with an identity canvas matrix.
         */
        public void reErase(){

            if(cropHistory.size()>1) {
                Bitmap fromHistory = cropHistory.get(cropHistory.size() - 1);
                // The snapshot is in mask pixels, so it lands at the origin with an identity
                // matrix; inverseMatrix may be stale after a drag or zoom.
                canvas.setMatrix(new Matrix());
                // Clearing first is needed because drawBitmap blends over the existing pixels.
                // Without it, transparent areas of the snapshot would keep the current pixels, and
                // erased regions could not come back.
                canvas.drawColor(Color.TRANSPARENT,Mode.CLEAR);
                canvas.drawBitmap(fromHistory, 0, 0, null);
            } else {
                canvas.setMatrix(new Matrix());
                canvas.drawColor(Color.TRANSPARENT,Mode.CLEAR);
                canvas.drawBitmap(originalBitmap, 0, 0, null);
            }
        }

        /**
         * Moves the newest undone snapshot back on top and redraws the mask from it.
         */
        public void redo(){
            if(!erasedHistory.isEmpty()) {
                int index = erasedHistory.size() - 1;
                cropHistory.add(erasedHistory.remove(index));
                reErase();
                invalidate();
            }
        }

        /**
         * Restore brush: paints source pixels back through a shader with normal blending. The
         * opaque white colour lets the shader's pixels through at full alpha.
         */
        public void repair() {
            autoMode = false;
            setToggle(true);
            shader = new BitmapShader(originalBitmap,
                    TileMode.CLAMP, TileMode.CLAMP);
            shader.setLocalMatrix(new Matrix(imageMatrix));
            eraserPaint.setShader(shader);
            eraserPaint.setColor(Color.WHITE);
            eraserPaint.setXfermode(null);
        }

        /**
         * Leaves auto mode and asks before clearing; the clear itself happens in the dialog's
         * button.
         */
        public void reset() {
            autoMode = false;
            cleardialog();
        }

        public void setToggle(boolean flag) {
            toggled = flag;
            invalidate();
        }

        /**
         * Moves the top snapshot to the redo stack and redraws from the new top. With one entry
         * left, the base moves too and the source is drawn; an empty list does nothing.
         */
        public void undo(){
            if(!cropHistory.isEmpty()) {
                int index = cropHistory.size() - 1;
                erasedHistory.add(cropHistory.remove(index));
                reErase();
                invalidate();
            }
        }

        /**
         * Leaves brush and auto modes, so touches drag, pinch and rotate the image. The next brush
         * tool tap in click() recomputes inverseMatrix.
         */
        public void zoom() {
            autoMode = false;
            setToggle(false);
        }
    }
}
