/*
 * Presenter contract for the user-detail view, adding nothing beyond Startable.
 */
package app.social.cxmd.view;

import app.mvp.Startable;

public interface UserListView extends Startable {
}
