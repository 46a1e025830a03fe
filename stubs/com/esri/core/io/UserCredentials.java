// Stand-in for the ArcGIS Runtime SDK for Android (com.esri.*): holds the account and token service of secured services (no sign-in is made).
package com.esri.core.io;

public class UserCredentials {
	private String userName;
	private String password;
	private String tokenServiceUrl;

	public void setUserAccount(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public void setTokenServiceUrl(String tokenServiceUrl) {
		this.tokenServiceUrl = tokenServiceUrl;
	}
}
