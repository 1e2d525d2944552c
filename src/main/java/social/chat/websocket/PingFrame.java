package social.chat.websocket;

import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.FramedataImpl1;

public class PingFrame extends FramedataImpl1
{
    public PingFrame()
    {
        super(Framedata.Opcode.PING);
        setFin(true);
    }
}
