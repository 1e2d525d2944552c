/*
 * A plain Serializable holder; coordinates stay 0.0 and address parts null when never set.
 */
package com.kwai.opensdk.gamelive.data;

import java.io.Serializable;

/**
 * Where the anchor is: coordinates and the address parts shown and logged with the live.
 */
public class Location implements Serializable {
    public double mLatitude;
    public double mLongitude;
    public String mCountry;
    public String mProvince;
    public String mCity;
    public String mStreet;
    public String mAddress;
}
