/*
 * Gson fills mGifts from the "gifts" array; when the key is absent, it stays null.
 */
package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every gift of the live (gift/all).
 */
public class GiftListResponse {
    @SerializedName("gifts")
    public List<Gift> mGifts;
}
