// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): the map view: its layers, centre and scale in Web Mercator, panning and the callout (draws no map).
package com.esri.android.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.esri.android.map.event.OnPanListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.io.Rest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MapView extends ViewGroup {
	private static final double METRES_PER_INCH = 0.0254;
	private static final double DPI = 96;
	private final List<Layer> layers = new ArrayList<Layer>();
	/**
	 * The spatial reference is fixed at Web Mercator in this stub, whereas the ArcGIS MapView
	 * takes it from the first layer added.
	 */
	private final SpatialReference spatialReference = SpatialReference.create(102100);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Callout callout = new Callout(this);
	private final LocationService locationService;
	private final int touchSlop;
	private OnPanListener panListener;
	private OnStatusChangedListener statusListener;
	private double centerX;
	private double centerY;
	private double scale = 591657527.591555;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		locationService = new LocationService(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addLayer(final Layer layer) {
		if (layers.contains(layer))
			return;
		layers.add(layer);
		if (layer instanceof GraphicsLayer) {
			((GraphicsLayer) layer).map = this;
			return;
		}
		new Thread(() -> {
			boolean loaded;
			try {
				layer.onLoaded(Rest.get(layer.getUrl(), new HashMap<String, String>()));
				loaded = true;
			} catch (Exception e) {
				Log.e("MapView", "Layer not loaded: " + layer.getUrl(), e);
				loaded = false;
			}
			final OnStatusChangedListener.STATUS status = loaded ? OnStatusChangedListener.STATUS.LAYER_LOADED
					: OnStatusChangedListener.STATUS.LAYER_LOADING_FAILED;
			mainHandler.post(() -> {
				if (statusListener != null)
					statusListener.onStatusChanged(layer, status);
			});
		}).start();
	}

	public Layer[] getLayers() {
		return layers.toArray(new Layer[0]);
	}

	public Layer getLayer(int index) {
		return layers.get(index);
	}

	public Layer getLayerByURL(String url) {
		for (Layer layer : layers) {
			if (url.equals(layer.getUrl()))
				return layer;
		}
		return null;
	}

	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	public Callout getCallout() {
		return callout;
	}

	public LocationService getLocationService() {
		return locationService;
	}

	public void setOnPanListener(OnPanListener listener) {
		panListener = listener;
	}

	public void setOnStatusChangedListener(OnStatusChangedListener listener) {
		statusListener = listener;
	}

	public void pause() {
		// nothing is drawn, so there is nothing to pause
	}

	public void unpause() {
	}

	public double getScale() {
		return scale;
	}

	public Point getCenter() {
		return new Point(centerX, centerY);
	}

	/**
	 * The animated flag is ignored here, so the centre jumps at once; the ArcGIS MapView animates
	 * the move when the flag is true.
	 */
	public void centerAt(Point point, boolean animated) {
		centerX = point.getX();
		centerY = point.getY();
		requestLayout();
	}

	public void zoomToScale(Point point, double newScale) {
		scale = newScale;
		centerAt(point, false);
	}

	public void zoomin() {
		zoomToScale(getCenter(), scale / 2);
	}

	public void zoomout() {
		zoomToScale(getCenter(), scale * 2);
	}

	public Polygon getExtent() {
		double halfWidth = width() * resolution() / 2, halfHeight = height() * resolution() / 2;
		Polygon extent = new Polygon();
		extent.startPath(centerX - halfWidth, centerY - halfHeight);
		extent.lineTo(centerX - halfWidth, centerY + halfHeight);
		extent.lineTo(centerX + halfWidth, centerY + halfHeight);
		extent.lineTo(centerX + halfWidth, centerY - halfHeight);
		extent.lineTo(centerX - halfWidth, centerY - halfHeight);
		return extent;
	}

	public void setExtent(Geometry geometry) {
		setExtent(geometry, 0);
	}

	public void setExtent(Geometry geometry, int padding) {
		Envelope envelope = new Envelope();
		geometry.queryEnvelope(envelope);
		double width = envelope.getXMax() - envelope.getXMin(), height = envelope.getYMax() - envelope.getYMin();
		if (width > 0 || height > 0)
			scale = Math.max(width / Math.max(1, width() - 2 * padding), height / Math.max(1, height() - 2 * padding))
					* DPI / METRES_PER_INCH;
		centerAt(new Point((envelope.getXMin() + envelope.getXMax()) / 2, (envelope.getYMin() + envelope.getYMax()) / 2), false);
	}

	public Point toScreenPoint(Point point) {
		return new Point(width() / 2.0 + (point.getX() - centerX) / resolution(),
				height() / 2.0 - (point.getY() - centerY) / resolution());
	}

	public Point toMapPoint(float x, float y) {
		return new Point(centerX + (x - width() / 2.0) * resolution(), centerY - (y - height() / 2.0) * resolution());
	}

	private double resolution() {
		return scale * METRES_PER_INCH / DPI;
	}

	private int width() {
		if (getWidth() > 0)
			return getWidth();
		return getMeasuredWidth() > 0 ? getMeasuredWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	private int height() {
		if (getHeight() > 0)
			return getHeight();
		return getMeasuredHeight() > 0 ? getMeasuredHeight() : getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		// Only a one-finger drag pans the map in this stub; pinch zoom and fling, which the ArcGIS
		// MapView handles, are not recognised.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) < touchSlop)
				break;
			dragging = true;
			if (panListener != null)
				panListener.prePointerMove(lastX, lastY, x, y);
			centerX -= (x - lastX) * resolution();
			centerY += (y - lastY) * resolution();
			requestLayout();
			if (panListener != null)
				panListener.postPointerMove(lastX, lastY, x, y);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (dragging && panListener != null) {
				panListener.prePointerUp(downX, downY, x, y);
				panListener.postPointerUp(downX, downY, x, y);
			}
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		callout.measure(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		callout.layout();
	}
}
