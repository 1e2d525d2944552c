/*
 * Eagerly created, process-wide holder for the current game user id and game token. Both stay null
 * until set, and they are read and written without synchronization.
 */
package com.kwai.opensdk.live;

public class LiveGameUserManager {

	private static final LiveGameUserManager sInstance = new LiveGameUserManager();
	private String mGameUserId;
	private String mGameToken;

	public static LiveGameUserManager getInstance() {
		return sInstance;
	}

	public String getGameUserId() {
		return mGameUserId;
	}

	public String getGameToken() {
		return mGameToken;
	}

	public void setGameToken(String gameToken) {
		mGameToken = gameToken;
	}

	public void setGameUserId(String gameUserId) {
		mGameUserId = gameUserId;
	}
}
