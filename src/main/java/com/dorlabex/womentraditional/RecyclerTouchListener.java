/*
 * Reports taps and long presses on RecyclerView items through the TouchClickListener interface.
 * Every event passed to onInterceptTouchEvent that hits a child goes to a GestureDetector. A
 * single tap-up then triggers onClick with that child's adapter position. A long press found by
 * the detector triggers onLongClick for whatever child lies under the press point. The
 * RecyclerView itself keeps handling every event.
 */
package com.dorlabex.womentraditional;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements
		RecyclerView.OnItemTouchListener {

	private TouchClickListener listener;
	private GestureDetector gestureDetector;

	public interface TouchClickListener {
		public void onClick(View view, int position);

		public void onLongClick(View view, int position);
	}

	public RecyclerTouchListener(Context context,
			final RecyclerView recyclerView, final TouchClickListener listener) {

		this.listener = listener;

		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						// True here is what gestureDetector.onTouchEvent passes back on the up
						// event of a tap, which lets the click be reported below.
						return true;
					}

					@Override
					public void onLongPress(MotionEvent e) {
						View child = recyclerView.findChildViewUnder(e.getX(),
								e.getY());

						if (child != null && listener != null) {
							// No child under the press, or a null listener, means the press is
							// silently dropped.
							listener.onLongClick(child,
									recyclerView.getChildPosition(child));
						}
					}
				});
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

		View child = rv.findChildViewUnder(e.getX(), e.getY());

		// if child item is touched call the appropriate listener method.
		if (child != null && listener != null
				&& gestureDetector.onTouchEvent(e)) {
			listener.onClick(child, rv.getChildPosition(child));
		}
		// False keeps the event flowing to the RecyclerView and its children.
		return false;

	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {

	}
}
