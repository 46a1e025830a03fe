package garrerix.pattaya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import garrerix.pattaya.mixare.IconMarker;
import garrerix.pattaya.mixare.MarkerCallback;

import java.util.List;

import org.mixare.lib.MixUtils;
import org.mixare.lib.gui.PaintScreen;
import org.mixare.lib.gui.ScreenLine;
import org.mixare.lib.render.Camera;
import org.mixare.lib.render.Matrix;
import org.mixare.lib.render.MixVector;

/**
 * 
 * Augmented View for Augmented Reality / Camera View
 * 
 * This class is a implementation class for Augmented realty view
 * 
 */
public class AugmentedView extends View {
/**
 * Bearing in whole degrees, kept in 0..359 by calcPitchBearing; it stays -1 until the first
 * onDraw.
 */
private int curBearing = -1;

	/**
	 * Stays -1 until the first onDraw sets it.
	 */
	private float curPitch = -1;

	/** the camera for augmented reality */
	private Camera mMixCamera = null;
	
	/** line in radar for left of view angle */
	private ScreenLine mRadarLeftLine = null;

	/** line in radar for right of view angle */
	private ScreenLine mRadarRightLine = null;

	/** ps as PaintScreen for markers */
	private PaintScreen mMarkerPS = null;

	/** ps as PaintScreen for radar */
	private PaintScreen mRadarPS = null;

	protected int mOrientation = -1;

	/** list of markers in GPS-life */
	protected List<IconMarker> markerList = null;

	/** pre-calculated rotation Matrix */
	protected Matrix smoothMatrix = null;
	
	/** callback for clicking on a marker */
	protected MarkerCallback mCallback=null;

	/** Styles for radarView */

	// default color of radar view line
	protected int radarLineColor = Color.argb(150, 0, 0, 220);
	// default background color of radar view
	protected int radarBgColor = Color.argb(100, 0, 0, 200);
	// default text color of radar view
	protected int radarTextColor = Color.rgb(255, 255, 255);
	// default text background color of radar view
	protected int radarTextBgColor = Color.rgb(0, 0, 0);
	// default visibility of radar view
	protected boolean showRadar = true;
	// default visibility of cardinal directions in radar view
	protected boolean showRadarBearing = true;
	// default visibility of distance to center in radar view
	protected boolean showRadarDistance = true;
	// default visibility of view angle of radar view
	protected boolean showRadarViewAngle = true;

	// default maximal number of items rendered in views
	protected int maxRenderCount = 50;
	// default flag for limit in render
	protected boolean renderLimit = false;
	
	protected Canvas mCanvas = null;
	
	
	// holder for actual Bitmap for Radar background
	protected Bitmap radarBgBitmap = null;
	
	
	
	protected int radarOriginX = 10;
	protected int radarOriginY = 30;
	
	/**
	 * Distance from the radar centre to its outer border, in kilometres; it is multiplied by 1000
	 * wherever metres are needed.
	 */
	protected float distanceInKM = 7;
	
	// default radar view size, the border width is 5
	protected int radarSize ;
	
	public void setMarkers(List<IconMarker> markers) {
		markerList = markers;
	}

	/**
	 * Copies into the matrix built in the constructor, so this field is never replaced and the
	 * caller may keep reusing its own matrix.
	 */
	public void setSmoothMatrix(Matrix m) {
		smoothMatrix.set(m);
	}

	/**
	 * @param color
	 *            the color for lines of radar
	 */
	public void setRadarLineColor(int color) {
		this.radarLineColor = color;
	}

	/**
	 * @return the color for lines of radar
	 */
	public int getRadarLineColor() {
		return radarLineColor;
	}

	/**
	 * @param color
	 *            the color for background of radar view
	 */
	public void setRadarBackgroundColor(int color) {
		this.radarBgColor = color;
	}

	/**
	 * @return the color for background of radar view
	 */
	public int getRadarBackgroundColor() {
		return radarBgColor;
	}

	/**
	 * @param color
	 *            the color for text of radar view
	 */
	public void setRadarTextColor(int color) {
		this.radarTextColor = color;
	}

	/**
	 * @return the color for text of radar view
	 */
	public int getRadarTextColor() {
		return radarTextColor;
	}

	/**
	 * @param color
	 *            the color for text background of radar view
	 */
	public void setRadarTextBackgroundColor(int color) {
		this.radarTextBgColor = color;
	}

	/**
	 * @return the color for text background of radar view
	 */
	public int getRadarTextBackgroundColor() {
		return radarTextBgColor;
	}

	/**
	 * @param visibility
	 *            visibility of radarview
	 */
	public void setShowRadar(boolean visibility) {
		this.showRadar = visibility;
	}

	/**
	 * @return visibility of radarview
	 */
	public boolean isShowRadar() {
		return showRadar;
	}

