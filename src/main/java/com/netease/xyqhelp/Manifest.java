/*
 * Holds this application's custom permission names as compile-time constants, so code can refer to
 * them by field rather than by string literal; each value begins with the enclosing package name.
 */
package com.netease.xyqhelp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.netease.xyqhelp.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.netease.xyqhelp.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.netease.xyqhelp.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.netease.xyqhelp.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.netease.xyqhelp.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.netease.xyqhelp.permission.PUSH_WRITE_PROVIDER";
        public static final String ngpush = "com.netease.xyqhelp.permission.ngpush";
    }
}
