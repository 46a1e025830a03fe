/*
 * Checks connectivity once, inside the constructor; if a network is active, the listener's
 * callback runs immediately on the calling thread, otherwise MapAct.clearDialog is called and a
 * SystemErrorDialog shows the no-network message.
 */
package garrerix.pattaya;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import garrerix.pattaya.dialog.SystemErrorDialog;

public class checkOnline {

	public checkOnline(Context context ,checkOnlineListener check) {
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// A null active network means no network at all, and a network that is still connecting
		// counts as online.
		Boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		if(isConnected){
			check.isConnected();
		}else{
			MapAct.clearDialog();
			new SystemErrorDialog(context ,context.getString(R.string.no_network_connection),1);
		}
	}
	
	public interface checkOnlineListener{
		public void isConnected();
	}
}
