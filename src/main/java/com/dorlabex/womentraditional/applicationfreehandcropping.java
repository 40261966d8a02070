/*
 * A custom View that shows a bitmap and lets the user trace a freehand outline over it as a dashed
 * white line. While the finger is down inside the bitmap, a circle on the opposite side of the
 * screen shows the touched area at 2x zoom. cropBitmap closes the outline, masks the bitmap to it
 * (blurring the edge when feather is set), trims the result to the outline's bounds, writes it as
 * a PNG and records its path in url. setBitmap must be called before any touch, because
 * onTouchEvent reads the bitmap's size.
 */
package com.dorlabex.womentraditional;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class applicationfreehandcropping extends View {
	Context context;
	private int screenWidth, screenHeight;
	Bitmap bitmap;
	boolean feather = false;
	float touchX, touchY;
	float density;
	String url;
	Path path;
	Paint paint;
	private Paint circlePaint;
	private Paint borderPaint;
	private Matrix matrix;
	private Shader shader;
	private PointF center;
	private boolean drawing = false;

	public applicationfreehandcropping(Context context) {
		super(context);
		this.context = context;
		initPaints();
	}

	private void initPaints() {
		path = new Path();
		paint = new Paint();
		paint.setAntiAlias(true);
		// Dashes are 10 px on and 10 px off along the traced outline.
		paint.setPathEffect(new DashPathEffect(new float[] { 10, 10, 10, 10 },

		0));
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(4);
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
		matrix = new Matrix();
		center = new PointF();
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);
		// Screen size sets both where the magnifier goes and its radius.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		density = getResources().getDisplayMetrics().density;
	}

	/**
	 * The magnifier samples this copy, so the zoomed view shows the traced line as well as the
	 * image.
	 */
	public Bitmap bitmapWithPath() {

		Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
		canvas.drawPath(path, paint);
		return bmOverlay;

	}

	public Bitmap cropBitmap() {
		// Closing joins the last point back to the first, so the mask below fills a closed region.
		path.close();
		return getclip(bitmap);

	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public Path getPath() {
		return this.path;
	}

	public String getUrl() {
		return this.url;
	}

	public Bitmap getclip(Bitmap bitmap) {
		// The 60 px of extra width and height leaves room for the 30 px feather margin added to
		// the crop size.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth() + 60,
				bitmap.getHeight() + 60, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setColor(0xff424242);
		Path maskPath = new Path();
		int featherMargin = 0;

		if (isFeather() == true) {
			// With feather set, the mask starts with a lone point at (10, 10) and is blurred with
			// radius 10, which softens its edge.
			maskPath.moveTo(10, 10);
			BlurMaskFilter filter = new BlurMaskFilter(10,
					BlurMaskFilter.Blur.NORMAL);
			maskPaint.setMaskFilter(filter);
			featherMargin = 30;

		}
		maskPath.addPath(path);
		RectF rect = new RectF();
		maskPath.close();
		// The bounds are the traced path's own, without the lone start point at (10, 10).
		path.computeBounds(rect, true);

		// draw the path as a mask, then keep only the bitmap pixels inside it
		canvas.drawPath(maskPath, maskPaint);
		// SRC_IN keeps bitmap pixels only where the mask was drawn, scaled by the mask's alpha, so
		// blurred edges fade out.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// Drawn at the origin, as the mask is, so the kept pixels are the traced ones.
		canvas.drawBitmap(bitmap, 0, 0, maskPaint);

		int width = (int) Math.abs((rect.left - rect.right));
		int height = (int) Math.abs(rect.top - rect.bottom);
		// Example: bounds left 100, top 50, right 400, bottom 250 give a 300x200 crop from (100,
		// 50), or 330x230 with feather. A width of 0 or a height of 5 or less keeps the whole
		// padded output.
		if (width > 0 && height > 5) {

			output = Bitmap.createBitmap(output, (int) rect.left,
					(int) rect.top, width + featherMargin, height + featherMargin);
		}

		saveToFile(output);
		return output;
	}

	public boolean isFeather() {
		return this.feather;
	}

	@SuppressLint("SimpleDateFormat")
	public void saveToFile(Bitmap output) {

		String out = Environment.getExternalStorageDirectory().toString();
		File file = new File(out + "/.alexmorgan");
		file.mkdirs();
		// The name takes a random number from 0 to 9999. An existing file with that name is
		// deleted first.
		String fileName = "Cut-" + new Random().nextInt(10000) + ".png";
		File src = new File(file, fileName);
		if (src.exists())
			src.delete();

		try (FileOutputStream fos = new FileOutputStream(src)) {
			output.compress(Bitmap.CompressFormat.PNG, 100, fos);
			// url changes only once the stream has opened. If saving fails, the earlier value
			// stays. The stream is closed on failure too.
			url = src.getAbsolutePath();
			fos.flush();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until setBitmap has supplied an image.
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
			canvas.drawPath(path, paint);
			if (drawing) {

				// magnifier: a 2x zoomed view of the touched area
				Bitmap overlay = bitmapWithPath();
				shader = new BitmapShader(overlay, Shader.TileMode.CLAMP,
						Shader.TileMode.CLAMP);
				this.matrix.reset();
				// Scaling by 2 about the touch point leaves that point fixed. The translation then
				// moves it to the circle's center, so the center shows the touched pixel.
				matrix.postScale(2, 2, touchX, touchY);
				this.matrix.postTranslate(center.x - touchX,
						(center.y) - touchY);
				circlePaint.setShader(shader);
				circlePaint.getShader().setLocalMatrix(matrix);
				// The radius is screenWidth / 5, drawn as a border ring under the zoomed fill. The
				// small ring of screenWidth / 80 marks the touch point.
				canvas.drawCircle(center.x, center.y, screenWidth / 5,
						borderPaint);
				canvas.drawCircle(center.x, center.y, screenWidth / 5,
						circlePaint);
				canvas.drawCircle(center.x, center.y,
						screenWidth / 80, borderPaint);
			}
		}

		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		// place the magnifier away from the touch point
		if (event.getX() <= screenWidth / 2) {
			center.x = screenWidth / 2 + screenWidth / 5;
		} else if (event.getX() > screenWidth / 2) {
			center.x = screenWidth / 5;

		}
		if (event.getY() <= screenHeight * 3 / 5 / 2) {
			center.y = (screenHeight * 3 / 5) / 2 + (screenWidth / 5);
		} else if (event.getY() > (screenHeight * 3 / 5 / 2)) {
			center.y = screenWidth / 5;

		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down event outside the bitmap, or on its top or left edge, is ignored. Inside, a
			// later stroke is joined to the end of the earlier one by a straight line, so all
			// strokes form one outline.
			if (!(touchX < bitmap.getWidth())
					|| !(touchY < bitmap.getHeight())) {
			} else if ((touchX > 0) && (touchY > 0)) {
				drawing = true;
				if (path.isEmpty()) {
					path.moveTo(touchX, touchY);
				} else {
					path.lineTo(touchX, touchY);
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:

			// Moving off the bitmap hides the magnifier and adds no point until the finger
			// returns.
			if ((touchX < bitmap.getWidth()) && (touchY < bitmap.getHeight())
					&& (touchX > 0) && (touchY > 0)) {
				drawing = true;
				if (path.isEmpty()) {
					path.moveTo(touchX, touchY);
				}

				path.lineTo(touchX, touchY);
			} else {
				drawing = false;
			}

			invalidate();

			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			invalidate();

			break;
		default:
			break;
		}
		// Returning true for every event keeps the move and up events of the gesture coming to
		// this view.
		return true;
	}

	/**
	 * Only the outline is cleared. The bitmap stays as it is.
	 */
	public void resetBitmap() {
		path.reset();
		invalidate();

	}

	public void setBitmap(Bitmap newBitmap) {
		bitmap = newBitmap;
		// onDraw replaces this shader with one built from bitmapWithPath on each frame drawn while
		// tracing.
		shader = new BitmapShader(newBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
	}

	public void setFeather(boolean b) {
		this.feather = b;
	}

	public void setPath(Path p) {
		// The path object set here is the one touches extend and cropBitmap closes.
		this.path = p;
	}

}
