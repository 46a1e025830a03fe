// Stand-in for the mixare library (org.mixare.lib): a point or line end on the screen.
package org.mixare.lib.gui;

public class ScreenLine {

	public float x;
	public float y;

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** turns counter-clockwise on the screen (y down) by t radians */
	public void rotate(double t) {
		float nx = (float) (x * Math.cos(t) + y * Math.sin(t));
		float ny = (float) (-x * Math.sin(t) + y * Math.cos(t));
		set(nx, ny);
	}

	public void add(float dx, float dy) {
		set(x + dx, y + dy);
	}
}
