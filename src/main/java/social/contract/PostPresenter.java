package social.contract;

import app.mvp.PresenterView;

/**
 * Presenter that reports a post's success or failure with a message.
 */
public interface PostPresenter extends PresenterView<PostView> {

    void showPostResult(boolean success, String msg);
}
