/*
 * Carries one page of message results, split into a top list and a normal list, plus a total count
 * and a makeMore flag fixed at construction. Each list setter passes its list to
 * MessageUtil.attachVoteBeans right after storing it, so vote data is attached when a list is set.
 * Items added to a list later do not pass through these setters.
 */
package jalrotro.component.common.bean.dynamic;

import app.chat.util.MessageUtil;

import java.util.List;

import jalrotro.component.common.bean.MessageBean;

public class MessageListResult {

    private final boolean makeMore;

    private int totalNum;
    private List<MessageBean> topData;
    private List<MessageBean> normalData;

    public MessageListResult() {
        this(false);
    }

    public MessageListResult(boolean makeMore) {
        this.makeMore = makeMore;
    }

    public List<MessageBean> getNormalData() {
        return normalData;
    }

    public List<MessageBean> getTopData() {
        return topData;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public boolean isMakeMore() {
        return makeMore;
    }

    public void setNormalData(List<MessageBean> normalData) {
        this.normalData = normalData;
        MessageUtil.attachVoteBeans(normalData);
    }

    public void setTopData(List<MessageBean> topData) {
        this.topData = topData;
        MessageUtil.attachVoteBeans(topData);
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
