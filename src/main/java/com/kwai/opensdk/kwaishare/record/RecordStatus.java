/*
 * Recorder states: idle, initialized, recording, paused.
 */
package com.kwai.opensdk.kwaishare.record;

public enum RecordStatus {
    STATUS_IDLE, STATUS_INIT, STATUS_RECODING, STATUS_PAUSE
}
