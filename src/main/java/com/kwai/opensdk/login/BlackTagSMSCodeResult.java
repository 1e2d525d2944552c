/*
 * Response of the SMS-code request, holding a new-user flag, an error message and a result code.
 */
package com.kwai.opensdk.login;

public class BlackTagSMSCodeResult {

	private boolean isNewUser;
	private String error_msg;
	private int result;

	public String getError_msg() {
		return error_msg;
	}

	public int getResult() {
		return result;
	}

	public boolean isIsNewUser() {
		return isNewUser;
	}

	/**
	 * Success means result is exactly 1, so the unset default 0 reads as failure.
	 */
	public boolean isSuccess() {
		return result == 1 ? true: false;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public void setIsNewUser(boolean isNewUser) {
		this.isNewUser = isNewUser;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
