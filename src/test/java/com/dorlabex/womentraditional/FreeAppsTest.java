/*
 * Checks the free-apps screen two ways under Robolectric. With a local list server on port 8642,
 * the first page must load two apps, the grid must show them in order, and a row's install button
 * must open a market link. Offline, the grid must stay visible through 24.5 seconds of retries and
 * be hidden by 25.5 seconds. After that, a destroyed screen must leave retryCount at zero. Each
 * test starts from AppFlow.reset(), and tearDown stops any server a test started.
 */
package com.dorlabex.womentraditional;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import listserver.FreeAppsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FreeAppsTest {
    /**
     * Only the online test sets this; it stays null otherwise, which is why tearDown checks it.
     */
    HttpServer server;

    @Before
    public void setUp() {
        AppFlow.reset();
    }

    @After
    public void tearDown() {
        if (server != null) {
            // stop(0) closes at once, so port 8642 is free for the next test that binds it.
            server.stop(0);
        }
    }

    @Test
    public void listFromTheServerIsShownAndInstallOpensTheAppsAddress() throws Exception {
        server = FreeAppsServer.start(8642, new File("stubs/freeapps/data"));
        applicationfirstpage home = AppFlow.build(applicationfirstpage.class);
        // The first page fetches the list, so the free-apps screen is opened only once
        // AppListHolder.appList holds both entries.
        AppFlow.waitFor(() -> AppListHolder.appList.size() == 2);
        home.findViewById(R.id.freeapps).performClick();
        freeapps screen = AppFlow.follow(home, freeapps.class);
        // One second of main-looper time lets the grid lay out its rows before the child count is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.appgrid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getChildCount());
        assertEquals("Bridal Suit Maker", name(grid, 0));
        assertEquals("Festival Photo Frames", name(grid, 1));
        // Row 1 is clicked, so the expected URI names the second app's package.
        grid.getChildAt(1).findViewById(R.id.install_button).performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.festivalframes"), install.getData());
    }

    private static String name(RecyclerView grid, int index) {
        return ((TextView) grid.getChildAt(index).findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void withoutAListTheGridHidesAfterTwentyFiveChecks() {
        AppFlow.offline();
        ActivityController<freeapps> controller = Robolectric.buildActivity(freeapps.class).setup();
        freeapps screen = controller.get();
        View grid = screen.findViewById(R.id.appgrid);
        // Idling 24.5 s and then 1 s more brackets the cutoff: the grid is still visible just
        // before the 25 s mark and gone just after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(24500));
        assertEquals(View.VISIBLE, grid.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, grid.getVisibility());
        // a closed screen checks no more
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five more seconds pass after destroy, and retryCount must read zero, so no check ran
        // once the screen was closed.
        assertEquals(0, screen.retryCount);
    }
}
