/*
 * Runs offline navigation checks across screens. Each of the first page's three buttons must start
 * its own screen. An image saved from the editor must then appear in the creations grid, open its
 * preview on tap, and leave the grid once it is deleted there. The saved path travels as the
 * "temp_savedPath" extra and is compared with applicationcreationactivity.items, a static list the
 * screens share.
 */
package com.dorlabex.womentraditional;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeAndCreationsTest {

    @Before
    public void setUp() {
        AppFlow.reset();
        // Offline, the launcher moves on to the first page after one second instead of running its
        // online ticks.
        AppFlow.offline();
    }

    @Test
    public void firstPageOpensSuitsCreationsAndFreeApps() {
        applicationfirstpage home = AppFlow.follow(AppFlow.launchAndWait(), applicationfirstpage.class);
        home.findViewById(R.id.start).performClick();
        AppFlow.follow(home, applicationsecondpage.class);
        home.findViewById(R.id.mycreations).performClick();
        AppFlow.follow(home, applicationcreationactivity.class);
        home.findViewById(R.id.freeapps).performClick();
        AppFlow.follow(home, freeapps.class);
    }

    @Test
    public void savedImageIsListedOpensItsPreviewAndLeavesWhenDeleted() {
        // A 100x100 red bitmap placed in AppListHolder.bitmap is the picture the editor saves when
        // Save is picked.
        AppListHolder.bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        AppListHolder.bitmap.eraseColor(Color.RED);
        applicationamend editor = AppFlow.build(applicationamend.class);
        shadowOf(editor).clickMenuItem(R.id.Save);
        String path = AppFlow.follow(editor, previewactivity.class).getIntent().getStringExtra("temp_savedPath");

        applicationfirstpage home = AppFlow.build(applicationfirstpage.class);
        home.findViewById(R.id.mycreations).performClick();
        // The controller is kept so the creations screen can be paused and resumed after the
        // delete.
        ActivityController<applicationcreationactivity> creations = AppFlow.following(home, applicationcreationactivity.class);
        RecyclerView grid = (RecyclerView) creations.get().findViewById(R.id.card_recycler_view);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(path, applicationcreationactivity.items.get(0));

        AppFlow.tapChild(grid, 0);
        previewactivity preview = AppFlow.follow(creations.get(), previewactivity.class);
        assertEquals(path, preview.getIntent().getStringExtra("temp_savedPath"));
        preview.findViewById(R.id.delete).performClick();
        // btn_exit is the confirming button of the delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        // The grid count is checked only after this pause/resume cycle, which is when it is
        // expected to drop to zero.
        creations.pause().resume();
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
