/*
 * Contract between a chat room connection and its owner: the owner supplies the executor and the
 * connect routine, and the connection sends back results and decoded packets.
 */
package app.chatroom.net.client;

import java.util.concurrent.Executor;

import app.chatroom.net.protocol.ChatProtocol;

/**
 * What a ChatRoomConnection reports to: connect results, decoded frames, and reconnect requests,
 * which it hands to the client's executor.
 */
public interface ChatRoomClient {

    void onConnected();

    /**
     * Asked by the connection's retry timer; first is false for a reconnect.
     */
    void connect(boolean first);

    Executor getExecutor();

    void onReceive(ChatProtocol.Packet packet);
}
