/*
 * View contract for a leaderboard: refresh, list access, and the leaderboard type and theme
 * category it reports.
 */
package app.social.cxmd.view;

import app.list.ListPresenter;
import app.mvp.PresenterView;

public interface LeaderboardView extends PresenterView<LeaderboardPresenterContract> {

    void refresh();
    /**
     * 获取ListPresenter
     * */
    ListPresenter getBaseListView();

    int getLeaderboardType();

    String getThemeCategory();
}
