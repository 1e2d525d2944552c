/*
 * fromProtoMessage copies the counts from an SCFeedPush and turns comment, like, gift and system
 * notice feeds into messages through the shared message helper. It wraps each message under its
 * kind, then merges them all into one list ordered by time. getLiveStreamFeeds hands out the
 * internal list itself.
 */
package com.kwai.opensdk.gamelive.data;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One feed push of the long connection: the counts and the feed entries, ordered by time.
 */
public class QLiveDataBundle implements Serializable {
    private String mDisplayWatchingCount;
    private long mWatchingCount;
    private long mLikeCount;
    private List<QLiveMessageWrapper> mLiveStreamFeeds = new ArrayList<>();

    public static QLiveDataBundle fromProtoMessage(LiveStreamMessages.SCFeedPush feedPush) {
        QLiveDataBundle bundle = new QLiveDataBundle();
        bundle.mDisplayWatchingCount = feedPush.displayWatchingCount;
        bundle.mWatchingCount = feedPush.watchingCount;
        bundle.mLikeCount = feedPush.likeCount;
        // messages and wrappers are filled in lockstep, so index i of one always belongs to index
        // i of the other; the ordering loop relies on this.
        List<QLiveMessage> messages = new ArrayList<>();
        List<QLiveMessageWrapper> wrappers = new ArrayList<>();
        for (LiveStreamMessages.CommentFeed feed : feedPush.commentFeeds) {
            QLiveMessage m = message(feed.id, feed.user, feed.content, feed.time, new QLiveMessage());
            messages.add(m);
            wrappers.add(new QLiveMessageWrapper().setComment(m));
        }
        for (LiveStreamMessages.LikeFeed feed : feedPush.likeFeeds) {
            // Like and gift feeds carry no text, so an empty content is passed.
            QLiveMessage m = message(feed.id, feed.user, "", feed.time, new QLiveMessage());
            messages.add(m);
            wrappers.add(new QLiveMessageWrapper().setLike(m));
        }
        for (LiveStreamMessages.GiftFeed feed : feedPush.giftFeeds) {
            // The helper returns the object it was given, so the cast applies to the GiftMessage
            // just created; the gift itself is not looked up here.
            GiftMessage m = (GiftMessage) message(feed.id, feed.user, "", feed.time, new GiftMessage());
            m.mGiftId = feed.giftId;
            m.mCount = feed.count;
            m.mMagicFaceId = feed.magicFaceId;
            messages.add(m);
            wrappers.add(new QLiveMessageWrapper().setGift(m));
        }
        for (LiveStreamMessages.SystemNoticeFeed feed : feedPush.systemNoticeFeeds) {
            QLiveMessage m = message(feed.id, feed.user, feed.content, feed.time, new QLiveMessage());
            messages.add(m);
            wrappers.add(new QLiveMessageWrapper().setNotice(m));
        }
        // order all entries by time, oldest first
        while (!messages.isEmpty()) {
            // Each pass finds the oldest remaining time and removes that same index from both
            // lists. With comment 30, like 10, gift 30: the like goes first, then the comment,
            // because the strict < keeps the earlier index on a tie, then the gift.
            int oldest = 0;
            for (int i = 1; i < messages.size(); i++) {
                if (messages.get(i).mTime < messages.get(oldest).mTime) {
                    oldest = i;
                }
            }
            messages.remove(oldest);
            bundle.mLiveStreamFeeds.add(wrappers.remove(oldest));
        }
        return bundle;
    }

    private static QLiveMessage message(String id, LiveStreamMessages.SimpleUserInfo user, String content,
                                        long time, QLiveMessage m) {
        m.mId = id;
        m.mContent = content;
        m.mTime = time;
        // A feed without user info leaves mUser null, so readers must check it.
        if (user != null) {
            m.mUser = new QLiveMessage.UserInfo();
            m.mUser.mId = user.principalId;
            m.mUser.mName = user.userName;
            m.mUser.mAvatar = user.headUrl;
        }
        return m;
    }

    public String getDisplayWatchingCount() {
        return mDisplayWatchingCount;
    }

    public long getWatchingCount() {
        return mWatchingCount;
    }

    public long getLikeCount() {
        return mLikeCount;
    }

    public List<QLiveMessageWrapper> getLiveStreamFeeds() {
        return mLiveStreamFeeds;
    }
}
