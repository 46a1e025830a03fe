/*
 * A search panel: clickSearch posts the typed word and config.lang to config.serviceSearchURL, and
 * showResult turns the reply's "response" array into searchObject rows for the list. Tapping a row
 * posts its tag to config.serviceInfoURL and passes the reply to ShowInfo, together with a layer
 * index looked up by findIndexByMtype. A progress overlay is shown while each request runs and is
 * hidden by the success, error and malformed-JSON paths. The done button closes the panel through
 * MapAct.clearDialog.
 */
package garrerix.pattaya.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import garrerix.pattaya.Config;
import garrerix.pattaya.CustomViewLayoutParams;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.Position;
import garrerix.pattaya.R;
import garrerix.pattaya.ShowInfo;
import garrerix.pattaya.custom.object.searchObject;
import garrerix.pattaya.custom.searchAdapter;
import garrerix.pattaya.service.CallServicePost;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomSearchDialog extends View{
	private View view;
	private LayoutInflater inflater;
	Context context;
	ListView list;
	EditText search;
	RelativeLayout layoutProgress;
	ImageView done;
	TextView noResult;
	View currentDialog = this;
	CustomViewLayoutParams layoutParams;
	Config config = Config.getInstance();
	
	public CustomSearchDialog(Context context) {
		super(context);
		this.context = context;
		
		onCreate();
	}
	
	protected void onCreate(){
		
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.custom_search_listview, null);
		
		CustomViewLayoutParams layoutParams = new CustomViewLayoutParams(context, Position.search);
		
		view.setLayoutParams(layoutParams);
		
		list = (ListView) view.findViewById(R.id.searchlist);
		search  = (EditText)  view.findViewById(R.id.search_edittext);
		done = (ImageView) view.findViewById(R.id.done);
		noResult = (TextView)view.findViewById(R.id.show_no_result);
		layoutProgress = (RelativeLayout) view.findViewById(R.id.layout_progress);
		
		// The progress overlay starts hidden and is shown only while a request is running.
		layoutProgress.setVisibility(View.INVISIBLE);
		search.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// a tap on the right-hand 40px of the field starts the search
				Rect rect = new Rect(v.getWidth() - 40, 0, v.getWidth(), v.getHeight());
				// The bounds are strict, so a touch exactly on an edge does not count. For
				// example, with a width of 300 only 260 < x < 300 triggers the search on release.
				if (event.getAction() == MotionEvent.ACTION_UP 
						&& rect.right > event.getX() && rect.left < event.getX() 
						&& rect.bottom > event.getY() && rect.top < event.getY()) {
					clickSearch();
				}
				return false;
			}
		});
		
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				Log.d("test", "actionID =>"+actionId);
				
				if(actionId == EditorInfo.IME_NULL  
						|| actionId  == EditorInfo.IME_ACTION_DONE 
						|| actionId == EditorInfo.IME_ACTION_GO 
						|| actionId == EditorInfo.IME_ACTION_NEXT) {
					// A hardware Enter sends both a down and an up event; searching only on the
					// down event, or on the soft keyboard's null event, runs the search once.
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
						clickSearch();
					InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
		
		
	done.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction() == MotionEvent.ACTION_UP) {
					MapAct.clearDialog();
				}
				
				return false;
			}
		});
		
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				//call tag service here
				layoutProgress.setVisibility(View.VISIBLE);				
				// Final so the asynchronous callbacks below can read the row's tag and type.
				final searchObject obj = (searchObject) parent.getItemAtPosition(position);
				JSONObject jsonParams = new JSONObject();
				try {
					jsonParams.put("tag", obj.getTag());
					jsonParams.put("lang",config.lang);
					
					CallServicePost callServicePost = new CallServicePost(new CallServicePost.CallServicePostListener() {
						
						@Override
						public void onSuccess(String resultAsJson) {
							
							try {
								// ShowInfo receives the parsed reply, the tag, the layer index,
								// this panel's layout and fresh search-position params; its
								// onFinish hides the progress overlay.
								new ShowInfo(new ShowInfo.ShowInfoListener() {
									
									@Override
									public void onFinish() {
										layoutProgress.setVisibility(View.INVISIBLE);
									}
								}, new JSONObject(resultAsJson), obj.getTag(), findIndexByMtype(obj.getMType()), null,context, getView(), new CustomViewLayoutParams(context,Position.search)).execute();
							} catch (JSONException e) {
								// A reply that is not valid JSON hides the overlay here instead.
								layoutProgress.setVisibility(View.INVISIBLE);
								e.printStackTrace();
							}
							
						}
						
						@Override
						public void onError(String error) {
							layoutProgress.setVisibility(View.INVISIBLE);
						}
					}, context, jsonParams);
					callServicePost.execute(config.serviceInfoURL);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}
	
	public void clickSearch(){
		// Empty text sends no request and leaves the list unchanged.
		if (search.getText().toString().length() > 0) {
			Log.d("test", "click");
			layoutProgress.setVisibility(View.VISIBLE);
			JSONObject json = new JSONObject();
			try {
				json.put("txtWord", search.getText().toString());
				json.put("lang", config.lang);
				CallServicePost searchRequest = new CallServicePost(new CallServicePost.CallServicePostListener() {
					
					@Override
					public void onSuccess(String resultAsJson) {
						Log.d("test", resultAsJson);
						// showResult catches its own JSON errors, so the overlay is still hidden
						// after a malformed reply.
						showResult(resultAsJson);
						layoutProgress.setVisibility(View.INVISIBLE);
					}
					
					@Override
					public void onError(String error) {
						layoutProgress.setVisibility(View.INVISIBLE);
					}
				}, context, json);
				
				searchRequest.execute(config.serviceSearchURL);	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A reply without a "response" array is logged and leaves the previous results in place. An
	 * empty array clears the list and shows the no-result text.
	 */
	public void showResult(String result){
		try {
			JSONObject object = new JSONObject(result);
			JSONArray resArray = object.getJSONArray("response");
			ArrayList<searchObject> arlist = new ArrayList<searchObject>();
			 
		    if (resArray.length() > 0) {
		    	noResult.setVisibility(View.GONE);
		    	
				for (int i = 0; i < resArray.length(); i++) {
					JSONObject jobject = resArray.getJSONObject(i);
					arlist.add(new searchObject(jobject));
				}
				
				searchAdapter sadapter = new searchAdapter(context, arlist);
				
				list.setAdapter(sadapter);
			}else {
				list.setAdapter(null);
				noResult.setVisibility(View.VISIBLE);
			}	
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Scans Config.layersSetting in order and returns the stored index of the first entry whose
	 * type matches. No match or an empty list yields 0. For example, with entries of types {3, 7}
	 * and indexes {2, 5}, type 7 gives 5 and type 9 gives 0.
	 */
	public int findIndexByMtype(int mtype) {
		int i =0, index = 0;
		while (i < Config.layersSetting.size()) {
			if (Config.layersSetting.get(i).getMType() == mtype) {
				index = Config.layersSetting.get(i).getIndex();
				return index;
			}
			i++;
		}
		return index;
	}

	/**
	 * Returns the inflated layout; ShowInfo is given this same layout to draw into.
	 */
	public View getView(){
		return view;
	}

}
