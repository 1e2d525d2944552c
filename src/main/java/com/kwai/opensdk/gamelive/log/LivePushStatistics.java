/*
 * Collects the figures of one push session and sends them as a ClientStat LivePushQuitEvent
 * through the log manager. The setters return this so they can be chained, and they only store
 * values; upload reads them together with counters kept by LiveStatistics. Every string field is
 * set to an empty string in place of null, so the event never carries null strings.
 */
package com.kwai.opensdk.gamelive.log;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kwai.opensdk.gamelive.GameLive;

/**
 * 推流统计: the figures of one push, sent as a LivePushQuitEvent when the push stops.
 */
public class LivePushStatistics extends LiveStatistics {
    private long mLivePushStartTime;//开始推流的时间
    private int mVideoResolutionType;//1=普清，2=超清
    private String mLiveStreamHost;//推流的cdn域名
    /**
     * Reported as liveStreamServerIp; may be null until set, and upload sends an empty string in
     * that case.
     */
    private String mLiveStreamServerIp;
    /**
     * Both frame counters are plain values the caller sets; nothing here adds to them.
     */
    private long mDroppedFrameCnt;
    private long mEncodedFrameCnt;
    /**
     * Starts as an empty string, so an upload before any sound effect ends still has a value.
     */
    private String mSoundEffect = "";//最后使用的音效

    public long getLivePushStartTime() {
        return mLivePushStartTime;
    }

    public LivePushStatistics setLivePushStartTime(long time) {
        mLivePushStartTime = time;
        return this;
    }

    /**
     * Records the sound effect in use when it ends; the last one is reported.
     */
    public LivePushStatistics endSoundEffect(int type, String name, boolean changed) {
        // Only the name is stored, and each call overwrites the previous one; null becomes an
        // empty string.
        mSoundEffect = name == null ? "" : name;
        return this;
    }

    public LivePushStatistics setVideoResolutionType(int type) {
        mVideoResolutionType = type;
        return this;
    }

    public LivePushStatistics setLiveStreamHost(String host) {
        mLiveStreamHost = host;
        return this;
    }

    public LivePushStatistics setLiveStreamServerIp(String ip) {
        mLiveStreamServerIp = ip;
        return this;
    }

    public LivePushStatistics setDroppedFrameCnt(long count) {
        mDroppedFrameCnt = count;
        return this;
    }

    public LivePushStatistics setEncodedFrameCnt(long count) {
        mEncodedFrameCnt = count;
        return this;
    }

    /**
     * Logs the summary as a real-time stat event; sessionId is the referer of the live.
     */
    @Override
    public void upload(String sessionId) {
        ClientStat.LivePushQuitEvent event = new ClientStat.LivePushQuitEvent();
        // The fields that are not declared here, such as mTraffic, mBlockCount and mRetryCount,
        // come from LiveStatistics.
        event.liveStreamId = mLiveStreamId == null ? "" : mLiveStreamId;
        event.pushUrl = getPushAddress() == null ? "" : getPushAddress();
        event.referer = sessionId == null ? "" : sessionId;
        event.liveStreamHost = mLiveStreamHost == null ? "" : mLiveStreamHost;
        event.liveStreamServerIp = mLiveStreamServerIp == null ? "" : mLiveStreamServerIp;
        event.serverMode = getServerMode();
        event.videoResolutionType = mVideoResolutionType;
        event.blockCnt = mBlockCount;
        event.traffic = mTraffic;
        event.droppedFrameCnt = mDroppedFrameCnt;
        event.encodedFrameCnt = mEncodedFrameCnt;
        event.allDuration = mAllDuration;
        event.prepareDuration = mPrepareTime;
        event.fullscreenDuration = mFullscreenDuration;
        event.likeCnt = mLikeCount;
        event.onlineCntLeave = mOnlineCountLeave;
        event.liveErrorCode = getLiveErrorCode();
        event.realtimeUploadNum = getRealtimeUploadNum();
        event.retryCnt = mRetryCount;
        event.mcuRetryCnt = getMcuRetryCount();
        event.raceVersion = mRaceVersion;
        event.isQuotaOut = mIsQuotaOut;
        event.idc = getIdc() == null ? "" : getIdc();
        event.sdkVersion = getSdkVersionNum() == null ? "" : getSdkVersionNum();
        event.soundEffect = mSoundEffect;
        // The start time goes out as stored, so it is 0 when setLivePushStartTime was never
        // called.
        event.pushStartTime = mLivePushStartTime;
        ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
        statPackage.livePushQuitEvent = event;
        GameLive.getInstance().getLogManager().logStatEvent(statPackage, true);
    }
}
