/*
 * Receives whether opening the tagged post page started an activity.
 */
package com.kwai.opensdk.kwaishare;

public interface PostVideoListener {

    void onResult(boolean success);

}