	/**
	 * @param visibility
	 *            visibility of bearing in radarview
	 */
	public void setShowRadarBearing(boolean visibility) {
		this.showRadarBearing = visibility;
	}

	/**
	 * @return visibility of bearing in radarview
	 */
	public boolean isShowBearing() {
		return showRadarBearing;
	}

	/**
	 * @param visibility
	 *            visibility of distance to center in radarview
	 */
	public void setShowRadarDistance(boolean visibility) {
		this.showRadarDistance = visibility;
	}

	/**
	 * @return visibility of distance to center in radarview
	 */
	public boolean isShowRadarDistance() {
		return showRadarDistance;
	}

	/**
	 * @param distance
	 *            the max distance to center in radar view (outer border)
	 */
	public void setRadarDistance(float distance) {
		this.distanceInKM = distance;
	}

	/**
	 * @param visibility
	 *            visibility of view angle in radarview
	 */
	public void setShowRadarViewAngle(boolean visibility) {
		this.showRadarViewAngle = visibility;
	}

	/**
	 * @return visibility of view angle in radarview
	 */
	public boolean isShowRadarViewAngle() {
		return showRadarViewAngle;
	}

	/**
	 * The radar size is derived from the screen height; this value is ignored.
	 * 
	 * @param x
	 *            the size of the radar-view
	 */
	public void setRadarSize(int x) {
	}
	
	/**
	 * @param x
	 *            x-pos for radar-view
	 */
	public void setRadarOriginX(int x) {
		this.radarOriginX = x;
	}
	
	/**
	 * @param y
	 *            y-pos for radar-view
	 */
	public void setRadarOriginY(int y) {
		this.radarOriginY = y;
	}
	
	

	/**
	 * Set a custom Bitmap as background for radar view
	 * 
	 * @param bmp
	 */
	public void setRadarBackgroundBitmap(Bitmap bmp) {
		radarBgBitmap = bmp;
	}
	
	/**
	 * Set operation callback for clicking on a marker
	 * 
	 * @param callback operation callback
	 */
	public void setMarkerCallback(MarkerCallback callback) {
		mCallback= callback;
	}
	
	/**
	 * set the maxMarkerToRender for render
	 * 
	 * @param maxMarker
	 *            maxMarker int
	 */
	public void setMaxRenderMarker(int maxMarker) {
		// Values outside 1..1023 are ignored and the previous limit stays.
		if (maxMarker > 0 && maxMarker < 1024) { //just some reasonable bounds [1...1023]
			this.maxRenderCount = maxMarker;
		}
	}
	
	
	/**
	 * constructor
	 * 
	 * @param context
	 */
	public AugmentedView(Context context) {
		super(context);

		mMarkerPS = new PaintScreen();
		mRadarPS = new PaintScreen();
		smoothMatrix = new Matrix();
		smoothMatrix.toIdentity();
		 // Radar radius is 10% of Config.hight, e.g. 800 gives 80, so the radar disc is 160 px
		 // across. Config.hight must be set before this view is built.
		 radarSize = (int) (0.10 * Config.hight);
		
	}


