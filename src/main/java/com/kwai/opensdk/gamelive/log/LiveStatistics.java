/*
 * Collects the metrics of one live stream so that a subclass can report them through
 * upload(sessionId). Each setter stores a value and returns this, so calls can be chained, and the
 * getters read the same fields back. Two timers add elapsed time to running totals: startPrepare
 * then endPrepare adds to mPrepareTime, and enterFullScreen then exitFullScreen adds to
 * mFullscreenDuration. Both timers use SystemClock.elapsedRealtime, so changes to the wall clock
 * do not skew them. Subclasses read the protected fields directly, while the private ones are
 * reachable only through getters.
 */
package com.kwai.opensdk.gamelive.log;

import android.os.SystemClock;

/**
 * 上传内容的抽象类
 */
public abstract class LiveStatistics {

    protected int mRaceVersion;
    /**
     * Starts as true, so a report counts as rejected for quota until setQuotaOut(false) is called.
     */
    protected boolean mIsQuotaOut = true;//是否因为超限被拒
    private String mPushAddress;//推流地址
    protected String mLiveStreamId;
    private int mServerMode;

    private long mRealtimeUploadNum;
    protected long mBlockCount;//卡顿次数
    protected long mTraffic;//直播消耗的流量
    private String mIdc;//接入机房
    protected long mStartTime;//开始推流时间
    protected long mEndTime;//结束直播时间
    protected long mStreamDuration;//直播时长
    protected long mAllDuration;//直播总时长
    protected long mPrepareTime;//开启直播准备阶段耗时
    protected long mFullscreenDuration;//横屏直播总时长
    private long mLiveErrorCode;
    protected float mBufferTime;
    protected long mFirstFeedTime;
    protected long mLikeCount;//点赞次数
    protected int mRetryCount;//重试次数
    //mcu 重试次数
    private int mMcuRetryCnt;
    protected long mOnlineCountLeave;//直播结束时的在线观众人数
    /**
     * Milliseconds of SystemClock.elapsedRealtime when preparation began; 0 means no preparation
     * is being timed.
     */
    private long mStartPrepareTime;//记录准备直播开始的时间
    /**
     * Uses the same clock as mStartPrepareTime; 0 means no landscape period is open, and
     * exitFullScreen checks for that.
     */
    private long mFullScreenStartTime = 0;//记录横屏直播开始的时间
    //SDK 的版本号
    private String mSdkVersionNum;

    public LiveStatistics() {
    }

    public LiveStatistics setMcuRetryCount(int retryCount) {
        mMcuRetryCnt = retryCount;
        return this;
    }

    public LiveStatistics setBlockCount(long blockCount) {
        mBlockCount = blockCount;
        return this;
    }

    public LiveStatistics setLiveStreamId(String liveStreamId) {
        mLiveStreamId = liveStreamId;
        return this;
    }

    public LiveStatistics setRealtimeUploadNum(long num) {
        mRealtimeUploadNum = num;
        return this;
    }

    public LiveStatistics setIdc(String idc) {
        mIdc = idc;
        return this;
    }

    public LiveStatistics setTraffic(long traffic) {
        mTraffic = traffic;
        return this;
    }

    public LiveStatistics setLiveErrorCode(long liveErrorCode) {
        mLiveErrorCode = liveErrorCode;
        return this;
    }

    public LiveStatistics setBufferTime(float bufferTime) {
        mBufferTime = bufferTime;
        return this;
    }

    public LiveStatistics setFirstFeedTime(long firstFeedTime) {
        mFirstFeedTime = firstFeedTime;
        return this;
    }

    public LiveStatistics setLikeCount(long likeCount) {
        mLikeCount = likeCount;
        return this;
    }

    /**
     * Adds one through getLikeCount and setLikeCount; unlike the setters it returns nothing, so it
     * cannot be chained.
     */
    public void addLikeCount() {
        setLikeCount(getLikeCount() + 1);
    }

    public LiveStatistics setRetryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    public void addRetryCount() {
        setRetryCount(getRetryCount() + 1);
    }

