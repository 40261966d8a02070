/*
 * Exercises the preview screen for one saved JPEG in the external "Women Traditional Suits"
 * folder. The screen must show the image scaled down and ask before deleting it from disk and from
 * applicationcreationactivity.items. Online, it must share the image through a content URI from
 * the app's provider; offline, it must show a no-internet dialog instead. Each test builds a fresh
 * preview from an intent that carries the file's path as "temp_savedPath".
 */
package com.dorlabex.womentraditional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /**
     * A 90x90 cyan JPEG, written anew before each test.
     */
    File saved;

    @Before
    public void setUp() throws Exception {
        AppFlow.reset();
        File folder = AppFlow.external("Women Traditional Suits");
        folder.mkdirs();
        // A 90-pixel width makes the third-size read come out at exactly 30 pixels.
        saved = AppFlow.picture(new File(folder, "Image_010126_101010.jpg"), 90, 90, Color.CYAN);
    }

    private previewactivity preview() {
        // Only the path extra is set, and the preview finds the file to show from it.
        Intent intent = new Intent().putExtra("temp_savedPath", saved.getPath());
        return Robolectric.buildActivity(previewactivity.class, intent).setup().get();
    }

    @Test
    public void showsTheImageAndDeleteAsksThenRemovesIt() {
        applicationcreationactivity.items.add(saved.getPath());
        // A second entry checks that deleting removes only the matching path, so one item must
        // remain.
        applicationcreationactivity.items.add("other.jpg");
        previewactivity preview = preview();
        // read at a third of its size
        ImageView shown = (ImageView) preview.findViewById(R.id.saved_image);
        assertEquals(30, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        preview.findViewById(R.id.delete).performClick();
        Dialog ask = AppFlow.dialogTitled("delete selected item?");
        // Cancelling must leave the file on disk.
        ask.findViewById(R.id.btn_cancel).performClick();
        assertTrue(saved.exists());

        preview.findViewById(R.id.delete).performClick();
        // The second attempt confirms with btn_exit, so the file, the list entry and the screen
        // all go.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertFalse(saved.exists());
        assertEquals(1, applicationcreationactivity.items.size());
        assertFalse(applicationcreationactivity.items.contains(saved.getPath()));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void shareOnlineOffersTheImageThroughTheProvider() {
        previewactivity preview = preview();
        preview.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.dorlabex.womentraditional.provider", stream.getAuthority());
        // The URI path ends with the file's name, tying the shared stream to the saved file.
        assertTrue(stream.getPath().endsWith(saved.getName()));
    }

    @Test
    public void shareOfflineSaysNoInternetAndHomeOpensTheFirstPage() {
        AppFlow.offline();
        previewactivity preview = preview();
        preview.findViewById(R.id.share).performClick();
        Dialog noInternet = AppFlow.dialogTitled("OOPS,No Internet");
        noInternet.findViewById(R.id.btn_exit).performClick();
        assertFalse(noInternet.isShowing());
        // No chooser has started after the dialog closes.
        assertEquals(null, shadowOf(preview).getNextStartedActivity());

        preview.findViewById(R.id.home).performClick();
        assertTrue(preview.isFinishing());
        // Home must both finish the preview and start the first page.
        AppFlow.follow(preview, applicationfirstpage.class);
    }
}
