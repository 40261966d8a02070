/*
 * Helpers shared by the Robolectric tests. reset clears shared state and offline removes the
 * network. launch and build start screens through their lifecycle, and follow checks and opens the
 * screen a tap started. The touch, dialog and file helpers drive views and prepare pictures on the
 * test's external storage.
 */
package com.dorlabex.womentraditional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Drives the app as a phone would: from its launcher intent, screen by screen. */
public final class AppFlow {

    /**
     * The screens hand state on through statics, which outlive a test in one sandbox; so does
     * FileProvider's cache of roots, while each test has its own external storage folder.
     */
    public static void reset() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Emptying appList makes the home screen fetch again when online.
        AppListHolder.appList.clear();
        AppListHolder.bitmap = null;
        AppListHolder.imageUri = null;
        AppListHolder.tempFile = null;
        AppListHolder.fromCamera = false;
        AppListHolder.selectedPosition = 0;
        // An empty list makes the creations screen read the save folder again.
        applicationcreationactivity.items.clear();
        applicationamend.exitRequested = false;
        mainlauncheractivity.interstitialAd = null;
    }

    /**
     * With no active network info every ConnectionDetector reports false, so each screen created
     * afterwards behaves as offline.
     */
    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Starts from the package's launcher intent; setup runs create, start and resume.
     */
    public static mainlauncheractivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(mainlauncheractivity.class, intent).setup().get();
    }

    /** Launches offline and lets the one second pass. */
    public static mainlauncheractivity launchAndWait() {
        mainlauncheractivity launcher = launch();
        // Advances the main looper's clock by one second, running whatever was posted with a delay
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return launcher;
    }

    public static <T extends Activity> T build(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static applicationfreehandcropping cropView(Activity crop) {
        // The crop view is taken as the first child of cut_layout.
        return (applicationfreehandcropping) ((android.view.ViewGroup) crop.findViewById(R.id.cut_layout)).getChildAt(0);
    }

    /** The screen that from started last must be screen; it is created with that intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return following(from, screen).get();
    }

    public static <T extends Activity> ActivityController<T> following(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed once; with none started it is null and this fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** The dialog shown last, once its title is checked. */
    public static Dialog dialogTitled(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        return dialog;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while background threads work, until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives background work 15 seconds, checking every 20 ms; idle runs what the threads
        // posted to the main looper meanwhile.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment, and no meta keys are held.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatched.
        event.recycle();
    }

    /** A finger's tap on a grid's child, which the grid's item touch listener turns into a click. */
    public static void tapChild(android.view.ViewGroup grid, int index) {
        View child = grid.getChildAt(index);
        // Child bounds are in the grid's coordinates, so this is the child's centre as the grid
        // sees it.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        touch(grid, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /**
     * A solid bitmap of width by height in color, written by save.
     */
    public static File picture(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return save(file, bitmap);
    }

    public static File save(File file, Bitmap bitmap) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // Always PNG whatever the file's name; quality 100 has no effect on PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    public static File external(String name) {
        // Files live in the external storage folder of the current test.
        return new File(Environment.getExternalStorageDirectory(), name);
    }
}
