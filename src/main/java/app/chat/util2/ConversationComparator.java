/*
 * Orders chat conversations with pinned ones first and, within the same pinned state, the newest
 * latestMsgTime first; getInstance lazily creates one shared comparator.
 */
package app.chat.util2;

import java.util.Comparator;

import jalrotro.module.social.chat.bean.ChatConversationBean;

public class ConversationComparator implements Comparator<ChatConversationBean> {

    public static ConversationComparator mInstance;

    public static ConversationComparator getInstance() {
        if (mInstance == null) {
            mInstance = new ConversationComparator();
        }
        return mInstance;
    }

    @Override
    public int compare(ChatConversationBean o1, ChatConversationBean o2) {
        long latestMsgTime1 = o1.latestMsgTime;
        long latestMsgTime2 = o2.latestMsgTime;

        boolean top1 = o1.isTop;
        boolean top2 = o2.isTop;

        // 置顶会话在前，其余按最新消息时间倒序
        if (top1 && !top2) {
            return -1;
        } else if (!top1 && top2) {
            return 1;
        }

        // Comparing rather than subtracting avoids long overflow. For example, unpinned times 100
        // and 200 return 1, placing 200 first, and equal times return 0.
        if (latestMsgTime1 < latestMsgTime2) {
            return 1;
        } else if (latestMsgTime1 > latestMsgTime2) {
            return -1;
        } else {
            return 0;
        }
    }

}