    public LiveStatistics setStartTime(long startTime) {
        mStartTime = startTime;
        return this;
    }

    public LiveStatistics setEndTime(long endTime) {
        mEndTime = endTime;
        return this;
    }

    public LiveStatistics setStreamDuration(long time) {
        mStreamDuration = time;
        return this;
    }

    public LiveStatistics setAllDuration(long time) {
        mAllDuration = time;
        return this;
    }

    public LiveStatistics setPrepareTime(long time) {
        mPrepareTime = time;
        return this;
    }

    public LiveStatistics setFullscreenDuration(long time) {
        mFullscreenDuration = time;
        return this;
    }

    public LiveStatistics setOnlineCountLeave(long count) {
        mOnlineCountLeave = count;
        return this;
    }

    /**
     * Calling this again before endPrepare restarts the timer and discards the earlier start.
     */
    public LiveStatistics startPrepare() {
        mStartPrepareTime = SystemClock.elapsedRealtime();
        return this;
    }


    public LiveStatistics setPushAddress(String pushAddress) {
        mPushAddress = pushAddress;
        return this;
    }

    public LiveStatistics setSdkVersionNum(String version) {
        mSdkVersionNum = version;
        return this;
    }

    public LiveStatistics setQuotaOut(boolean isQuotaOut) {
        mIsQuotaOut = isQuotaOut;
        return this;
    }

    public LiveStatistics setRaceVersion(int version) {
        mRaceVersion = version;
        return this;
    }

    public LiveStatistics setServerMode(int serverMode) {
        mServerMode = serverMode;
        return this;
    }

    /**
     * Calling this again before exitFullScreen moves the start forward, so the earlier part of
     * that period is not counted.
     */
    public LiveStatistics enterFullScreen() {
        mFullScreenStartTime = SystemClock.elapsedRealtime();
        return this;
    }

    public LiveStatistics exitFullScreen() {
        //如果没有记录到进入全屏的时间，则本次不计入
        if (mFullScreenStartTime <= 0) {
            return this;
        }
        long fullScreenEndTime = SystemClock.elapsedRealtime();
        // Example: entering at 10000 ms and exiting at 25000 ms adds 15000 ms to the running
        // total.
        long time = fullScreenEndTime - mFullScreenStartTime;
        setFullscreenDuration(getFullscreenDuration() + time);
        // Reset to 0 so that a second exit without a new enter adds nothing.
        mFullScreenStartTime = 0;
        return this;
    }

    public LiveStatistics endPrepare() {
        // Without a prior startPrepare the field is 0, and nothing is added.
        if (mStartPrepareTime <= 0) {
            return this;
        }
        long time = SystemClock.elapsedRealtime() - mStartPrepareTime;
        // Adds rather than overwrites, so several prepare phases sum up; for example, 1200 ms then
        // 800 ms give 2000 ms.
        setPrepareTime(getPrepareTime() + time);
        mStartPrepareTime = 0;
        return this;
    }

    public long getRealtimeUploadNum() {
        return mRealtimeUploadNum;
    }

    public long getBlockCount() {
        return mBlockCount;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getIdc() {
        return mIdc;
    }

    public long getTraffic() {
        return mTraffic;
    }

    public long getLiveErrorCode() {
        return mLiveErrorCode;
    }

    public int getMcuRetryCount() {
        return mMcuRetryCnt;
    }

    public long getLikeCount() {
        return mLikeCount;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public long getFirstFeedTime() {
        return mFirstFeedTime;
    }

    public long getFullscreenDuration() {
        return mFullscreenDuration;
    }

    public long getPrepareTime() {
        return mPrepareTime;
    }

    public String getPushAddress() {
        return mPushAddress;
    }

    public String getSdkVersionNum() {
        return mSdkVersionNum;
    }

    public int getServerMode() {
        return mServerMode;
    }

    /**
     * Subclasses build and send the report for the given session from the fields above.
     */
    public abstract void upload(String sessionId);

}
