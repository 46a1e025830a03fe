/*
 * A route-setup panel that holds a start point and a destination point, each a PointToRoute with a
 * name, plus an optional "last" searched point that either end can take. The constructor copies
 * MapAct.stPoint and MapAct.desPoint, and onCreate fills any missing end with the current
 * location. Listeners let the user search for a place (SearchForRoute, then CustomListPlace), swap
 * the ends, reset an end to the current location, or choose which end receives the last point. The
 * local copies are written back to MapAct on back and on routing; routing also starts a Routing
 * task with both map points and clears the dialog. A point counts as the current location when its
 * name equals the current_location string resource.
 */
package garrerix.pattaya.dialog;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import garrerix.pattaya.Config;
import garrerix.pattaya.CustomListPlace;
import garrerix.pattaya.CustomViewLayoutParams;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.Position;
import garrerix.pattaya.R;
import garrerix.pattaya.Routing;
import garrerix.pattaya.SearchForRoute;
import garrerix.pattaya.custom.object.PointToRoute;

public class CustomRouteOption extends View {
	private Context context;
	/**
	 * Working copies of the two ends, edited by the listeners and committed to MapAct later.
	 */
	PointToRoute stPoint;
	PointToRoute desPoint;
	/**
	 * Most recent search result, or the point passed to the second constructor; null hides the
	 * controls that assign it.
	 */
	PointToRoute lastPoint;
	/**
	 * Null until selectSt runs; true means the last point sits in the start, and false means it
	 * sits in the destination.
	 */
	Boolean lastSelect;
	RadioButton setDes;
	RadioButton setStart;
	ImageView delSt;
	ImageView delDes;
	ImageView back;
	ImageView done;
	RadioGroup set_group;
	ImageView routing;
	EditText startName;
	EditText desName;
	LinearLayout setSelectLayout;
	LinearLayout disableLayout;
	LinearLayout showlastlabel;
	LinearLayout routeLayout;
	TextView lastName;
	ImageView swap;
	PointToRoute hisPoint;
	private LayoutInflater inflater;
	Config config = Config.getInstance();


	private View view;

	public CustomRouteOption(Context context) {
		super(context);
		this.context = context;
		this.lastPoint = null;
		this.stPoint = MapAct.stPoint;
		this.desPoint = MapAct.desPoint;

		onCreate();
	}

	/**
	 * This constructor leaves the two ends unset; onCreate takes them from MapAct.
	 */
	public CustomRouteOption(Context context, PointToRoute typeSearch) {
		super(context);
		this.context = context;
		this.lastPoint = typeSearch;
		onCreate();
	}


	protected void onCreate(){
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.routeoption, null);
		
		CustomViewLayoutParams layoutParams = new CustomViewLayoutParams(context, Position.setting);
		view.setLayoutParams(layoutParams);

		setStart = (RadioButton) view.findViewById(R.id.set_to_start);
		setDes = (RadioButton) view.findViewById(R.id.set_to_des);
		set_group = (RadioGroup) view.findViewById(R.id.group_radio);
		routing = (ImageView) view.findViewById(R.id.start_route);
		delSt = (ImageView) view.findViewById(R.id.del_start);
		delDes = (ImageView) view.findViewById(R.id.del_des);
		swap = (ImageView) view.findViewById(R.id.swap_route);
		startName = (EditText) view.findViewById(R.id.start_name);
		desName = (EditText) view.findViewById(R.id.des_name);
		routeLayout = (LinearLayout) view.findViewById(R.id.route_opt_layout);
		disableLayout = (LinearLayout) view.findViewById(R.id.disable_layout);
		setSelectLayout = (LinearLayout) view.findViewById(R.id.set_select_layout);
		showlastlabel = (LinearLayout) view.findViewById(R.id.labelshowlast);
		lastName = (TextView)view.findViewById(R.id.lastname);
		back = (ImageView) view.findViewById(R.id.back);
		done = (ImageView) view.findViewById(R.id.done);

