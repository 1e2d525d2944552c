/*
 * Presenter contract for a wardrobe screen that resets, refreshes, pages further, and selects or
 * clears a game role.
 */
package social.contract;

import app.mvp.PresenterView;

import jalrotro.component.common.bean.GameRoleBean;

public interface WardrobePresenter extends PresenterView<WardrobeView> {

    void reset();

    void refreshData();

    void loadMore();

    void selectRole(GameRoleBean gameRoleBean);

    void clearRole();
}
