/*
 * Carries a sign-in result: checkinStatus holds the request outcome and switchParam the returned
 * parameter. The string constants give the values to compare against, such as success, checkin,
 * luckydraw and the active parameter. Because they are strings, compare them with equals rather
 * than ==.
 */
package jalrotro.component.common.event;

/**
 * 签到事件
 *
 */
public class SigninEvent {

    /**
     * 签到执行参数
     */
    public static final String SIGNIN_PARAM = "active";
    /**
     * 签到请求结果
     */
    public static final String SIGNIN_SUCCESS = "success";
    /**
     * 签到
     */
    public static final String SIGNIN_CHECK_IN = "checkin";
    /**
     * 幸运大抽奖，抽中了奖
     */
    public static final String SIGNIN_LUCKY_DRAW = "luckydraw";

    public String switchParam; // 带回的参数
    public String checkinStatus;   // 接口执行结果

    public SigninEvent(String checkinStatus, String switchParam) {
        this.checkinStatus = checkinStatus;
        this.switchParam = switchParam;
    }
}
