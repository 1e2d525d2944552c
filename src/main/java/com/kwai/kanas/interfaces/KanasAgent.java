/*
 * Kanas.upload calls both methods for every batch; a null return leaves that field out of the
 * body.
 */
package com.kwai.kanas.interfaces;

import com.kwai.kanas.location.Location;

import java.util.Map;

/**
 * App-side values read at each upload: ab test groups and location.
 */
public interface KanasAgent {

    Map<String, String> abTestConfig();

    Location location();
}
