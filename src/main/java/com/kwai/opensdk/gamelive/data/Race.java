/*
 * Two public fields that Gson fills from "rounds" and "timeout"; when absent, both stay 0.
 */
package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How the long connection races the socket servers: how many rounds over the list and how long one
 * try may take.
 */
public class Race implements Serializable {
    @SerializedName("rounds")
    public int mRounds;
    @SerializedName("timeout")
    public long mTimeoutMs;
}
