/*
 * Shows the main layout, stores the screen size and density-scaled sizes in Config, then fetches
 * JSON from the resource URL with CallService. The listener cleans the reply text, parses it and
 * passes it to the setConfig task, which loads it into the shared Config singleton in the
 * background and opens MapAct on success. Parse failures, network errors and rejected config each
 * show a SystemErrorDialog with a message string.
 */
package garrerix.pattaya;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import garrerix.pattaya.dialog.SystemErrorDialog;
import garrerix.pattaya.service.CallService;

import org.json.JSONException;
import org.json.JSONObject;

public class PattayaActivity extends Activity {

	/**
	 * Refers to the activity, so the anonymous listener and inner task can reach it where this
	 * would mean the inner object.
	 */
	Context context = this;
	/**
	 * Kept in a field so onDestroy can cancel the fetch.
	 */
	AsyncTask<String, Void, Boolean> callTask;

	Config config = Config.getInstance();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		// permitAll switches off StrictMode thread checks, so network or disk calls on the main
		// thread raise no penalty.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		Config.width = getWindowManager().getDefaultDisplay().getWidth();
		Config.hight = getWindowManager().getDefaultDisplay().getHeight();

		// Scaled by screen density through PixelToDp.
		config.textAr = PattayaActivity.PixelToDp(this, 10);
		config.labelAr = PattayaActivity.PixelToDp(this, 200);
		try {
			callTask = new CallService(new CallService.CallServiceListener() {

				@Override
				public void onSuccess(String resultAsJson) {
					Log.d("test", "success" + resultAsJson);
					// Drops one leading character before the brace, so ".{\"a\":1}" becomes
					// "{\"a\":1}".
					if(resultAsJson.startsWith(".{")){
						resultAsJson = resultAsJson.substring(1);
					}
					resultAsJson = resultAsJson.replaceAll("\r\n", "");				

					StringBuilder properString = new StringBuilder("");

					// drop characters at or above U+FDE8
					char[] chars = resultAsJson.toCharArray();
					for (int i = 0; i < chars.length; i++){
						if(chars[i] < 65000){	
							properString.append(chars[i]);
						}
					}
					
					try {
						JSONObject jsonResult = new JSONObject(properString.toString());
						PattayaActivity.this.setConfigWithJson(jsonResult);
					} catch (JSONException e) {
						Log.d("test", "success catch");
						// Unparseable replies ask the user to contact the admin; transport
						// failures go to onError instead.
						new SystemErrorDialog(context, getString(R.string.contact_admin), 0);
						e.printStackTrace();
					}
				}

				@Override
				public void onError(String error) {
					Log.d("test", "fail");
					new SystemErrorDialog(context, getString(R.string.no_network_connection), 0);
				}
			}, this);
			callTask.execute(getResources().getString(R.string.json_service_url));
		} catch (Exception e) {
			new SystemErrorDialog(context, getString(R.string.contact_admin), 0);
		}
	}

	/**
	 * Multiplies by display density and adds 0.5 so the int cast rounds to nearest: 10 at density
	 * 1.5 gives (int)15.5 = 15.
	 */
	public static int PixelToDp(Activity act, int pixel) {
		final float scale = act.getBaseContext().getResources().getDisplayMetrics().density;
		return (int) (pixel * scale + 0.5f);
	}

	protected void onRestart() {
		// Ends the whole process whenever the activity is restarted.
		System.exit(0);
		super.onRestart();
	}

	public void setConfigWithJson(JSONObject json) {
		new setConfig(json).execute();
	}

	public class setConfig extends AsyncTask<String, Void, Void> {

		JSONObject jsonconfig;
		Bitmap bm;

		private Dialog dialog;

		public setConfig(JSONObject jsonconfig) {
			this.jsonconfig = jsonconfig;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Config.setConfig runs here, off the UI thread; a true result opens MapAct.
		 */
		@Override
		protected Void doInBackground(String... params) {
			Config config = Config.getInstance();
			if (config.setConfig(jsonconfig, context)) {
				Intent intent = new Intent(context, MapAct.class);
				startActivity(intent);

			} else {
				// The error dialog is posted to the UI thread because dialogs cannot be shown from
				// the worker.
				runOnUiThread(new Runnable() {
					public void run() {
						new SystemErrorDialog(context, getString(R.string.contact_admin), 0);
					}
				});
			}
			return null;
		}
	}

	protected void onDestroy() {
		// Passing true interrupts the fetch if it is still running.
		callTask.cancel(true);
		super.onDestroy();
	}

	private String mocLocationProvider;
}
