/*
 * Gson-mapped response of the SMS-code login. serviceToken and at come from the annotated JSON
 * keys, error_msg holds the server's message, and isSuccess checks the result code.
 */
package com.kwai.opensdk.login;

import com.google.gson.annotations.SerializedName;

public class BlackTagSMSCodeLogin {

	/**
	 * Gson reads this field from the annotated key instead of from the name serviceToken.
	 */
	@SerializedName(value = "sixgame.api_st")
	private String serviceToken;
	@SerializedName(value = "sixgame.api.at")
	private String at;

	private String error_msg;
	private String ssecurity;
	private int userId;
	private String json;
	private String passToken;
	private int result;

	public String getAt() {
		return at;
	}

	public String getError_msg() {
		return error_msg;
	}

	public String getJson() {
		return json;
	}

	public String getPassToken() {
		return passToken;
	}

	public int getResult() {
		return result;
	}

	public String getServiceToken() {
		return serviceToken;
	}

	public String getSsecurity() {
		return ssecurity;
	}

	public int getUserId() {
		return userId;
	}

	/**
	 * True only when result equals 1. Any other value gives false, including the default 0 left
	 * when the response has no result.
	 */
	public boolean isSuccess() {
		return result == 1 ? true : false;
	}

	public void setAt(String at) {
		this.at = at;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setPassToken(String passToken) {
		this.passToken = passToken;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setServiceToken(String serviceToken) {
		this.serviceToken = serviceToken;
	}

	public void setSsecurity(String ssecurity) {
		this.ssecurity = ssecurity;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
