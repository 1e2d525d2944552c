/*
 * Carries a comment request or result between components. It is addressed by identity, holds
 * optional extras and, for results, a message and a success flag.
 */
package jalrotro.module.social.dynamicmh.event;

import java.util.Map;

/**
 * Comment requests and results on a post. Requests are 0 delete, 1 like, 2 unlike, 6 item tap and
 * 7 order change; a result is its request plus 16, and 19/20 report a comment sent.
 */
public class CommentEvent {
    public int identity;
    public int type;
    public Map<String, Object> extras;
    public String msg;
    public boolean isSuccess;

    /**
     * With this constructor, identity stays 0 and extras stays null.
     */
    public CommentEvent(int type) {
        this.type = type;
    }

    public CommentEvent(int identity, int type, Map<String, Object> extras) {
        this.identity = identity;
        this.type = type;
        this.extras = extras;
    }
}