		startName.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus loss the field shows the current point's name again, discarding typed
				// text that no search result replaced.
				if (hasFocus == false) {
					v.setBackgroundResource(R.drawable.transparent);
					startName.setText(stPoint.name);
				}
			}
		});
		
		desName.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					v.setBackgroundResource(R.drawable.transparent);
					desName.setText(desPoint.name);
				}
			}
		});
		
		startName.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// SearchPlace runs on ACTION_DOWN; returning false lets the EditText still take
				// focus and open the keyboard.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					SearchPlace(startName, true);
				}
				return false;
			}
		});
		
		desName.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					SearchPlace(desName, false);
				}
				return false;
			}
		});
		
		back.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Back commits the local ends to MapAct before closing, so edits made here
				// persist.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					MapAct.stPoint = stPoint;
					MapAct.desPoint = desPoint;
					MapAct.clearDialog();
				}
				return false;
			}
		});


		// Filling an empty end with the current location guarantees both ends have a name for the
		// comparisons below.
		if (MapAct.stPoint == null) {
			MapAct.stPoint = CurrentLoc();
		}

		if (MapAct.desPoint == null) {
			MapAct.desPoint = CurrentLoc();
		}

		// Without a last point, the start/destination chooser and the last-point label are hidden.
		if (lastPoint == null) {
			setSelectLayout.setVisibility(View.GONE);
			disableLayout.setVisibility(View.INVISIBLE);
			showlastlabel.setVisibility(View.INVISIBLE);
		}else {
			lastName.setText(lastPoint.name);	
		}

		stPoint = MapAct.stPoint;
		desPoint = MapAct.desPoint;
		setLabelSt(stPoint);
		setLabelDes(desPoint);

		// When both ends are the current location and a last point exists, that point becomes the
		// destination by default. For example, the start shows the current location, the
		// destination shows the searched place, and lastSelect becomes false.
		if (MapAct.stPoint.name.equals(getResources().getString(R.string.current_location)) 
				&& MapAct.desPoint.name.equals(getResources().getString(R.string.current_location)) && lastPoint != null) {

			desPoint = lastPoint;
			stPoint = MapAct.stPoint;
			setLabelSt(stPoint);
			setLabelDes(desPoint);
			disableLayout.setVisibility(View.INVISIBLE);
			setDes.setChecked(true);
			selectSt(false);

		}

		setStart.setOnClickListener( new View.OnClickListener() {

			public void onClick(View v) {
				// The last point is moved into the start and the destination is restored from
				// MapAct. Nothing happens only when the destination's name already equals both the
				// last point's name and MapAct's destination name.
				if (!desPoint.name.equals(lastPoint.name)
						|| !desPoint.name.equals(MapAct.desPoint.name)) {
					stPoint = lastPoint;
					desPoint = MapAct.desPoint;
					setLabelDes(desPoint);
					setLabelSt(stPoint);
					disableLayout.setVisibility(View.INVISIBLE);
					selectSt(true);
				}


			}
		});

		setDes.setOnClickListener( new View.OnClickListener() {

			public void onClick(View v) {

				// Mirror of the start choice: the last point becomes the destination and the start
				// is restored from MapAct.
				if (!stPoint.name.equals(lastPoint.name)
						|| !stPoint.name.equals(MapAct.stPoint.name)) {
					desPoint = lastPoint;
					stPoint = MapAct.stPoint;
					setLabelSt(stPoint);
					setLabelDes(desPoint);
					disableLayout.setVisibility(View.INVISIBLE);
					selectSt(false);
				}


			}
		});

		swap.setOnClickListener( new View.OnClickListener() {

			public void onClick(View v) {

				// Swapping moves the last point to the other end, so lastSelect is flipped to keep
				// tracking it; it stays null if it was never set.
				PointToRoute tmpStPonit  = stPoint;
				stPoint = desPoint;
				desPoint = tmpStPonit;
				setLabelSt(stPoint);
				setLabelDes(desPoint);
				if (lastSelect != null) {
					selectSt(!lastSelect);
				}
			}
		});

		delDes.setOnClickListener( new View.OnClickListener() {

			public void onClick(View v) {
				// Resetting is refused when the start is already the current location, so this
				// button never makes both ends the current location.
				if (!stPoint.name.equals(getResources().getString(R.string.current_location))) {
					desPoint = CurrentLoc();
					setLabelDes(desPoint);
				}
				else
					Log.d("test", "Can't remove");

			}
		});

		delSt.setOnClickListener( new View.OnClickListener() {

			public void onClick(View v) {
				// Same rule for the start: it is reset only while the destination is a real place.
				if (!desPoint.name.equals(getResources().getString(R.string.current_location))) {
					
					stPoint = CurrentLoc();
					setLabelSt(stPoint);
				}
				else
					Log.d("test", "Can't remove");

			}
		});

		routing.setOnClickListener( new View.OnClickListener() {

			public void onClick(View v) {
				// The chosen ends are committed first, so reopening the dialog shows the same
				// route.
				MapAct.stPoint = stPoint;
				MapAct.desPoint = desPoint;

				//call route service
				Routing route = new Routing(context,  stPoint.point, desPoint.point);
				route.execute();
				MapAct.clearDialog();
			}
		});

	}

	public View getView(){
		return view;
	}
	

	/**
	 * Highlights the field, remembers its text and clears it, then installs an editor listener.
	 * Because an EditText keeps one such listener, each call replaces the previous one. On the
	 * listener's IME action, the keyboard is hidden and a place search is set up with the typed
	 * text.
	 */
	private void SearchPlace(EditText edittext, Boolean isSt) {
		edittext.setBackgroundResource(R.drawable.edit_search_bg);

		//save latest edittext for restoring again in case of error.
		final String SaveText = edittext.getText().toString();
		edittext.setText("");

		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_NULL  
						|| actionId  == EditorInfo.IME_ACTION_DONE 
						|| actionId == EditorInfo.IME_ACTION_GO 
						|| actionId == EditorInfo.IME_ACTION_NEXT) {
					InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

					// A search failure puts back the text saved before the field was cleared. A
					// success lists the places, and picking one fills the chosen end.
					SearchForRoute search = new SearchForRoute(context, edittext.getText().toString(), new SearchForRoute.SearchForRouteListener() {

						@Override
						public void onSuccess(String resultAsJson) {
							Log.d("test", resultAsJson);
							new CustomListPlace(context, resultAsJson, new CustomListPlace.ListPlaceRouteListener() {
								
								@Override
								public void onSelect(PointToRoute pointSearch) {
									setLabel(pointSearch, isSt);
									showlastlabel.setVisibility(View.VISIBLE);
									// The picked place also becomes the last point, so the radio
									// buttons can later move it between ends; the matching button
									// is checked to show where it went.
									lastPoint = pointSearch;
									lastName.setText(pointSearch.name);
									if (isSt) {
										setStart.setChecked(true);
									}else {
										setDes.setChecked(true);
									}
								}
								
								// MapAct receives the end's previous value, and only the local
								// copy takes the new place until back or routing commits it.
								private void setLabel(PointToRoute pointSearch, boolean isSt) {
									if (isSt){
										MapAct.stPoint = stPoint;
										stPoint = pointSearch;
										setLabelSt(stPoint);
									} else {
										MapAct.desPoint = desPoint;
										desPoint = pointSearch;
										setLabelDes(desPoint);
									}
								}
							});
							edittext.setBackgroundResource(R.drawable.transparent);
						}

						@Override
						public void onError() {
							edittext.setBackgroundResource(R.drawable.transparent);
							edittext.setText(SaveText);
						}
					});
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});
	}

	/**
	 * Records which end the last point occupies: true means the start.
	 */
	private void selectSt(boolean b) {
		this.lastSelect = b;
	}

	/**
	 * Wraps MapAct's current location with the current_location string as its name; every
	 * current-location check in this class relies on that name.
	 */
	public PointToRoute CurrentLoc() {
		return new PointToRoute(MapAct.getCurrentLocation().getPoint(), getResources().getString(R.string.current_location));
	}


	/**
	 * The delete icon is hidden when the start is already the current location, since resetting it
	 * would change nothing.
	 */
	public void setLabelSt(PointToRoute stCurrentLoc) {
		if (stCurrentLoc.name.equals(getResources().getString(R.string.current_location))) {
			delSt.setVisibility(View.INVISIBLE);
		} else {
			delSt.setVisibility(View.VISIBLE);
		}
		startName.setText(stCurrentLoc.name);
	}

	public void setLabelDes(PointToRoute point) {
		if (point.name.equals(getResources().getString(R.string.current_location))) {
			delDes.setVisibility(View.INVISIBLE);
		} else {
			delDes.setVisibility(View.VISIBLE);
		}
		desName.setText(point.name);
	}

}
