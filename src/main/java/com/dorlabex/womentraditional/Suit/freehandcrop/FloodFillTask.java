/*
 * The constructor only stores its inputs. start shows the dialog, runs fill on a new thread, then
 * posts the finishing steps to the main looper. fill copies the bitmap's pixels into one array,
 * replaces whole row runs of targetColor taken from a queue of seed indices, and writes the array
 * back in one call.
 */
package com.dorlabex.womentraditional.Suit.freehandcrop;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

/**
 * Auto erase: replaces the touched region, the 4-connected pixels of targetColor from the point,
 * with replacementColor in the bitmap itself. The fill runs off the main thread while the dialog
 * shows; then, on the main thread, the dialog closes, the eraser redraws and records the mask in
 * its undo history (freehandcroperaser.invalidateAndRecord), and onDone runs.
 */
public class FloodFillTask {
    private final ProgressDialog dialog;
    private final Runnable onDone;
    private final Bitmap bitmap;
    private final Point point;
    private final int targetColor;
    private final int replacementColor;
    /**
     * Bound to the main looper, so the finishing steps run on the main thread whichever thread
     * calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FloodFillTask(ProgressDialog dialog, Runnable onDone, Bitmap bitmap, Point point,
                         int targetColor, int replacementColor) {
        this.dialog = dialog;
        this.onDone = onDone;
        this.bitmap = bitmap;
        this.point = point;
        this.targetColor = targetColor;
        this.replacementColor = replacementColor;
    }

    public void start() {
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                fill();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        freehandcroperaser.invalidateAndRecord();
                        onDone.run();
                    }
                });
            }
        }).start();
    }

    /**
     * Scanline fill: each row run of targetColor is replaced whole, and the pixels above and below
     * it that still hold targetColor are queued.
     */
    private void fill() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // With equal colours every replaced pixel would still match targetColor and the queue
        // would never empty, so nothing is done.
        if (targetColor == replacementColor) {
            return;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
        // Pixels are indexed row by row, y * w + x; point must lie inside the bitmap or the index
        // falls outside the array.
        queue.add(point.y * w + point.x);
        while (!queue.isEmpty()) {
            int index = queue.poll();
            // An index can be queued more than once; a later copy finds its pixel already replaced
            // and is skipped.
            if (pixels[index] != targetColor) {
                continue;
            }
            int y = index / w;
            int west = index;
            int east = index;
            // index % w is the column, so the walks stop at the row's ends: with w = 5 and index 7
            // (row 1, column 2), west never goes below 5 and east never past 9.
            while (west % w > 0 && pixels[west - 1] == targetColor) {
                west--;
            }
            while (east % w < w - 1 && pixels[east + 1] == targetColor) {
                east++;
            }
            for (int i = west; i <= east; i++) {
                pixels[i] = replacementColor;
                if (y > 0 && pixels[i - w] == targetColor) {
                    queue.add(i - w);
                }
                if (y < h - 1 && pixels[i + w] == targetColor) {
                    queue.add(i + w);
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
