package social.contract;

import app.mvp.Startable;

/**
 * Marker view contract for load screens.
 */
public interface LoadView extends Startable {
}
