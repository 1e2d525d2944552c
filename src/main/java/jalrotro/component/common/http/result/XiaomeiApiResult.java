/*
 * Holds the code, message and generic item of each answer. Each of the three checks compares code
 * with one constant, so at most one is true, and a code such as 500 makes all three false.
 */
package jalrotro.component.common.http.result;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the user-content service: code 200 is success and item carries the answer.
 */
public class XiaomeiApiResult<T> {
    public static final int CODE_SUCCESS = 200;
    /**
     * The role is on a trial (experience) account, which may read but not act; message says why.
     */
    public static final int CODE_EXPERIENCE = 403;
    /**
     * A refusal whose message is meant for the user as it is.
     */
    public static final int CODE_HOOK = 550;

    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("item")
    public T item;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    /**
     * 403 is not a success, so isSuccess is false for it.
     */
    public boolean isExperienceStatus() {
        return code == CODE_EXPERIENCE;
    }

    public boolean isHook550Code() {
        return code == CODE_HOOK;
    }
}
