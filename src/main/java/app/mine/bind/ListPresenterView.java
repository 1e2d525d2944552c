/*
 * Ties a view to a ListView2 presenter, exposes a BaseListPresenter2, and receives a result flag
 * with a message.
 */
package app.mine.bind;

import app.list.BaseListPresenter2;

/**
 * 游戏截图列表视图。
 */
public interface ListPresenterView {
    void attachView(ListView2 presenter);

    BaseListPresenter2 getListBaseView();

    /**
     * 删除结果。
     */
    void onResult(boolean success, String message);
}
