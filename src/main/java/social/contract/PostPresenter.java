package social.contract;

import androidx.annotation.Nullable;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.dynamic.PostMsgConfigBean;

/**
 * Post presenter. parsedData may be null when there is no prefilled message.
 */
public interface PostPresenter {

    void start();

    void showPostConfig(PostMsgConfigBean data, @Nullable MessageBean parsedData);
}
