package jalrotro.module.social.dynamicmh.event;

import java.util.Map;

/**
 * Zone note requests and results: 0 asks to delete a note, 16 is the delete result and 18 the
 * create result.
 */
public class NoteEvent {
    public int identity;
    public int type;
    public Map<String, Object> extras;
    public String msg;
    public boolean isSuccess;

    public NoteEvent(int type) {
        this.type = type;
    }
}
