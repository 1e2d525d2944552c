/*
 * Wraps the list of report reasons; isEmpty treats a null list as empty.
 */
package jalrotro.module.social.chat.bean;

import java.util.List;

public class ChatReportBean {

    public List<ChatReasonBean> list;

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }
}
