/*
 * Lazily created singleton holding a service token and an OAuth token. Both start as empty strings
 * rather than null.
 */
package com.kwai.opensdk.login;

public class BlackTagLoginModel {

	private String mServiceToken = "";
	private String mOauthToken = "";

	private BlackTagLoginModel() {
	}

	/**
	 * The holder class initialises on the first getInstance call, so the single instance is
	 * created then, under the JVM's class-initialisation locking.
	 */
	private static class BlackTagLoginModelHolder {
		static BlackTagLoginModel INSTANCE = new BlackTagLoginModel();
	}

	public static BlackTagLoginModel getInstance() {
		return BlackTagLoginModelHolder.INSTANCE;
	}

	private static final String COUNTRY_CODE = "+86";

	public String getServiceToken() {
		return mServiceToken;
	}

	public void setServiceToken(String serviceToken) {
		mServiceToken = serviceToken;
	}

	public String getOauthToken() {
		return mOauthToken;
	}

	public void setOauthToken(String oauthToken) {
		mOauthToken = oauthToken;
	}
}
