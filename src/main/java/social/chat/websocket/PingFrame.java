/*
 * A WebSocket PING control frame with the FIN bit set, since control frames are never fragmented.
 */
package social.chat.websocket;

import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.ControlFrame;

public class PingFrame extends ControlFrame
{
    public PingFrame()
    {
        super(Framedata.Opcode.PING);
        setFin(true);
    }
}
