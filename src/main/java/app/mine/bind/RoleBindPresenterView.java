/*
 * Lets a view receive its RoleBindItemPresenter and be handed a filter string.
 */
package app.mine.bind;

/**
 * 草稿列表视图。setFilter sets the text of the manage button ("管理" / "完成").
 */
public interface RoleBindPresenterView {
    void setPresenter(RoleBindItemPresenter presenter);

    void setFilter(String filter);
}
