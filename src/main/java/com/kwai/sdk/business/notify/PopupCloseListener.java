/*
 * A single callback; TouchEventManager implements it to advance to the next queued popup.
 */
package com.kwai.sdk.business.notify;

public interface PopupCloseListener {

    void close();

}
