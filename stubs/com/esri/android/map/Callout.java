// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): a view shown on the map above a point.
package com.esri.android.map;

import android.view.View;

import com.esri.core.geometry.Point;

public class Callout {
	private final MapView map;
	private Point point;
	private View view;
	private int maxWidth;
	private int maxHeight;
	private int offsetX;
	private int offsetY;

	Callout(MapView map) {
		this.map = map;
	}

	public void setStyle(int styleResource) {
		// the style's look is not read: the view is shown as it is
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void show(Point point, View view) {
		hide();
		this.point = point;
		this.view = view;
		map.addView(view);
	}

	public void hide() {
		if (view != null) {
			map.removeView(view);
			view = null;
		}
	}

	void measure(int width, int height) {
		if (view != null)
			view.measure(limit(maxWidth, width), limit(maxHeight, height));
	}

	private static int limit(int max, int size) {
		return View.MeasureSpec.makeMeasureSpec(max > 0 ? Math.min(max, size) : size, View.MeasureSpec.AT_MOST);
	}

	void layout() {
		if (view != null) {
			Point screen = map.toScreenPoint(point);
			int left = (int) screen.getX() - view.getMeasuredWidth() / 2 + offsetX;
			int top = (int) screen.getY() - view.getMeasuredHeight() + offsetY;
			view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
		}
	}
}
