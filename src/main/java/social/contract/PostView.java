package social.contract;

import androidx.annotation.Nullable;

import app.mvp.Startable;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.dynamic.PostMsgConfigBean;

/**
 * Post screen view. parsedData may be null when there is no prefilled message.
 */
public interface PostView extends Startable {

    void showPostConfig(PostMsgConfigBean data, @Nullable MessageBean parsedData);
}
