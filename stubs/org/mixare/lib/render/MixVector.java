// Stand-in for the mixare library (org.mixare.lib): a 3D vector.
package org.mixare.lib.render;

public class MixVector {

	public float x;
	public float y;
	public float z;

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** this = matrix * this */
	public void prod(Matrix matrix) {
		float[] m = matrix.m;
		set(m[0] * x + m[1] * y + m[2] * z,
				m[3] * x + m[4] * y + m[5] * z,
				m[6] * x + m[7] * y + m[8] * z);
	}
}
