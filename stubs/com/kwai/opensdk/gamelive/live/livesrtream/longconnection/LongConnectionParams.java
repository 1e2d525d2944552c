// Stand-in for the live service's long-connection client library (not served): what a client sends when it enters a live room.
package com.kwai.opensdk.gamelive.live.livesrtream.longconnection;

public class LongConnectionParams {
    private String mLiveStreamId;
    private String mDeviceId;
    private String mToken;
    private boolean mIsAuthor;
    private String mAppVer;
    private String mLocale;
    private double mLatitude;
    private double mLongitude;
    private String mAttach;
    private long mUserId;
    private String mOperator;
    private boolean mFirstEnterRoom;
    private int mRetryCount;
    private int mLastErrorCode;
    private String mExpTag;

    /** One socket server, as "host:port". */
    public static class ServerUriInfo {
        private final String mServerUri;

        public ServerUriInfo(String serverUri) {
            mServerUri = serverUri;
        }

        public String getServerUri() {
            return mServerUri;
        }
    }

    public LongConnectionParams setLiveStreamId(String liveStreamId) { mLiveStreamId = liveStreamId; return this; }

    public LongConnectionParams setDeviceId(String deviceId) { mDeviceId = deviceId; return this; }

    public LongConnectionParams setToken(String token) { mToken = token; return this; }

    public LongConnectionParams setIsAuthor(boolean isAuthor) { mIsAuthor = isAuthor; return this; }

    public LongConnectionParams setAppVer(String appVer) { mAppVer = appVer; return this; }

    public LongConnectionParams setLocale(String locale) { mLocale = locale; return this; }

    public LongConnectionParams setLatitude(double latitude) { mLatitude = latitude; return this; }

    public LongConnectionParams setLongitude(double longitude) { mLongitude = longitude; return this; }

    public LongConnectionParams setAttach(String attach) { mAttach = attach; return this; }

    public LongConnectionParams setUserId(long userId) { mUserId = userId; return this; }

    public LongConnectionParams setOperator(String operator) { mOperator = operator; return this; }

    public LongConnectionParams setFirstEnterRoom(boolean firstEnterRoom) { mFirstEnterRoom = firstEnterRoom; return this; }

    public LongConnectionParams setRetryCount(int retryCount) { mRetryCount = retryCount; return this; }

    public LongConnectionParams setLastErrorCode(int lastErrorCode) { mLastErrorCode = lastErrorCode; return this; }

    public LongConnectionParams setExpTag(String expTag) { mExpTag = expTag; return this; }

    public String getLiveStreamId() { return mLiveStreamId; }

    public String getDeviceId() { return mDeviceId; }

    public String getToken() { return mToken; }

    public boolean isAuthor() { return mIsAuthor; }

    public String getAppVer() { return mAppVer; }

    public String getLocale() { return mLocale; }

    public double getLatitude() { return mLatitude; }

    public double getLongitude() { return mLongitude; }

    public String getAttach() { return mAttach; }

    public long getUserId() { return mUserId; }

    public String getOperator() { return mOperator; }

    public boolean isFirstEnterRoom() { return mFirstEnterRoom; }

    public int getRetryCount() { return mRetryCount; }

    public int getLastErrorCode() { return mLastErrorCode; }

    public String getExpTag() { return mExpTag; }
}
