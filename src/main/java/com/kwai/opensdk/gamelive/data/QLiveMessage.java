/*
 * An entry whose public fields QLiveDataBundle sets directly; mTime orders the feed there, and
 * mUser is null when the feed had no user.
 */
package com.kwai.opensdk.gamelive.data;

import java.io.Serializable;

/**
 * One entry of the live feed (comment, like, notice, enter...): who sent it, its text and time.
 */
public class QLiveMessage implements Serializable {
    public String mId;
    public String mContent;
    public long mTime;
    public UserInfo mUser;
    // set for red pack messages: whether the current user is the anchor
    public boolean mIsPusher;

    public static class UserInfo implements Serializable {
        public String mId;
        public String mName;
        public String mAvatar;
    }

    public UserInfo getUser() {
        return mUser;
    }

    public String getContent() {
        return mContent;
    }
}
