// Stand-in for the mixare library (org.mixare.lib): angle and distance helpers.
package org.mixare.lib;

public class MixUtils {

	/** angle in degrees of the point (x, y) seen from (centerX, centerY) */
	public static float getAngle(float centerX, float centerY, float x, float y) {
		return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
	}

	/** distance in metres as text, "850m" or "1.2km" */
	public static String formatDist(float meters) {
		if (meters < 1000) {
			return (int) meters + "m";
		}
		// From 10000 metres on mixare shows whole kilometres, e.g. "12km"; this stub keeps one
		// decimal, "12.3km".
		return String.format("%.1fkm", meters / 1000f);
	}
}
