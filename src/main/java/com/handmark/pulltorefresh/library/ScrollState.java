/*
 * Names three scroll states: stopped, moving up and moving down.
 */
package com.handmark.pulltorefresh.library;

public enum ScrollState {
    STOP,
    UP,
    DOWN
}
