/*
 * Follows the suits path offline. From the first page, start opens a grid of 15 suits, and a tap
 * stores the suit's position and shows a camera/gallery dialog. A gallery pick or camera shot then
 * opens the free-hand crop screen with that photo. There a traced outline is cut, saved to a file
 * and handed on to the eraser as a square with transparent corners. Back from the suits grid
 * clears the creations list and restarts the first page as a new task.
 */
package com.dorlabex.womentraditional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dorlabex.womentraditional.Suit.freehandcrop.freehandcropactivity;
import com.dorlabex.womentraditional.Suit.freehandcrop.freehandcroperaser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SuitsPhotoCropTest {

    @Before
    public void setUp() {
        AppFlow.reset();
        AppFlow.offline();
    }

    /**
     * Walks launcher, first page and start button, returning the suits screen that each test
     * begins from.
     */
    private applicationsecondpage suitsScreen() {
        applicationfirstpage home = AppFlow.follow(AppFlow.launchAndWait(), applicationfirstpage.class);
        home.findViewById(R.id.start).performClick();
        return AppFlow.follow(home, applicationsecondpage.class);
    }

    /** Taps the suit at position and answers the camera/gallery dialog with choice. */
    private Dialog tapSuit(applicationsecondpage suits, int position) {
        RecyclerView grid = (RecyclerView) suits.findViewById(R.id.card_recycler_view);
        // Every tap goes through this check, so the grid must list exactly 15 suits.
        assertEquals(15, grid.getAdapter().getItemCount());
        AppFlow.tapChild(grid, position);
        // The tapped position is kept in the static AppListHolder.selectedPosition.
        assertEquals(position, AppListHolder.selectedPosition);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void suitsGridTapAsksForPhotoAndBackReturnsHome() {
        applicationsecondpage suits = suitsScreen();
        Dialog dialog = tapSuit(suits, 3);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancelimagegall).performClick();
        assertFalse(dialog.isShowing());

        // An entry added before back must be gone afterwards.
        applicationcreationactivity.items.add("old");
        suits.onBackPressed();
        Intent home = shadowOf(suits).getNextStartedActivity();
        assertEquals(applicationfirstpage.class.getName(), home.getComponent().getClassName());
        // Exactly NEW_TASK plus CLEAR_TASK, so the first page opens in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(applicationcreationactivity.items.isEmpty());
    }

    @Test
    public void galleryPickOpensCropWithThatPicture() throws Exception {
        applicationsecondpage suits = suitsScreen();
        tapSuit(suits, 1).findViewById(R.id.OpenGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(suits).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // larger than the 320x470 screen: read at half size
        File photo = AppFlow.picture(AppFlow.external("photo.png"), 1000, 900, Color.RED);
        // The pick result is a file URI to the photo.
        shadowOf(suits).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        freehandcropactivity crop = AppFlow.follow(suits, freehandcropactivity.class);
        Bitmap shown = AppFlow.cropView(crop).getBitmap();
        // 1000x900 read at half size gives 500x450, so (250, 225) is its centre.
        assertEquals(500, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(250, 225));
    }

    @Test
    public void cameraShotIsReadFromSuitesJpg() throws Exception {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Registers an activity answering ACTION_IMAGE_CAPTURE in the default category, so the
        // camera choice has a handler.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        applicationsecondpage suits = suitsScreen();
        tapSuit(suits, 0).findViewById(R.id.OpenCamera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(suits).getNextStartedActivityForResult();
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output target is a content URI, not a file URI.
        assertEquals("content", output.getScheme());

        // Written after the capture request goes out; at 120 wide it fits the screen and is read
        // at full size.
        File suitesJpg = AppFlow.picture(AppFlow.external("suites.jpg"), 120, 90, Color.BLUE);
        // RESULT_OK comes with no data, so the picture must come from suites.jpg rather than from
        // the result.
        shadowOf(suits).receiveResult(shot.intent, Activity.RESULT_OK, null);
        freehandcropactivity crop = AppFlow.follow(suits, freehandcropactivity.class);
        assertEquals(120, AppFlow.cropView(crop).getBitmap().getWidth());
        // the shot is read once and removed
        assertFalse(suitesJpg.exists());
    }

    @Test
    public void cropNeedsAPathThenCutsItFeatheredIntoTheEraser() throws Exception {
        // yellow on the left of x = 100, blue on the right
        Bitmap face = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.YELLOW);
        Canvas right = new Canvas(face);
        right.clipRect(100, 0, 200, 150);
        right.drawColor(Color.BLUE);
        // The picture is saved as external face.png, and its file URI goes into
        // AppListHolder.imageUri for the crop screen to load.
        AppListHolder.imageUri = Uri.fromFile(AppFlow.save(AppFlow.external("face.png"), face));
        freehandcropactivity crop = AppFlow.build(freehandcropactivity.class);
        Dialog tutorial = ShadowDialog.getLatestDialog();
        // The crop screen opens with a dialog that btn_exit closes.
        tutorial.findViewById(R.id.btn_exit).performClick();
        assertFalse(tutorial.isShowing());

        // Cutting before any outline is traced only shows a toast and starts nothing.
        crop.findViewById(R.id.cutbutton).performClick();
        assertEquals("Move hand to crop", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(crop).getNextStartedActivity());

        applicationfreehandcropping view = AppFlow.cropView(crop);
        // A short two-point trace, so reset has a path to clear.
        AppFlow.touch(view, MotionEvent.ACTION_DOWN, 100, 20);
        AppFlow.touch(view, MotionEvent.ACTION_MOVE, 180, 75);
        AppFlow.touch(view, MotionEvent.ACTION_UP, 180, 75);
        // reset asks first, then clears the path
        crop.findViewById(R.id.restbutton).performClick();
        AppFlow.dialogTitled("Do you want to Clear?").findViewById(R.id.btn_exit).performClick();
        assertTrue(view.getPath().isEmpty());

        // A diamond through (100, 20), (180, 75), (100, 130) and (20, 75), spanning x 20 to 180
        // and y 20 to 130, which is 160 by 110.
        AppFlow.touch(view, MotionEvent.ACTION_DOWN, 100, 20);
        AppFlow.touch(view, MotionEvent.ACTION_MOVE, 180, 75);
        AppFlow.touch(view, MotionEvent.ACTION_MOVE, 100, 130);
        AppFlow.touch(view, MotionEvent.ACTION_MOVE, 20, 75);
        AppFlow.touch(view, MotionEvent.ACTION_UP, 20, 75);
        crop.findViewById(R.id.cutbutton).performClick();

        // The cut is written into the dot-named folder checked here.
        assertTrue(new File(view.getUrl()).getParentFile().getName().equals(".alexmorgan"));
        // the crop starts at the outline's corner (20, 20) and keeps the pixels traced there
        Bitmap saved = BitmapFactory.decodeFile(view.getUrl());
        // 160 and 110 are the outline's width and height, and each side gains 30 pixels.
        assertEquals(160 + 30, saved.getWidth());
        assertEquals(110 + 30, saved.getHeight());
        // Three pixels either side of x = 100 on row 75, shifted by the (20, 20) corner: (77, 55)
        // is yellow and (83, 55) blue.
        assertEquals(Color.YELLOW, saved.getPixel(97 - 20, 75 - 20));
        assertEquals(Color.BLUE, saved.getPixel(103 - 20, 75 - 20));
        freehandcroperaser eraser = AppFlow.follow(crop, freehandcroperaser.class);
        Bitmap cut = AppListHolder.bitmap;
        // The eraser receives a square whose side is half the screen width.
        int side = crop.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(side, cut.getWidth());
        assertEquals(side, cut.getHeight());
        // All four corners are fully transparent, while the square's centre holds blue.
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)));
        assertEquals(0, Color.alpha(cut.getPixel(side - 1, 0)));
        assertEquals(0, Color.alpha(cut.getPixel(0, side - 1)));
        assertEquals(0, Color.alpha(cut.getPixel(side - 1, side - 1)));
        assertEquals(Color.BLUE, cut.getPixel(side / 2, side / 2));
        assertNotNull(eraser);
    }
}
