/*
 * Gets the outcome of PermissionHelper.request: onGranted when every asked permission is held,
 * otherwise onDenied.
 */
package app.permission;

/**
 * Answer to a PermissionHelper request.
 */
public interface PermissionCallback {

    void onGranted();

    /**
     * @param neverAskAgain true when the user turned the request off for good, so only the app's
     *                      settings page can grant it now
     */
    void onDenied(boolean neverAskAgain);
}
