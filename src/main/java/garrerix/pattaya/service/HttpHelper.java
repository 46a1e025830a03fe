package garrerix.pattaya.service;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

public class HttpHelper {

	// timeout in milliseconds, 0 = none
	public static HttpClient getHttpClient(int timeout) {
		RequestConfig requestConfig = RequestConfig.custom()
				.setConnectTimeout(timeout)
				.setSocketTimeout(timeout)
				.build();
		return HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
	}
}
