/*
 * Model side of a list: holds a ListState, a loading flag and a presenter.
 */
package app.list;

public interface ListContract {
    void setLoading(boolean loading);

    ListState getConfig();

    void bindList(ListState listState);

    <T extends ListPresenter> T getView();
}
