/*
 * Times the launcher's hand-off to the first page. Offline, it ignores back, waits one second,
 * starts the first page and finishes. Online with no ad, at least 6.5 s of real time must pass
 * before the same hand-off.
 */
package com.dorlabex.womentraditional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        AppFlow.reset();
    }

    @Test
    public void offlineOpensFirstPageAfterOneSecondAndIgnoresBack() {
        AppFlow.offline();
        mainlauncheractivity launcher = AppFlow.launch();
        launcher.onBackPressed();
        // Idling 900 ms and then 200 ms brackets the one-second delay: nothing has started at 900
        // ms, and the first page has started by 1100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(applicationfirstpage.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void onlineWithoutAdOpensFirstPageAfterFifteenTicks() throws Exception {
        mainlauncheractivity launcher = AppFlow.launch();
        long start = System.currentTimeMillis();
        Intent[] next = new Intent[1];
        // The online path runs on real time, so the poll stores each started intent in the array
        // and stops once one appears.
        AppFlow.waitFor(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        long waited = System.currentTimeMillis() - start;
        assertEquals(applicationfirstpage.class.getName(), next[0].getComponent().getClassName());
        // the 15th tick comes 14 x 500 ms after the first
        assertTrue(waited >= 6500);
    }
}
