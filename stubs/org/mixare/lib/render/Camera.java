// Stand-in for the mixare library (org.mixare.lib): a pinhole camera over the screen.
package org.mixare.lib.render;

/**
 * The transform turns world vectors (x east, y up, z south) into camera
 * vectors (x right, y up on the screen); the camera looks along -z.
 */
public class Camera {

	/** horizontal view angle in radians */
	public static final float DEFAULT_VIEW_ANGLE = (float) Math.toRadians(45);

	public int width;
	public int height;
	public Matrix transform = new Matrix();
	private float dist;

	public Camera(int width, int height) {
		this.width = width;
		this.height = height;
		transform.toIdentity();
		setViewAngle(DEFAULT_VIEW_ANGLE);
	}

	public void setViewAngle(float viewAngle) {
		dist = (width / 2f) / (float) Math.tan(viewAngle / 2);
	}

	/** screen position of a camera vector in front of the camera */
	public void projectPoint(MixVector orig, MixVector prjPoint, float addX, float addY) {
		prjPoint.set(width / 2f + dist * orig.x / -orig.z + addX,
				height / 2f - dist * orig.y / -orig.z + addY,
				-orig.z);
	}
}
