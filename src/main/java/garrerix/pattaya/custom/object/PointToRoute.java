/*
 * Pairs a map point from the Esri geometry library with a name.
 */
package garrerix.pattaya.custom.object;

import com.esri.core.geometry.Point;

public class PointToRoute {
	public Point point;
	public String name;
	public PointToRoute(Point point,String name) {
		this.point =point;
		this.name  = name;
	}
}
