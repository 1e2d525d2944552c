/*
 * The Builder collects the activity, input, touch area and panels, and the constructor wires every
 * click, focus and touch listener once, hiding all panel views. openPanel is the only state: null
 * when nothing or only the keyboard is up, otherwise the panel shown. onTriggerClick, showKeyboard
 * and hideAllPanels each set every other panel view to GONE before changing it, so at most one
 * panel view is visible. Each of them ends by telling the listener. All calls touch views, so they
 * belong on the main thread.
 */
package core.component.common.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches the area under a chat input between the keyboard and panels (emotions, more actions):
 * a trigger view opens its panel in place of the keyboard, tapping the input brings the keyboard
 * back, and a tap on the content above closes what is open. The listener hears the id of the
 * trigger whose panel opened, -1 when the keyboard opened and 0 when everything closed.
 */
public class PanelSwitchHelper {

    public interface OnPanelChangedListener {
        void onPanelChanged(int panelId);
    }

    /**
     * A trigger with no id reports View.NO_ID, which is also -1, so triggers need ids other than
     * -1 and 0 to be told apart from these two values.
     */
    public static final int KEYBOARD = -1;
    public static final int NONE = 0;
    /**
     * The fixed panel height in dp: at density 3.0 it gives 750 px.
     */
    private static final int DEFAULT_PANEL_HEIGHT_DP = 250;

    private static class Panel {
        final View trigger;
        final PanelContent content;
        final boolean toggle;

        Panel(View trigger, PanelContent content, boolean toggle) {
            this.trigger = trigger;
            this.content = content;
            this.toggle = toggle;
        }
    }

    private final Activity activity;
    private final EditText inputView;
    private final View contentView;
    private final List<Panel> panels;
    private final OnPanelChangedListener listener;
    private final long duration;
    /**
     * Null whenever no panel is open, whether or not the keyboard is up.
     */
    private Panel openPanel;

    private PanelSwitchHelper(Builder builder) {
        activity = builder.activity;
        inputView = builder.inputView;
        // Without a separate content view, taps anywhere on the root close what is open.
        contentView = builder.contentView != null ? builder.contentView : builder.rootView;
        panels = builder.panels;
        listener = builder.listener;
        duration = builder.duration;
        // Each content is cast to View, which throws ClassCastException for one that is not a
        // View; every panel starts hidden.
        for (Panel panel : panels) {
            panel.trigger.setOnClickListener(v -> onTriggerClick(panel));
            ((View) panel.content).setVisibility(View.GONE);
        }
        if (inputView != null) {
            // Tapping the input always closes any panel and brings the keyboard back.
            inputView.setOnClickListener(v -> showKeyboard());
            inputView.setOnFocusChangeListener(builder.focusListener);
        }
        // When neither a content view nor a root view was given, no tap ever closes anything.
        if (contentView != null) {
            contentView.setOnTouchListener(this::onContentTouch);
        }
    }

    private void onTriggerClick(Panel panel) {
        // A second tap on the open panel's trigger returns to the keyboard only for toggle panels.
        // Without toggle, the same panel is shown, faded in and reported again.
        if (openPanel == panel && panel.toggle) {
            showKeyboard();
            return;
        }
        // The keyboard goes down first, so it and the panel are never both on screen.
        hideKeyboard();
        for (Panel other : panels) {
            if (other != panel) {
                ((View) other.content).setVisibility(View.GONE);
            }
        }
        // Truncated to whole pixels: 250 dp at density 2.75 gives 687 px.
        int height = (int) (DEFAULT_PANEL_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
        // The first argument is always 0 here.
        panel.content.updateHeight(0, height);
        View panelView = (View) panel.content;
        panelView.setVisibility(View.VISIBLE);
        if (duration > 0) {
            // Alpha is reset to 0 so every opening fades in over duration milliseconds; a duration
            // of 0 or less shows the panel at once.
            panelView.setAlpha(0f);
            panelView.animate().alpha(1f).setDuration(duration).start();
        }
        openPanel = panel;
        notifyChanged(panel.trigger.getId());
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean onContentTouch(View v, MotionEvent event) {
        // Only the touch-down counts. An open panel that is not dismissable blocks closing, and
        // with no panel open a tap closes things only when the keyboard is active.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && (openPanel == null || openPanel.content.isDismissable())) {
            if (openPanel != null || isKeyboardActive()) {
                hideAllPanels();
            }
        }
        // Returning false leaves the touch unconsumed, so the content view still scrolls and
        // handles its own clicks.
        return false;
    }

    private boolean isKeyboardActive() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Treats the input being the input method's active view as the keyboard being up; with no
        // input view, this is always false.
        return imm != null && inputView != null && imm.isActive(inputView);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && inputView != null) {
            // Uses the input's window token; with no input view, nothing is hidden.
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    private void notifyChanged(int panelId) {
        if (listener != null) {
            listener.onPanelChanged(panelId);
        }
    }

    /**
     * Closes every panel and opens the keyboard on the input.
     */
    public void showKeyboard() {
        for (Panel panel : panels) {
            ((View) panel.content).setVisibility(View.GONE);
        }
        openPanel = null;
        if (inputView != null) {
            // Focus comes first because showSoftInput only shows the keyboard for a view that has
            // focus.
            inputView.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(inputView, 0);
            }
        }
        // Sent even when there is no input view.
        notifyChanged(KEYBOARD);
    }

    /**
     * Closes every panel and the keyboard.
     */
    public void hideAllPanels() {
        for (Panel panel : panels) {
            ((View) panel.content).setVisibility(View.GONE);
        }
        openPanel = null;
        hideKeyboard();
        // Sent even when nothing was open.
        notifyChanged(NONE);
    }

    /**
     * Whether a panel (not the keyboard) is open.
     */
    public boolean isPanelShowing() {
        return openPanel != null;
    }

    /**
     * Opens the first panel when none is open, or closes everything.
     */
    public void setPanelShowing(boolean showing) {
        if (!showing) {
            hideAllPanels();
        } else if (openPanel == null && !panels.isEmpty()) {
            onTriggerClick(panels.get(0));
        }
    }

    /**
     * Puts the input back in its normal state, taking the focus when asked.
     */
    public void resetInputState(boolean requestFocus) {
        // With false, this does nothing.
        if (inputView != null && requestFocus) {
            inputView.requestFocus();
        }
    }

    public static class Builder {
        private final Activity activity;
        private View rootView;
        private EditText inputView;
        private View contentView;
        private long duration;
        /**
         * Keeps the order of addPanel calls, which decides the panel that setPanelShowing opens.
         */
        private final List<Panel> panels = new ArrayList<>();
        private OnPanelChangedListener listener;
        private View.OnFocusChangeListener focusListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRootView(View rootView) {
            this.rootView = rootView;
            return this;
        }

        public Builder bindInputView(EditText inputView) {
            this.inputView = inputView;
            return this;
        }

        /**
         * In milliseconds, for the fade-in; the default of 0 means no fade.
         */
        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder bindContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * panel must be a view; toggle makes a second tap on the trigger bring the keyboard back.
         */
        public Builder addPanel(View trigger, PanelContent panel, boolean toggle) {
            panels.add(new Panel(trigger, panel, toggle));
            return this;
        }

        public Builder setOnPanelChangedListener(OnPanelChangedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnFocusChangedListener(View.OnFocusChangeListener focusListener) {
            this.focusListener = focusListener;
            return this;
        }

        /**
         * Each build rewires listeners on the same views, so when several helpers are built over
         * them, the last one owns them.
         */
        public PanelSwitchHelper build() {
            return new PanelSwitchHelper(this);
        }
    }
}