	/**
	 * onDraw
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		if (canvas == null || mMarkerPS == null)
			return;

		// The camera is created once, from the first canvas size; later size changes do not
		// rebuild it.
		if ( mMixCamera == null) {

			mMixCamera = new Camera(canvas.getWidth(),
					canvas.getHeight());

			mMixCamera.setViewAngle(Camera.DEFAULT_VIEW_ANGLE);
		}

		// The camera works on its own copy, so setSmoothMatrix between frames only affects the
		// next draw.
		mMixCamera.transform.set(smoothMatrix);

		// Must run before drawRadar, which reads curBearing for the text and the radar rotation.
		calcPitchBearing(mMixCamera.transform);
		
		
		
		mMarkerPS.setWidth(canvas.getWidth());
		mMarkerPS.setHeight(canvas.getHeight());
		mMarkerPS.setCanvas(canvas);

		drawMarkers(mMarkerPS,markerList);

		if (showRadar) {
			mRadarPS.setWidth(canvas.getWidth());
			mRadarPS.setHeight(canvas.getHeight());
			mRadarPS.setCanvas(canvas);

			
			 // The view-angle lines are built only once, from the radar size and origin at that
			 // moment; later setRadarOrigin calls do not move them. drawRadar reads them under the
			 // same flag, so they are set whenever it uses them.
			 if (showRadarViewAngle) {
			 if (mRadarLeftLine == null) {
			 mRadarLeftLine = new ScreenLine();
			 // The line end starts straight up at radius radarSize, is turned by half the view
			 // angle, then is moved to the radar centre.
			 mRadarLeftLine.set(0, -radarSize);
			 mRadarLeftLine.rotate(Camera.DEFAULT_VIEW_ANGLE / 2);
			 mRadarLeftLine.add(radarOriginX+radarSize, radarOriginY+radarSize);
			 }
					 if (mRadarRightLine == null) {
						 mRadarRightLine = new ScreenLine();
						 mRadarRightLine.set(0, -radarSize);
						 mRadarRightLine.rotate(-Camera.DEFAULT_VIEW_ANGLE / 2);
						 mRadarRightLine.add(radarOriginX+radarSize, radarOriginY+radarSize);
					 }
					 }
			 

			drawRadar(mRadarPS, markerList);

			System.gc();
		}

	}

	/***
	 * Handle TouchEvent
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt){
		// notify the callback for the first marker that contains the event
		if (mCallback!=null&&markerList!=null){
			// Index 0 is tested first; drawMarkers paints it last, so the marker on top wins the
			// touch.
			for (IconMarker iconMarker : this.markerList) {
				if (iconMarker.fClick(evt.getX(), evt.getY(),null,null)){
					mCallback.onMarkerTouch(iconMarker);
					break;
				}
			}
		}
		return super.onTouchEvent(evt);
	}

	/**
	 * calculate the pitch and bearing
	 * 
	 */
	private void calcPitchBearing(Matrix rotationM) {

		// Compute pitch and bearing from rotationM; the matrix is transposed
		// twice, so it is left unchanged afterwards.
		MixVector looking = new MixVector();
		// The transpose of a rotation matrix is its inverse. The second transpose restores the
		// matrix before the pitch is computed.
		rotationM.transpose();
		looking.set(1, 0, 0);
		looking.prod(rotationM);
		// Adding 360 and taking % 360 maps negative angles into 0..359, e.g. -90 gives 270.
		curBearing = (int) (MixUtils.getAngle(0, 0, looking.x, looking.z) + 360) % 360;

		rotationM.transpose();
		looking.set(0, 1, 0);
		looking.prod(rotationM);
		curPitch = -MixUtils.getAngle(0, 0, looking.y, looking.z);
	}

	/**
	 * Draw the markers
	 * 
	 * @param ps
	 *            PaintScreen
	 */
	private void drawMarkers(PaintScreen ps, List<IconMarker> markerList) {
		if (markerList!=null){
		int markersSize = markerList.size();
		
		// Going backwards, the entry at index 0 is painted last. With renderLimit set, the loop
		// stops once markersSize - i reaches maxRenderCount, so only the last maxRenderCount - 1
		// entries are drawn.
		for (int i = markersSize - 1; i >= 0; i--) {
			// draw in reverse order of the list
			if (renderLimit && ((markersSize - i) >= maxRenderCount)) {
				break;
			}
			IconMarker pm = markerList.get(i);
			pm.calcPaint(mMixCamera,0,0);
			// The icon comes from the layer whose mType matches the category; findMTypeIcon
			// returns layer 0 when none matches.
			pm.setBitmap(Config.layersSetting.get(
					findMTypeIcon(pm.getCategory())).getIcon());

			pm.draw(ps);
		}
	}
	}

	/**
	 * Draw the radar
	 * 
	 * @param ps
	 *            PaintScreen
	 */
	private void drawRadar(PaintScreen ps, List<IconMarker> markers) {

		if (radarBgBitmap != null) {
			// draw custom Bitmap for radar view
			radarBgBitmap = Bitmap.createScaledBitmap(radarBgBitmap,
					radarSize * 2, radarSize * 2, true);
			ps.paintBitmap(radarBgBitmap, radarOriginX,
					radarOriginY);
		} else {
			// draw background for radar view
			ps.setFill(true);

			ps.setColor(radarBgColor);
			ps.paintCircle(radarOriginX + radarSize, radarOriginY
					+ radarSize, radarSize);

		}

		drawRadarMarkers(ps, markers);

		if (showRadarDistance) {
			drawRadarText(ps, MixUtils.formatDist(distanceInKM * 1000), radarOriginX
					+ radarSize, radarOriginY + radarSize * 2 + 15, true);
		}

		if (showRadarBearing) {
			String directionMessage = createDirectionText(curBearing);
			drawRadarText(ps, directionMessage, radarOriginX + radarSize,
					radarOriginY - 15, true);
		}

		if (showRadarViewAngle) {
			ps.setColor(radarLineColor);
			ps.setStrokeWidth(5);
			ps.paintLine(mRadarLeftLine.x, mRadarLeftLine.y, radarOriginX
					+ radarSize, radarOriginY + radarSize);

			ps.paintLine(mRadarRightLine.x, mRadarRightLine.y, radarOriginX
					+ radarSize, radarOriginY + radarSize);
		}
	}

