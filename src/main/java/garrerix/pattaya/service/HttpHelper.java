/*
 * Builds an HTTP client whose connection timeout and socket read timeout are both the given
 * milliseconds, so a stalled connect and a stalled read each fail after that time.
 */
package garrerix.pattaya.service;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpHelper {

	// timeout in milliseconds, 0 = none
	public static HttpClient getHttpClient(int timeout) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		return new DefaultHttpClient(params);
	}
}
