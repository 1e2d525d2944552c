package social.dynamic.contract;

import app.mvp.Startable;

/**
 * @see DynamicPresenter
 */
public interface DynamicView extends Startable {
}
