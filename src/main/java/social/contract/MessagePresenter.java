/*
 * Presenter contract for a message screen that loads data and then shows a message, an error or an
 * empty state and hides loading.
 */
package social.contract;

import app.mvp.PresenterView;

import jalrotro.component.common.bean.MessageBean;

public interface MessagePresenter extends PresenterView<MessageView> {

    void loadData();

    int getIdentity();

    void showMessage(MessageBean messageBean);

    void showError(String error);

    void showEmpty();

    void hideLoading();
}
