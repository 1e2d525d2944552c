package social.contract;

import app.mvp.Startable;

/**
 * Marker view contract for topic screens.
 */
public interface TopicView extends Startable {

}
