package social.contract;

import app.mvp.Startable;

/**
 * Marker view contract for role selection.
 */
public interface SelectableRoleView extends Startable {

}