	/**
	 * draw markers on radar
	 * 
	 * @param ps
	 *            PaintScreen
	 * @param markers
	 *            markers to draw
	 */
	private void drawRadarMarkers(PaintScreen ps,List<IconMarker> markers) {
		
		if (markers!=null && markers.size()>0){
		mCanvas = ps.getCanvas();
		mCanvas.save();
		// Move to the radar centre and rotate by -bearing so the radar turns against the heading.
		// Then move back to the radar's top-left corner, so marker positions are offset by
		// radarSize.
		mCanvas.translate(radarOriginX + radarSize, radarOriginY + radarSize);

		mCanvas.rotate(-curBearing);
		mCanvas.scale(1, 1);
		mCanvas.translate(-radarSize, -radarSize);
		
		boolean inRadius = true;

		int renderCount = 0;
		
		// Metres per pixel, leaving a 5 px border; e.g. 7 km with radarSize 80 gives 7000 / 75,
		// about 93.3 m/px.
		float scale = ((distanceInKM*1000) / (radarSize - 5));
		
		// iterate through all markers
		for (IconMarker object : markers ) {
			// break, if we reach the renderLimit
			if (renderLimit && renderCount >= maxRenderCount) {
				break;
			}

			// skip markers without a bitmap
			Bitmap curBitmap = object.getBitmap();

			if (curBitmap == null) {
				continue;
			}

			// calculate x/y-position for radar
			float markerXPos = object.getLocationVector().x / scale;
			// The location vector's x and z form the ground plane used for the radar.
			float markerYPos = object.getLocationVector().z / scale;

			// check if the marker is within the radar-sector
			inRadius = (markerXPos * markerXPos + markerYPos * markerYPos) < (radarSize * radarSize);

			if (object.isActive() && inRadius) {
				// draw a small yellow circle for an active marker
				ps.setFill(true);
				ps.setColor(Color.YELLOW);
				ps.paintCircle(radarSize + markerXPos + 1, radarSize
						+ markerYPos + 1, 3);
			}
			
			// Counts every marker that has a bitmap, drawn or not, so the limit applies to those
			// too.
			renderCount++;
		}
		mCanvas.restore();
		}
		
	}

	/**
	 * Method to draw a informative text (like bearing, distance etc.)
	 * 
	 * @param ps
	 * @param text
	 * @param radarXPos
	 * @param radarYPos
	 * @param drawBackground
	 */
	private void drawRadarText(PaintScreen ps, String text, float radarXPos,
			float radarYPos, boolean drawBackground) {

		ps.setFontSize(18);
		float textLeftMargin = 4f;
		float textTopMargin = 2f;
		float textWidth = ps.getTextWidth(text) + 2f * textLeftMargin;
		float textHeight = ps.getTextAsc() + ps.getTextDesc() + 2f * textTopMargin;

		ps.setStrokeWidth(0);

		if (drawBackground) {
			ps.setColor(radarTextBgColor);
			ps.setFill(true);
			ps.paintRect(radarXPos - (textWidth / 2), radarYPos
					- (textHeight / 2), textWidth, textHeight);
			ps.setColor(radarTextColor);
			ps.setFill(false);
			ps.paintRect(radarXPos - (textWidth / 2), radarYPos
					- (textHeight / 2), textWidth, textHeight);
		}

		ps.paintText(
				textLeftMargin + radarXPos - (textWidth / 2),
				ps.getTextAsc() + textTopMargin + radarYPos
						- (textHeight / 2), text, false);
	}

	/**
	 * @param bearing
	 * @return the current bearing in degrees with its compass direction
	 */
	private String createDirectionText(int bearing) {
		// 16 sectors of 22.5 degrees, taken in pairs to give 8 directions; e.g. 100 degrees gives
		// sector 4, "E". "N" covers sectors 15 and 0.
		int range = (int) (bearing / (360f / 16f));
		String dirTxt = "";

		if (range == 15 || range == 0)
			dirTxt = "N";
		else if (range == 1 || range == 2)
			dirTxt = "NE";
		else if (range == 3 || range == 4)
			dirTxt = "E";
		else if (range == 5 || range == 6)
			dirTxt = "SE";
		else if (range == 7 || range == 8)
			dirTxt = "S";
		else if (range == 9 || range == 10)
			dirTxt = "SW";
		else if (range == 11 || range == 12)
			dirTxt = "W";
		else if (range == 13 || range == 14)
			dirTxt = "NW";

		// Prints curBearing rather than the argument; the only call passes curBearing, so the two
		// are equal.
		return String.format("%d %c %s", curBearing, (char) 176, dirTxt);
	}
	/**
	 * Returns the position of the first layer with this mType, or 0 when none matches.
	 */
	public int findMTypeIcon(int mType) {
		for (int i = 0; i < Config.getInstance().layersSetting
				.size(); i++) {
			if (Config.layersSetting.get(i).getMType() == mType) {
				return i;
			}
		}
		return 0;
	}
}
