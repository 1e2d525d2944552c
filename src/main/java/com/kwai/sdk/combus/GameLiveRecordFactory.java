/*
 * Static accessors that return the ISysRecord interface class, the constant record type 0, and a
 * new SystemVideoRecord on each createSystemVideoRecord call.
 */
package com.kwai.sdk.combus;

import com.kwai.sdk.gamelive.record.SystemVideoRecord;
import com.kwai.sdk.subbus.gamelive.ISysRecord;

public final class GameLiveRecordFactory {
    public static Class getRecordClass() {
        return ISysRecord.class;
    }

    public static int getRecordType() {
        return 0;
    }

    public static SystemVideoRecord createSystemVideoRecord() {
        return new SystemVideoRecord();
    }
}
