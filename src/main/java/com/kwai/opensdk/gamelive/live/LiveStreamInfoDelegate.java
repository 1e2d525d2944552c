/*
 * A read-only view of a live room, giving the stream id, attach, pusher role, race, gifts by id,
 * locale, socket host ports and exp tag.
 */
package com.kwai.opensdk.gamelive.live;

import com.kwai.opensdk.gamelive.data.Gift;
import com.kwai.opensdk.gamelive.data.Race;

import java.util.List;

public interface LiveStreamInfoDelegate {
    String getLiveStreamId();

    String getAttach();

    boolean isPusher();

    boolean isFirstEnterRoom();

    Race getRace();

    Gift getGift(int id);

    String getLocale();

    List<String> getSocketHostPorts();

    String getExpTag();

}
