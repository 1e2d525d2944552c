/*
 * Presenter contract for zone notes that loads, reports its identity and sets the sort order.
 */
package social.contract;

import app.mvp.PresenterView;

public interface ZoneNotePresenter extends PresenterView<ZoneNoteListView> {

    int getIdentity();

    void load();

    void setSortOrder(int identity);
}
