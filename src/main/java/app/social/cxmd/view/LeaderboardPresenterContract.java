/*
 * Presenter contract for the leaderboard view, adding nothing beyond Startable.
 */
package app.social.cxmd.view;

import app.mvp.Startable;

public interface LeaderboardPresenterContract extends Startable {
}
