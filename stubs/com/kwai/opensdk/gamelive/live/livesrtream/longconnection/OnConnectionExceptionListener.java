// Stand-in for the live service's long-connection client library (not served): how a long connection reports its failures.
package com.kwai.opensdk.gamelive.live.livesrtream.longconnection;

import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ChannelException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ClientException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ServerException;

public interface OnConnectionExceptionListener {
    void onChannelException(ChannelException e);

    void onClientException(ClientException e);

    void onServerException(ServerException e);
}
