/*
 * Nine nullable slots, one per entry kind; readers find the kind by which getter returns non-null.
 * Setters return this, so QLiveDataBundle builds an entry in one expression, such as new
 * QLiveMessageWrapper().setGift(m). Gift slots are typed GiftMessage, so gift fields are reachable
 * without a cast.
 */
package com.kwai.opensdk.gamelive.data;

import java.io.Serializable;

/**
 * One feed entry: exactly one of its messages is set, by kind.
 */
public class QLiveMessageWrapper implements Serializable {
    private QLiveMessage mComment;
    private QLiveMessage mLike;
    private QLiveMessage mWatching;
    private GiftMessage mGift;
    private GiftMessage mDrawingGift;
    private QLiveMessage mNotice;
    private QLiveMessage mGrabRedPack;
    private QLiveMessage mSendRedPack;
    private QLiveMessage mEnter;

    public QLiveMessage getComment() {
        return mComment;
    }

    /**
     * No setter clears the other slots; calling two setters on one wrapper makes it report two
     * kinds.
     */
    public QLiveMessageWrapper setComment(QLiveMessage comment) {
        mComment = comment;
        return this;
    }

    public QLiveMessage getLike() {
        return mLike;
    }

    public QLiveMessageWrapper setLike(QLiveMessage like) {
        mLike = like;
        return this;
    }

    public QLiveMessage getWatching() {
        return mWatching;
    }

    public GiftMessage getGift() {
        return mGift;
    }

    public QLiveMessageWrapper setGift(GiftMessage gift) {
        mGift = gift;
        return this;
    }

    public GiftMessage getDrawingGift() {
        return mDrawingGift;
    }

    public QLiveMessage getNotice() {
        return mNotice;
    }

    public QLiveMessageWrapper setNotice(QLiveMessage notice) {
        mNotice = notice;
        return this;
    }

    public QLiveMessage getGrabRedPack() {
        return mGrabRedPack;
    }

    public QLiveMessage getSendRedPack() {
        return mSendRedPack;
    }

    public QLiveMessage getEnter() {
        return mEnter;
    }

    public QLiveMessageWrapper setEnter(QLiveMessage enter) {
        mEnter = enter;
        return this;
    }
}
