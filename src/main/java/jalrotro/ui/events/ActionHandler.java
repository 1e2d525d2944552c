/*
 * Abstract upload callback that also dispatches an action code with its data and name.
 */
package jalrotro.ui.events;

import app.upload.UploadCallback;

public abstract class ActionHandler implements UploadCallback {
    public abstract void handle(int action, String actionData, String actionName);

}
