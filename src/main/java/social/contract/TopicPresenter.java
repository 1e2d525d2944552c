/*
 * Topic presenter contract that adds nothing beyond PresenterView over TopicView.
 */
package social.contract;

import app.mvp.PresenterView;

public interface TopicPresenter extends PresenterView<TopicView> {

}
