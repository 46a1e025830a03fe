// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): map touches: single and double taps to override, drags pan the map.
package com.esri.android.map;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MapOnTouchListener implements View.OnTouchListener {
	private final MapView map;
	private final GestureDetector detector;

	public MapOnTouchListener(Context context, MapView map) {
		this.map = map;
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent event) {
				return onSingleTap(event);
			}

			@Override
			public boolean onDoubleTap(MotionEvent event) {
				return MapOnTouchListener.this.onDoubleTap(event);
			}
		});
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		detector.onTouchEvent(event);
		return map.onTouchEvent(event);
	}

	public boolean onSingleTap(MotionEvent point) {
		return false;
	}

	public boolean onDoubleTap(MotionEvent point) {
		return false;
	}
}
