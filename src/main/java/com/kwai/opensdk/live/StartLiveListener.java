/*
 * Abstract type that adds no members to GameLiveListener.
 */
package com.kwai.opensdk.live;

import com.kwai.opensdk.gamelive.GameLiveListener;

public abstract class StartLiveListener implements GameLiveListener {
}
