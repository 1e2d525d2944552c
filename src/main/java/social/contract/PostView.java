package social.contract;

import app.mvp.PresenterView;

/**
 * Post screen view that shows a post's success or failure with a message.
 */
public interface PostView extends PresenterView<PostPresenter> {

    void showPostResult(boolean success, String msg);
}
