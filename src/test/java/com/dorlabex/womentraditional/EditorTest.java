/*
 * Runs the editor, applicationamend, on a 160 by 160 magenta photo with suit 2 chosen. It checks
 * the editor's gestures, colour picker, suit and gradient panel, dialogs and saving. Most tests go
 * offline first; the online one relies on Robolectric's default connected network. Each result is
 * read from the views, dialogs, toasts, broadcasts and files the editor leaves behind.
 */
package com.dorlabex.womentraditional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @Before
    public void setUp() {
        AppFlow.reset();
        AppListHolder.bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        AppListHolder.bitmap.eraseColor(Color.MAGENTA);
        // Index 2 shows saree3, as panelChangesTheSuitOrTheBackground checks.
        AppListHolder.selectedPosition = 2;
    }

    private applicationamend editor() {
        return AppFlow.build(applicationamend.class);
    }

    /**
     * Builds one event with a pointer per x, y pair and ids counting up from 0, so pointer i sits
     * at xy[2i], xy[2i+1].
     */
    private static MotionEvent fingers(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // After the pointers: no meta or button state, precision 1 on both axes, device 0, no edge
        // flags, source 0 and flags 0.
        return MotionEvent.obtain(now, now, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void fingersDragPinchAndTurnThePhoto() {
        AppFlow.offline();
        ImageView photo = (ImageView) editor().findViewById(R.id.crpImage);
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 50, 50));
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 80, 90));
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 80, 90));
        float[] v = new float[9];
        photo.getImageMatrix().getValues(v);
        // The drag from (50, 50) to (80, 90) moved the photo by (30, 40).
        assertEquals(30f, v[Matrix.MTRANS_X], 0.01f);
        assertEquals(40f, v[Matrix.MTRANS_Y], 0.01f);

        // two fingers 100 px apart move to 200 px apart, turning a quarter
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger goes down as pointer index 1, shifted into the action's index bits.
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // Span grows from 100 to 200, a scale of 2; the angle goes from 180 to -90 degrees, a turn
        // of -270.
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
        photo.getImageMatrix().getValues(v);
        // A scale of 2 turned -270 degrees has cos 0 and sin 1, so MSCALE_X is 0 and MSKEW_Y is 2;
        // translation is not checked, as it still holds the earlier drag.
        assertEquals(0f, v[Matrix.MSCALE_X], 0.01f);
        assertEquals(2f, v[Matrix.MSKEW_Y], 0.01f);
    }

    @Test
    public void confirmedColourBecomesTheBackground() {
        AppFlow.offline();
        applicationamend editor = editor();
        editor.findViewById(R.id.bg).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ArrayList<View> bars = new ArrayList<View>();
        ArrayList<View> ok = new ArrayList<View>();
        // ok collects the dialog's button whose text is OK.
        picker.getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        // Bars are gathered in layout order: red, green, blue.
        collect((ViewGroup) picker.getWindow().getDecorView(), SeekBar.class, bars);
        assertEquals(255, ((SeekBar) bars.get(1)).getProgress());   // starts from green
        ((SeekBar) bars.get(0)).setProgress(10);
        ((SeekBar) bars.get(1)).setProgress(20);
        ((SeekBar) bars.get(2)).setProgress(30);
        // OK reports the colour with the flag and closes the dialog; the editor then paints its
        // main layout.
        ok.get(0).performClick();
        assertFalse(picker.isShowing());
        View background = editor.findViewById(R.id.main_layout);
        assertEquals(Color.rgb(10, 20, 30), ((ColorDrawable) background.getBackground()).getColor());
    }

    /**
     * Searches depth first in child order; a matching view is collected and not searched inside.
     */
    private static void collect(ViewGroup group, Class<?> type, ArrayList<View> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                found.add(child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, type, found);
            }
        }
    }

    @Test
    public void panelChangesTheSuitOrTheBackground() {
        AppFlow.offline();
        applicationamend editor = editor();
        ImageView suit = (ImageView) editor.findViewById(R.id.suits);
        View panel = editor.findViewById(R.id.gallery_layout);
        Gallery gallery = (Gallery) editor.findViewById(R.id.gal);
        assertTrue(sameAs(((BitmapDrawable) suit.getDrawable()).getBitmap(), R.drawable.saree3));

        // The suit button opens the panel titled for suits.
        editor.findViewById(R.id.suit).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Suit selection", ((TextView) editor.findViewById(R.id.txt_title)).getText().toString());
        // Gallery position 4 shows saree5, one number above the position.
        gallery.performItemClick(null, 4, 0);
        assertTrue(sameAs(((BitmapDrawable) suit.getDrawable()).getBitmap(), R.drawable.saree5));
        // Picking an item hides the panel again.
        assertEquals(View.GONE, panel.getVisibility());

        editor.findViewById(R.id.pattern).performClick();
        assertEquals("Gradient selection", ((TextView) editor.findViewById(R.id.txt_title)).getText().toString());
        // The same gallery now lists gradients; position 6 sets g7 as the background bitmap.
        gallery.performItemClick(null, 6, 0);
        View background = editor.findViewById(R.id.main_layout);
        assertTrue(sameAs(((BitmapDrawable) background.getBackground()).getBitmap(), R.drawable.g7));
    }

    private static boolean sameAs(Bitmap shown, int drawable) {
        // Compares pixels with a fresh decode of the resource.
        return shown.sameAs(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable));
    }

    @Test
    public void backAsksBeforeExitAndVideoIconNeedsTheNetwork() {
        AppFlow.offline();
        applicationamend editor = editor();
        // Offline, the video icon shows the no-internet dialog instead of loading an ad.
        editor.findViewById(R.id.videoad).performClick();
        Dialog noInternet = AppFlow.dialogTitled("OOPS,No Internet");
        noInternet.findViewById(R.id.btn_exit).performClick();

        // Back does not leave at once: it shows the exit dialog, and only that dialog's Exit
        // button finishes the editor.
        editor.onBackPressed();
        Dialog exit = AppFlow.dialogTitled("Do you want to exit?");
        assertEquals(View.VISIBLE, exit.findViewById(R.id.txt_title).getVisibility());
        assertEquals("Exit", ((Button) exit.findViewById(R.id.btn_exit)).getText().toString());
        assertFalse(editor.isFinishing());
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void videoIconOnlineClosesItsSpinnerWhenNoAdComes() {
        // Not offline here, so the icon tries to load an ad.
        applicationamend editor = editor();
        editor.findViewById(R.id.videoad).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof ProgressDialog);
        // The latest dialog is the spinner, already closed because no ad arrived.
        assertFalse(spinner.isShowing());
    }

    @Test
    public void saveWritesAJpegAndOpensItsPreview() {
        AppFlow.offline();
        applicationamend editor = editor();
        // A non-empty list makes update append the saved path instead of waiting for a folder
        // read.
        applicationcreationactivity.items.add("older.jpg");
        shadowOf(editor).clickMenuItem(R.id.Save);
        // The save goes to a folder named by app_name on external storage, which holds only this
        // file.
        File[] saved = AppFlow.external(editor.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image_\\d{6}_\\d{6}\\.jpg"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the header, giving the type and size without the pixels.
        BitmapFactory.decodeFile(saved[0].getPath(), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        // The saved image is as wide as the screen.
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels, bounds.outWidth);

        // The first broadcast asks the media scanner to index the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        // Index 1, after the seeded path.
        assertEquals(saved[0].getPath(), applicationcreationactivity.items.get(1));
        // The preview is started with the saved path as its temp_savedPath extra.
        previewactivity preview = AppFlow.follow(editor, previewactivity.class);
        assertEquals(saved[0].getPath(), preview.getIntent().getStringExtra("temp_savedPath"));
    }

    @Test
    public void saveThatCannotWriteSaysSoAndOpensNoPreview() throws Exception {
        AppFlow.offline();
        // a file where the app's folder goes
        AppFlow.picture(AppFlow.external("Women Traditional Suits"), 1, 1, Color.RED);
        applicationamend editor = editor();
        shadowOf(editor).clickMenuItem(R.id.Save);
        // With a file in the folder's place nothing is written, and the toast reports it.
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        // The main layout's drawing cache is off again after the failed save.
        assertFalse(editor.findViewById(R.id.main_layout).isDrawingCacheEnabled());
        assertTrue(applicationcreationactivity.items.isEmpty());
    }
}
