/*
 * Implementing classes convert in both directions: toContentValues for writes, and
 * updateByContentValues to refresh their fields from a set of values.
 */
package com.kwai.opensdk.gamelive.dao;

import android.content.ContentValues;

/**
 * A row object that converts to and from ContentValues.
 */
public interface ContentValuesable {
    /**
     * Marks a blob field as unset, so it is left out of the values (compared by reference).
     */
    byte[] INVALID_BYTES = new byte[0];

    ContentValues toContentValues();

    void updateByContentValues(ContentValues contentValues);
}
