package garrerix.pattaya.mixare;

/**
 * Hears the touch of a marker in the augmented view
 */
public interface MarkerCallback
{
	void onMarkerTouch(IconMarker marker);
}
