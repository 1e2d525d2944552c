/*
 * Two constants, one of which is stored per live in RecordDataInfo.
 */
package com.kwai.opensdk.gamelive.data;

/**
 * How frames are taken: from the whole screen (MediaProjection) or from the game's own views.
 */
public enum RecordMethod {
    CAPTURE_SCREEN,
    CAPTURE_SURFACE_VIEW
}
