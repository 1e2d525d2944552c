/*
 * Carries a page title from the web bridge to the presenter, which shows it as the subtitle.
 */
package com.kwai.sdk.subbus.account.event;

public class SetTitleEvent {
    private String title;

    public SetTitleEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
