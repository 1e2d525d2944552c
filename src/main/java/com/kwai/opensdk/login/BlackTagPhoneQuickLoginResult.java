/*
 * Gson-mapped result of a phone quick login. The two tokens are read from the JSON keys named in
 * their annotations, and the other fields from keys matching their names. Success is derived from
 * the numeric result code.
 */
package com.kwai.opensdk.login;

import com.google.gson.annotations.SerializedName;

public class BlackTagPhoneQuickLoginResult {
	/**
	 * Gson fills st from this annotated key, not from the field name.
	 */
	@SerializedName(value = "game-platfrom.api_st")
	private String st;
	@SerializedName(value = "game-platfrom.api.at")
	private String at;

	/**
	 * The accessors for this field are named isIsNewUser and setIsNewUser.
	 */
	private boolean isNewUser;
	private String ssecurity;
	private String mobile;
	private int userId;
	private String json;
	private String passToken;
	private int result;

	public String getAt() {
		return at;
	}

	public String getJson() {
		return json;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassToken() {
		return passToken;
	}

	public int getResult() {
		return result;
	}

	public String getSsecurity() {
		return ssecurity;
	}

	public String getSt() {
		return st;
	}

	public int getUserId() {
		return userId;
	}

	public boolean isIsNewUser() {
		return isNewUser;
	}

	/**
	 * Only a result of exactly 1 counts as success. 0, -1 or any other code gives false, including
	 * the default 0 of an unset field.
	 */
	public boolean isSuccess() {
		return result == 1 ? true : false;
	}

	public void setAt(String at) {
		this.at = at;
	}

	public void setIsNewUser(boolean isNewUser) {
		this.isNewUser = isNewUser;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassToken(String passToken) {
		this.passToken = passToken;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setSsecurity(String ssecurity) {
		this.ssecurity = ssecurity;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
