/*
 * Drives the eraser screen on a plain bitmap handed in through AppListHolder.bitmap. Touches are
 * named as mask pixels, mapped to screen points, and each is followed by a draw, because the view
 * edits its mask only while drawing. The tests cover erase strokes with undo and redo, undo after
 * a zoom drag, a history capped at 21 entries, and an auto-erase that clears only the side-joined
 * region of the touched colour. They also cover done, which opens the editor, or, when
 * applicationamend.exitRequested is set, finishes and clears that flag. Either way the mask ends
 * up in AppListHolder.bitmap.
 */
package com.dorlabex.womentraditional.Suit.freehandcrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dorlabex.womentraditional.AppFlow;
import com.dorlabex.womentraditional.AppListHolder;
import com.dorlabex.womentraditional.R;
import com.dorlabex.womentraditional.applicationamend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EraserTest {
    /**
     * Rebuilt by open() for each test.
     */
    freehandcroperaser eraser;
    /**
     * Read from the static freehandcroperaser.eraserView right after the screen is built.
     */
    freehandcroperaser.EraserView view;

    @Before
    public void setUp() {
        AppFlow.reset();
        AppFlow.offline();
    }

    private void open(Bitmap cut) {
        AppListHolder.bitmap = cut;
        eraser = AppFlow.build(freehandcroperaser.class);
        view = freehandcroperaser.eraserView;
    }

    /** The phone draws the view after each touch; the eraser edits its mask while drawing. */
    private void frame() {
        // A throwaway canvas the view's size; only the drawing's effect on maskBitmap matters.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A touch aimed at mask pixel (x, y): the brush sits toolbarOffset above the finger. */
    private void touch(int action, float x, float y) {
        float[] at = {x, y};
        // imageMatrix maps mask pixels to view coordinates, so tests can name image points
        // whatever the zoom or offset.
        view.imageMatrix.mapPoints(at);
        // Adding toolbarOffset to y puts the brush, which sits that far above the finger, on the
        // intended pixel.
        AppFlow.touch(view, action, at[0], at[1] + view.toolbarOffset);
        frame();
    }

    /** An erase stroke across the mask's row y. */
    private void stroke(float y) {
        // Four events along row y from x 40 to 120; on a 160-wide mask this passes through the
        // centre column, 80.
        touch(MotionEvent.ACTION_DOWN, 40, y);
        touch(MotionEvent.ACTION_MOVE, 80, y);
        touch(MotionEvent.ACTION_MOVE, 120, y);
        touch(MotionEvent.ACTION_UP, 120, y);
    }

    @Test
    public void eraseStrokeThenUndoAndRedo() {
        open(solid(160, 160, Color.GREEN));
        // earseLayout selects manual erasing before the stroke.
        eraser.findViewById(R.id.earseLayout).performClick();
        stroke(80);
        // The stroked row is cleared while row 20, 60 pixels away, stays green.
        assertEquals(0, Color.alpha(view.maskBitmap.getPixel(80, 80)));
        assertEquals(Color.GREEN, view.maskBitmap.getPixel(80, 20));

        eraser.findViewById(R.id.undoLayout).performClick();
        // Undo, like erasing, shows in the mask only after the next draw.
        frame();
        assertEquals(Color.GREEN, view.maskBitmap.getPixel(80, 80));
        eraser.findViewById(R.id.redoLayout).performClick();
        frame();
        assertEquals(0, Color.alpha(view.maskBitmap.getPixel(80, 80)));
        assertEquals(Color.GREEN, view.maskBitmap.getPixel(80, 20));
    }

    @Test
    public void undoAfterADragPutsTheMaskBackInPlaceAndHistoryStaysBounded() {
        open(solid(160, 160, Color.GREEN));
        eraser.findViewById(R.id.earseLayout).performClick();
        stroke(40);
        stroke(120);
        // zoomLayout switches touches to moving the image, so this 40-pixel drag shifts the view
        // without erasing.
        eraser.findViewById(R.id.zoomLayout).performClick();
        AppFlow.touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        AppFlow.touch(view, MotionEvent.ACTION_MOVE, 140, 100);
        AppFlow.touch(view, MotionEvent.ACTION_UP, 140, 100);
        // Undo must bring back row 120 and keep row 40 cleared; green at (2, 80) shows the mask's
        // left edge was not emptied by the drag.
        eraser.findViewById(R.id.undoLayout).performClick();
        frame();
        assertEquals(0, Color.alpha(view.maskBitmap.getPixel(80, 40)));
        assertEquals(Color.GREEN, view.maskBitmap.getPixel(80, 120));
        assertEquals(Color.GREEN, view.maskBitmap.getPixel(2, 80));

        eraser.findViewById(R.id.earseLayout).performClick();
        // Twenty-five strokes after the undo overrun the cap, so the history settles at its limit.
        for (int i = 0; i < 25; i++) {
            stroke(60);
        }
        // the base entry and the last 20 strokes
        assertEquals(21, freehandcroperaser.cropHistory.size());
    }

    @Test
    public void autoEraseClearsExactlyTheTouchedRegionAndUndoesAlone() throws Exception {
        Bitmap cut = solid(160, 160, Color.BLUE);
        // The left half is red and the rest blue, plus three red patches placed to test which
        // pixels count as joined.
        fill(cut, 0, 0, 80, 160, Color.RED);
        fill(cut, 100, 100, 120, 120, Color.RED);   // the same colour, but not joined to the half
        fill(cut, 80, 60, 81, 61, Color.RED);       // joined to the half's edge by its side
        fill(cut, 81, 61, 82, 62, Color.RED);       // touching that pixel only by a corner
        open(cut);
        eraser.findViewById(R.id.earseLayout).performClick();
        // A manual stroke along row 20 comes first, so the final undo can show it survives when
        // only the auto-erase is undone.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_MOVE, 40, 20);
        touch(MotionEvent.ACTION_MOVE, 60, 20);
        touch(MotionEvent.ACTION_UP, 60, 20);
        eraser.findViewById(R.id.autoLayout).performClick();
        // The tap at (40, 80) lands in the red half, making red the colour to clear.
        touch(MotionEvent.ACTION_DOWN, 40, 80);
        touch(MotionEvent.ACTION_UP, 40, 80);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Auto-erase runs behind a loading dialog, and its closing marks the end of the work.
        AppFlow.waitFor(() -> !loading.isShowing());

        Bitmap mask = view.maskBitmap;
        // The half's corners, the tapped pixel and (80, 60), which joins the half by a side, must
        // all be clear.
        for (int[] p : new int[][] {{0, 0}, {79, 159}, {40, 80}, {80, 60}}) {
            assertEquals(0, Color.alpha(mask.getPixel(p[0], p[1])));
        }
        // The corner-only neighbour and the detached patch keep red, so the clearing spreads
        // through side neighbours only.
        assertEquals(Color.RED, mask.getPixel(81, 61));
        assertEquals(Color.RED, mask.getPixel(110, 110));
        assertEquals(Color.BLUE, mask.getPixel(80, 80));
        assertEquals(Color.BLUE, mask.getPixel(159, 0));

        // One undo removes the auto-erase alone: the tapped pixel is red again while the stroke
        // pixel (40, 20) stays clear.
        eraser.findViewById(R.id.undoLayout).performClick();
        frame();
        assertEquals(Color.RED, view.maskBitmap.getPixel(40, 80));
        assertEquals(0, Color.alpha(view.maskBitmap.getPixel(40, 20)));
    }

    @Test
    public void doneOpensTheEditorHoldingTheMask() {
        open(solid(160, 160, Color.GREEN));
        eraser.findViewById(R.id.donelayout).performClick();
        assertSame(view.maskBitmap, AppListHolder.bitmap);
        applicationamend editor = AppFlow.follow(eraser, applicationamend.class);
        ImageView photo = (ImageView) editor.findViewById(R.id.crpImage);
        assertSame(view.maskBitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void doneGoesBackWhenTheEditorOpenedTheCrop() {
        open(solid(160, 160, Color.GREEN));
        // Set before done, this takes the branch that goes back instead of opening the editor.
        applicationamend.exitRequested = true;
        eraser.findViewById(R.id.donelayout).performClick();
        assertEquals(null, shadowOf(eraser).getNextStartedActivity());
        assertEquals(false, applicationamend.exitRequested);
        assertTrue(eraser.isFinishing());
        assertSame(view.maskBitmap, AppListHolder.bitmap);
    }

    static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Fills the half-open rectangle [left, right) x [top, bottom); for example, (80, 60, 81, 61)
     * sets only pixel (80, 60).
     */
    static void fill(Bitmap bitmap, int left, int top, int right, int bottom, int color) {
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                bitmap.setPixel(x, y, color);
            }
        }
    }
}
