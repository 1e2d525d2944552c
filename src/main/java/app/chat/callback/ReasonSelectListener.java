/*
 * ReportReasonAdapter calls isSelected on each row bind and select on each tap; clearing,
 * committing and loading are left to implementers.
 */
package app.chat.callback;

import jalrotro.module.social.chat.bean.ChatReasonBean;

/**
 * 举报原因选择监听
 */
public interface ReasonSelectListener {

    /**
     * 判断该举报原因是否已被选择
     *
     * @param reason 举报原因
     * @return 是否已选择
     */
    boolean isSelected(ChatReasonBean reason);

    void select(ChatReasonBean bean);

    void clearSelection();

    void commit();

    void loadReasons();
}
