/*
 * Reports whether reporting is enabled, when a report starts, and its result.
 */
package app.chat.callback;

import jalrotro.module.social.chat.bean.ChatReportBean;

public interface ChatReportCallback {

    void onReportEnabled(boolean enabled);

    void onReportStart();

    void onReportResult(ChatReportBean result);

}
