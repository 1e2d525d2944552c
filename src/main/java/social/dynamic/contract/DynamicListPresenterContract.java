/*
 * Contract the list presenter registers itself with through setPresenter; it adds nothing to
 * PresenterView.
 */
package social.dynamic.contract;

import app.mvp.PresenterView;

public interface DynamicListPresenterContract extends PresenterView<DynamicListView> {


}
