/*
 * Callback invoked when an animation finishes. It takes no arguments.
 */
package app.profile;

public interface AnimationListener {
    void onAnimationEnd();
}
