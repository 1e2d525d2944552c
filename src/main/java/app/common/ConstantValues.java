/*
 * Holds two shared integer mode constants, zero and one.
 */
package app.common;

public class ConstantValues {
    public static final int MODE_PLAIN = 0;

    public static final int MODE_ALT = 1;

}
