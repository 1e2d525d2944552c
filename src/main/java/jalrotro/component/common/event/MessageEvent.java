/*
 * Describes a post action, as either a request or its result, through an int type code. It can
 * also carry an identity number, an optional extras map, a message and a success flag. Request
 * codes run from 0 to 9, and result codes are mostly the matching request code plus 16, so 16 to
 * 23. The separate topic codes 33 and 34 fall outside both ranges. Each constructor fills only its
 * own arguments, and every other field keeps its default of 0, null or false.
 */
package jalrotro.component.common.event;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

public class MessageEvent {
    /**
     * Lists the codes that lint accepts for MsgEventType parameters and fields. Only source-level
     * checking uses it, so at run time any int can still be passed.
     */
    @IntDef({
            REQUEST_DELETE,
            REQUEST_LIKE,
            REQUEST_UNLIKE,
            REQUEST_REPORT,
            REQUEST_FORWARD,
            REQUEST_COLLECT,
            REQUEST_UN_COLLECT,
            RESULT_DELETE,
            RESULT_LIKE,
            RESULT_UNLIKE,
            RESULT_POST,
            RESULT_REPORT,
            RESULT_COLLECT,
            RESULT_UN_COLLECT
    })
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface MsgEventType {
    }


    public final static int REQUEST_DELETE = 0;
    public final static int REQUEST_LIKE = 1;


    public final static int REQUEST_UNLIKE = 2;
    public final static int REQUEST_REPORT = 3;
    public final static int REQUEST_FORWARD = 4;
    public final static int REQUEST_COLLECT = 5;
    public final static int REQUEST_UN_COLLECT = 6;

    public final static int REQUEST_HOT_FILTER = 7; //  热度筛选
    public final static int REQUEST_TOPIC_FILTER = 8; //  话题精选
    public final static int REQUEST_FRIEND_FILTER = 9; //  关注动态


    /**
     * The result codes work out as DELETE 16, LIKE 17, UNLIKE 18, POST 2+17=19, REPORT 3+17=20,
     * COLLECT 21 and UN_COLLECT 22, with UPDATE_SQL fixed at 23. These values do not clash with
     * the request codes 0 to 9. If a request constant is renumbered, the result codes built on it
     * shift with it.
     */
    public final static int RESULT_DELETE = REQUEST_DELETE + 16;
    public final static int RESULT_LIKE = REQUEST_LIKE + 16;
    public final static int RESULT_UNLIKE = REQUEST_UNLIKE + 16;
    public final static int RESULT_POST = REQUEST_UNLIKE + 17;
    public final static int RESULT_REPORT = REQUEST_REPORT + 17;
    public final static int RESULT_COLLECT = REQUEST_COLLECT + 16;
    public final static int RESULT_UN_COLLECT = REQUEST_UN_COLLECT + 16;
    public final static int RESULT_UPDATE_SQL = 23;
    //增加最新与热帖的类型
    public final static int REQUEST_NEWSERVERTOPIC_LATEST = 33;
    /**
     * The latest and hot topic codes, 33 and 34, sit above the result range, so they cannot
     * collide with it.
     */
    public final static int REQUEST_NEWSERVERTOPIC_HOT = 34;

    /**
     * Callers can assign these public fields directly, whatever the constructors set. extras may
     * be null when a constructor without a map is used.
     */
    public int identity;//id
    public int type;
    public Map<String, Object> extras;
    public String msg;

    public boolean isSuccess;

    public MessageEvent(@MsgEventType int type) {
        this.type = type;
    }

    public MessageEvent(@MsgEventType int type, boolean isSuccess) {
        this.type = type;
        this.isSuccess = isSuccess;
    }

    public MessageEvent(@MsgEventType int type, Map<String, Object> extras) {
        this.type = type;
        this.extras = extras;
    }


    /**
     * The identity argument comes first here and sets the id. The type-only constructor leaves
     * identity at 0.
     */
    public MessageEvent(int identity, @MsgEventType int type) {
        this.identity = identity;
        this.type = type;
    }

    public MessageEvent(int identity, @MsgEventType int type, Map<String, Object> extras) {
        this.identity = identity;
        this.type = type;
        this.extras = extras;
    }


}
