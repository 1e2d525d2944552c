/*
 * Declares one public static integer constant, ZERO, with value zero.
 */
package app.common2;

public class DataBindingIds {

    public static final int ZERO = 0;

}
