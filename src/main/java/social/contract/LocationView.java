/*
 * Location view contract that adds nothing beyond Startable.
 */
package social.contract;

import app.mvp.Startable;

public interface LocationView extends Startable {

}
