/*
 * The tests validate applies. gt, ge, lt and le compare both sides as doubles.
 */
package com.kuaishou.android.vader.type;

/**
 * 比较操作 of a control rule condition; noop always holds.
 */
public enum Operator {
    noop, eq, ne, gt, ge, lt, le, contains, regex
}
