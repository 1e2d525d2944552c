/*
 * Callbacks a list presenter implements: report the end of data and send like requests.
 */
package social.dynamic.contract;

import jalrotro.component.common.bean.MessageBean;

public interface DynamicListView {

    public void showNoMore();

    /**
     * 请求点赞
     * */
    public void requestLike(boolean like, MessageBean message, int action);
}
