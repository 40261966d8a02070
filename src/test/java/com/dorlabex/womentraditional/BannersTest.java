/*
 * Builds each screen online, pauses and resumes it, and checks that the banner container still has
 * one child. For the suits screen it also checks that the grid still has fifteen items, a count
 * that would grow if onResume added them again.
 */
package com.dorlabex.womentraditional;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorlabex.womentraditional.Suit.freehandcrop.freehandcropactivity;
import com.dorlabex.womentraditional.Suit.freehandcrop.freehandcroperaser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BannersTest {

    /** Online, the suits, crop and eraser screens keep one banner however often they resume. */
    @Test
    public void resumingAddsNoSecondBannerNorSecondSetOfSuits() {
        AppFlow.reset();
        // A 160 by 160 photo in the shared holder, so the screens have a photo to open with.
        AppListHolder.bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        mainlauncheractivity.appContext = RuntimeEnvironment.getApplication();   // as the launcher sets it
        for (Class<? extends Activity> screen : java.util.Arrays.asList(applicationsecondpage.class,
                freehandcropactivity.class, freehandcroperaser.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // The second resume is the call that would add a second banner or a second set of
            // suits.
            controller.pause().resume();
            AppFlow.idle();
            Activity shown = controller.get();
            // The screen's class name labels a failure.
            assertEquals(screen.getName(), 1, ((ViewGroup) shown.findViewById(R.id.banner)).getChildCount());
            if (shown instanceof applicationsecondpage) {
                RecyclerView grid = (RecyclerView) shown.findViewById(R.id.card_recycler_view);
                assertEquals(15, grid.getAdapter().getItemCount());
            }
        }
    }
}
