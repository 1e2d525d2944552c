/*
 * Extends the feed entry with gift fields; QLiveDataBundle sets id, count and magic face id,
 * leaving mGift null until resolved.
 */
package com.kwai.opensdk.gamelive.data;

/**
 * A gift sent in the live: which gift, how many, and the gift itself once resolved from the list.
 */
public class GiftMessage extends QLiveMessage {
    public int mGiftId;
    public Gift mGift;
    public int mCount;
    public int mMagicFaceId;
    public boolean mIsDrawingGift;
    // the drawing data of a drawing gift, null when none was sent
    public String mDrawingGift;
}
