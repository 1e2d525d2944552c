/*
 * Presenter contract for role selection that supplies a title and a list.
 */
package social.contract;

import app.list.ListPresenter;
import app.mvp.PresenterView;

public interface RoleSelectPresenter extends PresenterView<SelectableRoleView> {

    String getTitle();

    ListPresenter getListView();
}
