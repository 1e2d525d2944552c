/*
 * Where the device is; Kanas.upload serializes it with Gson when the agent supplies one.
 */
package com.kwai.kanas.location;

/**
 * 位置信息, attached to the logs when the app supplies it.
 */
public class Location {
    public String mAddress;
    public String mCountry;
    public String mProvince;
    public String mCity;
    public String mCounty;
    public String mStreet;
    public double mLatitude;
    public double mLongitude;
}
