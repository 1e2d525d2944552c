/*
 * Handles single and double taps on the widget's video surface: a single tap goes to
 * onVideoViewClicked, a double tap in mode 1 pauses and shows the big play button.
 */
package jalrotro.module.video.widget;

import android.view.View;

import app.logging.AppLog;

public class PlayerClickListener extends CcVideoPlayerWidget.ClickGestureListener {
    public final CcVideoPlayerWidget widget;

    public PlayerClickListener(final CcVideoPlayerWidget widget) {
        // ClickGestureListener is an inner class, so its superclass needs this qualified call on
        // the widget.
        widget.super();
        this.widget = widget;
    }

    @Override
    public void onSingleClick(final View clickedView) {
        AppLog.logDebugScoped("CcVideoPlayerWidget", "onSingleClick");
        widget.onVideoViewClicked();
    }

    @Override
    public void onDoubleClick(final View clickedView) {
        AppLog.logDebugScoped("CcVideoPlayerWidget", "onDoubleClick");

        if (widget.displayMode == 1) {

            widget.pauseVideo();
            widget.bigPlayButton.setVisibility(View.VISIBLE);

        }
    }
}
