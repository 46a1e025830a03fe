/*
 * Keeps a place as a world offset from the device, which update recomputes from each new location.
 * calcPaint turns that offset into a screen point and an on-screen flag, and draw and fClick use
 * only those two. calcPaint must therefore run after update and before draw or fClick in each
 * frame.
 */
package garrerix.pattaya.mixare;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;

import java.util.ArrayList;

import org.mixare.lib.gui.PaintScreen;
import org.mixare.lib.marker.Marker;
import org.mixare.lib.render.Camera;
import org.mixare.lib.render.MixVector;

/**
 * A place in the augmented view: its icon with a label below it
 */
public class IconMarker implements Marker
{
	private static final float LABEL_PADDING = 4f;

	private String mId;
	private String mText;
	private String mInformation;
	private int mCategory;
	private double mLatitude;
	private double mLongitude;
	private double mAltitude;
	private double mDistance;
	private Bitmap mBitmap = null;
	private float mFontSize = 16f;
	private float mLabelWidth = 200f;

	// position in metres from the device: x east, y up, z south
	private MixVector mLocationVector = new MixVector();
	private MixVector mCameraVector = new MixVector();
	private MixVector mScreenVector = new MixVector();
	private boolean mIsActive = false;

	public IconMarker(String id, String text, String title, String information, int category,
			double latitude, double longitude, double altitude, double distance)
	{
		mId = id;
		mText = text;
		mInformation = information;
		mCategory = category;
		mLatitude = latitude;
		mLongitude = longitude;
		mAltitude = altitude;
		mDistance = distance;
	}

	public void setBitmap(Bitmap bitmap)
	{
		mBitmap = bitmap;
	}

	public Bitmap getBitmap()
	{
		return mBitmap;
	}

	public void setFontSize(float size)
	{
		mFontSize = size;
	}

	public void setLabelWidth(float width)
	{
		mLabelWidth = width;
	}

	public double getLatitude()
	{
		return mLatitude;
	}

	public double getLongitude()
	{
		return mLongitude;
	}

	public String getInformation()
	{
		return mInformation;
	}

	public String getID()
	{
		return mId;
	}

	public int getCategory()
	{
		return mCategory;
	}

	public void setDistance(double distance)
	{
		mDistance = distance;
	}

	public MixVector getLocationVector()
	{
		return mLocationVector;
	}

	/**
	 * Distance d in metres and initial bearing b in degrees clockwise from north give east = d·sin
	 * b and south = −d·cos b. For example, 100 m at bearing 90 gives x 100 and z about 0, while
	 * 100 m due north gives z −100. y is the height difference in metres.
	 */
	public void update(Location location)
	{
		float[] result = new float[2];
		Location.distanceBetween(location.getLatitude(), location.getLongitude(),
				mLatitude, mLongitude, result);
		double bearing = Math.toRadians(result[1]);
		mLocationVector.set((float) (result[0] * Math.sin(bearing)),
				(float) (mAltitude - location.getAltitude()),
				(float) (-result[0] * Math.cos(bearing)));
	}

	/**
	 * Projects the marker on the screen through the camera
	 */
	public void calcPaint(Camera camera, float addX, float addY)
	{
		// The product is taken on a copy, so mLocationVector keeps the world offset for the next
		// frame.
		mCameraVector.set(mLocationVector.x, mLocationVector.y, mLocationVector.z);
		mCameraVector.prod(camera.transform);
		// Screen z points towards the viewer, so only a negative z lies in front of the camera;
		// points behind it are never projected.
		mIsActive = mCameraVector.z < 0;
		if (mIsActive)
		{
			camera.projectPoint(mCameraVector, mScreenVector, addX, addY);
			// Points on the edges count as on screen; a point just past any edge makes the marker
			// inactive, so it is neither drawn nor touchable.
			mIsActive = mScreenVector.x >= 0 && mScreenVector.x <= camera.width
					&& mScreenVector.y >= 0 && mScreenVector.y <= camera.height;
		}
	}

	/**
	 * @return true when the marker is in front of the camera and on the screen
	 */
	public boolean isActive()
	{
		return mIsActive;
	}

	public void draw(PaintScreen ps)
	{
		if (!mIsActive)
			return;

		float x = mScreenVector.x;
		float top = mScreenVector.y;
		if (mBitmap != null)
		{
			ps.paintBitmap(mBitmap, x - mBitmap.getWidth() / 2f, top - mBitmap.getHeight() / 2f);
			// The label box starts at the icon's lower edge, or at the projected point itself when
			// there is no icon.
			top += mBitmap.getHeight() / 2f;
		}

		ps.setFontSize(mFontSize);
		ArrayList<String> lines = wrapLabel(ps);
		float boxWidth = 0;
		for (String line : lines)
			boxWidth = Math.max(boxWidth, ps.getTextWidth(line));
		boxWidth += 2 * LABEL_PADDING;
		float lineHeight = ps.getTextAsc() + ps.getTextDesc();

		ps.setFill(true);
		ps.setColor(Color.argb(150, 0, 0, 0));
		ps.paintRect(x - boxWidth / 2, top, boxWidth, lines.size() * lineHeight + 2 * LABEL_PADDING);
		ps.setColor(Color.WHITE);
		for (int i = 0; i < lines.size(); i++)
		{
			String line = lines.get(i);
			ps.paintText(x - ps.getTextWidth(line) / 2,
					top + LABEL_PADDING + i * lineHeight + ps.getTextAsc(), line, false);
		}
	}

	// splits the text into lines no wider than the label width
	private ArrayList<String> wrapLabel(PaintScreen ps)
	{
		ArrayList<String> lines = new ArrayList<String>();
		String line = "";
		for (String word : mText.split(" "))
		{
			String next = line.length() == 0 ? word : line + " " + word;
			// A word starts a new line only when the current line already has text, so a single
			// word wider than mLabelWidth still gets a line to itself. With width 200, if "Big
			// Buddha" measures 150 and "Big Buddha Hill" 230, the lines are "Big Buddha" and
			// "Hill".
			if (line.length() > 0 && ps.getTextWidth(next) > mLabelWidth)
			{
				lines.add(line);
				line = word;
			}
			else
			{
				line = next;
			}
		}
		// The last line is always added, so empty text still gives one empty line and a box only
		// as tall as its padding.
		lines.add(line);
		return lines;
	}

	/**
	 * @return true when the touch at (x, y) hits the drawn icon; context and state are not used
	 */
	public boolean fClick(float x, float y, Object context, Object state)
	{
		if (!mIsActive || mBitmap == null)
			return false;
		return Math.abs(x - mScreenVector.x) <= mBitmap.getWidth() / 2f
				&& Math.abs(y - mScreenVector.y) <= mBitmap.getHeight() / 2f;
	}
}
