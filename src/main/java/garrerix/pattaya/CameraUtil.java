package garrerix.pattaya;

import android.app.Activity;
import android.hardware.Camera;

public class CameraUtil
{
	/**
	 * Turns the camera preview to match the display rotation and the camera's mounting
	 */
	public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera)
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;

		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
		{
			// the front camera's preview is mirrored
			result = (360 - (info.orientation + degrees) % 360) % 360;
		}
		else
		{
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}
}
