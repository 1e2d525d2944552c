/*
 * One static value for the whole process; setCguid replaces it, null included.
 */
package app.session;

/**
 * The session's current role identity (cguid), set when a role becomes current.
 */
public class SessionHelper {
    public static String cguid;

    public static void setCguid(String cguid) {
        SessionHelper.cguid = cguid;
    }
}
