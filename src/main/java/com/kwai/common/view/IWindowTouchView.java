/*
 * Empty interface with no members.
 */
package com.kwai.common.view;

public interface IWindowTouchView {

}
