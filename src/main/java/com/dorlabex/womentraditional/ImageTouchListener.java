/*
 * Turns raw touch events into changes of one Matrix, which is pushed to the ImageView after every
 * event. A gesture starts from the view's current matrix and saves it. Each move rebuilds the
 * result from that saved copy, so offset, scale and angle are measured from where the gesture
 * began. touchMode decides whether a move drags or pinches.
 */
package com.dorlabex.womentraditional;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the editor's photo through its ImageView's image matrix: one finger drags it, two fingers
 * pinch to scale it and turn to rotate it about their midpoint.
 */
public class ImageTouchListener implements View.OnTouchListener {
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    /**
     * matrix is the one shown; savedMatrix is its state when the current drag or pinch began.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF startPoint = new PointF();
    private final PointF midPoint = new PointF();
    private int touchMode = NONE;
    private float initialSpan = 1f;
    private float initialAngle = 0f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Copying the view's matrix makes a new gesture continue from the photo's present
                // place rather than from identity.
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                initialSpan = pinchSpan(event);
                // Spans of 10 px or less start no pinch, which keeps the scale away from tiny
                // divisors.
                if (initialSpan > 10f) {
                    savedMatrix.set(matrix);
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    initialAngle = rotation(event);
                    touchMode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; the finger left down moves nothing until a
                // new ACTION_DOWN.
                touchMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    // Resetting to savedMatrix before translating keeps the shift absolute: down
                    // at (50, 50) and a move to (80, 90) gives exactly (30, 40), however many
                    // moves came between.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (touchMode == ZOOM && event.getPointerCount() > 1) {
                    float span = pinchSpan(event);
                    if (span > 10f) {
                        matrix.set(savedMatrix);
                        float scale = span / initialSpan;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        // Scale and turn both pivot on the midpoint fixed when the second finger
                        // went down, not on where the fingers are now.
                        matrix.postRotate(rotation(event) - initialAngle, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        view.setImageMatrix(matrix);
        return true;
    }

    private float pinchSpan(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle in degrees of the line from the second finger to the first: fingers at (100, 100) and
     * (200, 100) give atan2(0, -100) = 180.
     */
    private float rotation(MotionEvent event) {
        double dx = event.getX(0) - event.getX(1);
        double dy = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
