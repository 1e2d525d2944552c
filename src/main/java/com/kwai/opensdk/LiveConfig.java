/*
 * Carries live-streaming settings: app name, game id, and notification title, text, channel and
 * icon. A game fills them in through LiveConfigBuilder, since the constructor is private and the
 * fields have no setters. build copies the builder's values, requires a notification channel id,
 * fills a blank title, text or icon with defaults, and when the popup option is on writes a flag
 * into the shared GlobalData properties as a side effect.
 */
package com.kwai.opensdk;

import android.text.TextUtils;

import com.kwai.common.GlobalData;
import com.kwai.sdk.R;

public class LiveConfig {

    private String mAppName;
    private String mNotificationContentTitle;
    private String mNotificationContentText;
    private String mNotificationChannelId;
    private int mNotificationSmallIcon;
    private int mGameId;
    
    public String getAppName()
    {
        return mAppName;
    }

    public String getNotificationContentTitle() {
        return mNotificationContentTitle;
    }

    public String getNotificationContentText() {
        return mNotificationContentText;
    }

    public String getNotificationChannelId() {
        return mNotificationChannelId;
    }

    public int getNotificationSmallIcon() {
        return mNotificationSmallIcon;
    }

    public int getGameId()
    {
        return mGameId;
    }

    private LiveConfig() {

    }

    /**
     * Setters return the builder for chaining and check nothing; all validation and defaulting
     * happens in build.
     */
    public static class LiveConfigBuilder {
        public String mAppName;
        public int mGameId;
        /**
         * Only true has an effect: build then sets allin_user_popup to "true", while false never
         * removes a value an earlier build stored.
         */
        public boolean mEnablePopup;
        private String mNotificationContentTitle, mNotificationContentText, mNotificationChannelId;
        private int mNotificationSmallIcon;

        public static LiveConfigBuilder createBuilder() {
            return new LiveConfigBuilder();
        }

        private LiveConfigBuilder() {

        }

        /**
         * 设置游戏推流使用的app名
         */
        public LiveConfigBuilder setAppName(String appName)
        {
            this.mAppName = appName;
            return this;
        }

        /**
         * 设置游戏ID
         */
        public LiveConfigBuilder setGameId(int gameId)
        {
            this.mGameId = gameId;
            return this;
        }

        /**
         * 开启后在build时写入悬浮窗配置
         */
        public LiveConfigBuilder enablePopupWindow(boolean enable)
        {
            this.mEnablePopup = enable;
            return this;
        }

        /**
         * 通知栏文字内容
         */
        public LiveConfigBuilder setNotificationContentText(String notificationContentText) {
            this.mNotificationContentText = notificationContentText;
            return this;
        }

        /**
         * 通知栏标题
         */
        public LiveConfigBuilder setNotificationContentTitle(String notificationContentTitle) {
            this.mNotificationContentTitle = notificationContentTitle;
            return this;
        }

        /**
         * 通知栏渠道id，必须设置
         */
        public LiveConfigBuilder setNotificationChannelId(String channelID) {
            this.mNotificationChannelId = channelID;
            return this;
        }

        /**
         * 通知栏图标
         */
        public LiveConfigBuilder setNotificationSmallIcon(int notificationSmallIcon) {
            this.mNotificationSmallIcon = notificationSmallIcon;
            return this;
        }

        public LiveConfig build() {
            LiveConfig liveConfig = new LiveConfig();
            liveConfig.mAppName = mAppName;
            liveConfig.mGameId = mGameId;
            // The property is written before the channel id check, so a build that throws may
            // already have set it.
            if (mEnablePopup) {
                GlobalData.getProperties().put("allin_user_popup", "true");
            }

            liveConfig.mNotificationChannelId = mNotificationChannelId;
            // Only null fails here; an empty channel id passes.
            if (mNotificationChannelId == null) {
                throw new RuntimeException("NotificationChannelId is null, please call com.kwai.opensdk.LiveConfig.setNotificationChannelId");
            }
            // A null or empty title falls back to the app name, which may itself be null; blank
            // text falls back to the capture-running string resource read through GlobalData's
            // context; icon 0 selects R.drawable.kwai_icon, so setNotificationSmallIcon(0) gives
            // that default.
            liveConfig.mNotificationContentTitle = TextUtils.isEmpty(mNotificationContentTitle) ? mAppName : mNotificationContentTitle;
            liveConfig.mNotificationContentText = TextUtils.isEmpty(mNotificationContentText) ? GlobalData.getContext().getString(R.string.kwai_livesdk_capture_is_running) : mNotificationContentText;
            liveConfig.mNotificationSmallIcon = mNotificationSmallIcon == 0 ? R.drawable.kwai_icon : mNotificationSmallIcon;
            return liveConfig;
        }
    }
}
