/*
 * Brings the app up end to end against a local list server on port 8642. It waits in real time for
 * the launcher to start its next screen, then builds the first page from that same intent. Once at
 * least one free app is listed, it renders the decor view into an ARGB bitmap and writes it as a
 * PNG. The server stops in finally, so a failed wait still frees the port.
 */
package com.dorlabex.womentraditional;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import listserver.FreeAppsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn -q test -Pstart): starts the free-apps stand-in server, opens
 * the app from its launcher intent, runs the main looper until the first page shows and writes
 * that screen to target/firstpage.png.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        HttpServer server = FreeAppsServer.start(8642, new File("stubs/freeapps/data"));
        try {
            mainlauncheractivity launcher = AppFlow.launch();
            Intent[] next = new Intent[1];
            AppFlow.waitFor(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
            // Building from next[0] keeps any extras the launcher put on its intent.
            applicationfirstpage home = Robolectric.buildActivity(applicationfirstpage.class, next[0]).setup().get();
            // Taken before the fetch lands, the shot would show an empty list.
            AppFlow.waitFor(() -> !AppListHolder.appList.isEmpty());
            View screen = home.getWindow().getDecorView();
            // The bitmap takes the decor view's own width and height, so the drawing matches it
            // pixel for pixel.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            File png = new File("target/firstpage.png");
            FileOutputStream out = new FileOutputStream(png);
            // The quality value has no effect on PNG, which is lossless.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("The first page is up, with " + AppListHolder.appList.size()
                    + " free apps listed; its screen: " + png.getAbsolutePath());
        } finally {
            server.stop(0);
        }
    }
}
