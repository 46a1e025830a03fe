// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): graphics kept on the map by id, found again by screen position.
package com.esri.android.map;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GraphicsLayer extends Layer {
	MapView map;
	private final Map<Integer, Graphic> graphics = new LinkedHashMap<Integer, Graphic>();
	private int nextId = 1;

	public GraphicsLayer() {
		super(null);
	}

	public int addGraphic(Graphic graphic) {
		graphics.put(nextId, graphic);
		return nextId++;
	}

	public void addGraphics(Graphic[] list) {
		for (Graphic graphic : list)
			addGraphic(graphic);
	}

	public void removeAll() {
		graphics.clear();
	}

	public Graphic getGraphic(int id) {
		return graphics.get(id);
	}

	public int getNumberOfGraphics() {
		return graphics.size();
	}

	public int[] getGraphicIDs(float x, float y, int tolerance) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Map.Entry<Integer, Graphic> entry : graphics.entrySet()) {
			// Only point graphics are hit-tested in this stub; the ArcGIS GraphicsLayer also finds
			// lines and polygons under the touch.
			if (entry.getValue().getGeometry() instanceof Point) {
				Point screen = map.toScreenPoint((Point) entry.getValue().getGeometry());
				if (Math.hypot(screen.getX() - x, screen.getY() - y) <= tolerance)
					ids.add(entry.getKey());
			}
		}
		return ids.stream().mapToInt(Integer::intValue).toArray();
	}
}
