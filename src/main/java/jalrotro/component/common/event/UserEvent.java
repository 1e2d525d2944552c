/*
 * Describes a user relation action, as a request or its result, through an int type code. The
 * requests are follow (1), unfollow (2), block (3) and unblock (4), and each result code is its
 * request plus 16, giving 17 to 20. The only constructor sets just the type.
 */
package jalrotro.component.common.event;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

public class UserEvent {
    /**
     * 关注
     */
    public final static int REQUEST_FOLLOW = 1;

    /**
     * 取消关注
     */
    public final static int REQUEST_UNFOLLOW = REQUEST_FOLLOW + 1;

    /**
     * 屏蔽
     */
    public final static int REQUEST_BLACK = REQUEST_FOLLOW + 2;

    /**
     * 取消屏蔽
     */
    public final static int REQUEST_UNBLACK = REQUEST_FOLLOW + 3;

    /**
     * Lint accepts only these eight codes for UserEventType. The check happens only at source
     * level, so any int still compiles.
     */
    @IntDef({
            REQUEST_FOLLOW,
            REQUEST_UNFOLLOW,
            REQUEST_BLACK,
            REQUEST_UNBLACK,
            RESULT_FOLLOW,
            RESULT_UNFOLLOW,
            RESULT_BLACK,
            RESULT_UNBLACK
    })
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface UserEventType {
    }

    /**
     * 关注结果
     */
    public static final int RESULT_FOLLOW = REQUEST_FOLLOW + 16;

    /**
     * 取消关注结果
     */
    public static final int RESULT_UNFOLLOW = REQUEST_UNFOLLOW + 16;
    /**
     * 屏蔽结果
     */
    public static final int RESULT_BLACK = REQUEST_BLACK + 16;

    /**
     * 取消屏蔽结果
     */
    public static final int RESULT_UNBLACK = REQUEST_UNBLACK + 16;


    /**
     * The constructor never sets these fields, so identity starts at 0, extras and msg at null and
     * isSuccess at false. Callers assign them directly when needed.
     */
    public int identity;//id
    public int type;
    public Map<String, Object> extras;
    public String msg;

    public boolean isSuccess;


    public UserEvent(@UserEventType int type) {
        this.type = type;
    }

}
