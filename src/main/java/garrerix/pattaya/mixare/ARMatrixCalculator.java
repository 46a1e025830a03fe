package garrerix.pattaya.mixare;

import android.hardware.GeomagneticField;
import android.hardware.SensorManager;
import android.location.Location;
import android.view.Surface;

import java.util.LinkedList;

import org.mixare.lib.render.Matrix;

/**
 * Turns the gravity and magnetic readings into the camera transform of the
 * augmented view: world vectors (x east, y up, z south) into screen vectors
 * (x right, y up, z towards the viewer), true north, smoothed
 */
public class ARMatrixCalculator
{
	private static final int SMOOTH_COUNT = 10;

	private boolean mIsLandscapeSensor = false;
	private int mRotation = -1;
	private int mAxisX = SensorManager.AXIS_X;
	private int mAxisY = SensorManager.AXIS_Y;
	private float mDeclination = 0f;
	private float[] mGravity = new float[3];
	private float[] mMagnetic = new float[3];
	private float[] mRotationMatrix = new float[9];
	private float[] mRemapped = new float[9];
	private LinkedList<float[]> mHistory = new LinkedList<float[]>();
	private Matrix mSmoothMatrix = new Matrix();

	/**
	 * @param isLandscapeSensor true when the sensors are turned a quarter from the display's natural orientation
	 */
	public void setIsLandscapeSensor(boolean isLandscapeSensor)
	{
		mIsLandscapeSensor = isLandscapeSensor;
	}

	public void initialize(int rotation)
	{
		mRotation = rotation;
		int turn = (rotation + (mIsLandscapeSensor ? 1 : 0)) % 4;
		switch (turn)
		{
			case Surface.ROTATION_90:
				mAxisX = SensorManager.AXIS_Y;
				mAxisY = SensorManager.AXIS_MINUS_X;
				break;
			case Surface.ROTATION_180:
				mAxisX = SensorManager.AXIS_MINUS_X;
				mAxisY = SensorManager.AXIS_MINUS_Y;
				break;
			case Surface.ROTATION_270:
				mAxisX = SensorManager.AXIS_MINUS_Y;
				mAxisY = SensorManager.AXIS_X;
				break;
			default:
				mAxisX = SensorManager.AXIS_X;
				mAxisY = SensorManager.AXIS_Y;
		}
		mHistory.clear();
		mSmoothMatrix.toIdentity();
	}

	public void setGravity(float x, float y, float z)
	{
		mGravity[0] = x;
		mGravity[1] = y;
		mGravity[2] = z;
	}

	public void setMagnetic(float x, float y, float z)
	{
		mMagnetic[0] = x;
		mMagnetic[1] = y;
		mMagnetic[2] = z;
	}

	/**
	 * Takes the magnetic declination at the location, to turn magnetic north into true north
	 */
	public void updateCompensation(Location location)
	{
		GeomagneticField field = new GeomagneticField((float) location.getLatitude(),
				(float) location.getLongitude(), (float) location.getAltitude(), System.currentTimeMillis());
		mDeclination = (float) Math.toRadians(field.getDeclination());
	}

	/**
	 * @return the mean of the last transforms; unchanged while the readings give none
	 */
	public Matrix calculateSmoothMatrix(int rotation)
	{
		if (rotation != mRotation)
			initialize(rotation);
		if (!SensorManager.getRotationMatrix(mRotationMatrix, null, mGravity, mMagnetic))
			return mSmoothMatrix;
		SensorManager.remapCoordinateSystem(mRotationMatrix, mAxisX, mAxisY, mRemapped);

		// rows of the remapped matrix are east, north and up of the screen axes
		float cos = (float) Math.cos(mDeclination);
		float sin = (float) Math.sin(mDeclination);
		float[] transform = new float[9];
		for (int j = 0; j < 3; j++)
		{
			float east = cos * mRemapped[j] + sin * mRemapped[3 + j];
			float north = -sin * mRemapped[j] + cos * mRemapped[3 + j];
			transform[j * 3] = east;
			transform[j * 3 + 1] = mRemapped[6 + j];
			transform[j * 3 + 2] = -north;
		}

		mHistory.addLast(transform);
		if (mHistory.size() > SMOOTH_COUNT)
			mHistory.removeFirst();
		float[] mean = new float[9];
		for (float[] values : mHistory)
		{
			for (int i = 0; i < 9; i++)
				mean[i] += values[i] / mHistory.size();
		}
		mSmoothMatrix.set(mean);
		return mSmoothMatrix;
	}
}
