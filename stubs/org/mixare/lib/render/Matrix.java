// Stand-in for the mixare library (org.mixare.lib): a 3x3 matrix.
package org.mixare.lib.render;

public class Matrix {

	/** values, row by row */
	final float[] m = new float[9];

	public void set(Matrix other) {
		System.arraycopy(other.m, 0, m, 0, 9);
	}

	public void set(float[] values) {
		System.arraycopy(values, 0, m, 0, 9);
	}

	public void toIdentity() {
		set(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
	}

	public void transpose() {
		for (int row = 0; row < 3; row++) {
			for (int col = row + 1; col < 3; col++) {
				float t = m[row * 3 + col];
				m[row * 3 + col] = m[col * 3 + row];
				m[col * 3 + row] = t;
			}
		}
	}
}
