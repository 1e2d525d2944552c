/*
 * Shows one of three looks in a vertical layout: a running loading animation with text, an empty
 * state with an optional action button, or an error state. Each show method toggles the same child
 * views, so the most recent call decides which ones are visible. initViews must run first, because
 * every other method reads the child fields it sets.
 */
package jalrotro.component.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalrotro.component.common.R;

public class LoadingWidget extends LinearLayout {

    public ImageView stateImage;
    public ImageView loadingImage;
    public TextView messageText;
    public Button actionButton;

    public LoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void hideButton() {
        actionButton.setVisibility(View.GONE);
    }

    /**
     * Expects the loading image to hold an AnimationDrawable. The animation is stopped before the
     * image is hidden.
     */
    public void hideLoadingAnimation() {
        ((AnimationDrawable) loadingImage.getDrawable()).stop();
        loadingImage.setVisibility(View.GONE);
    }

    public void hideStateImage() {
        stateImage.setVisibility(View.GONE);
    }

    public final void initViews(Context context) {
        // Inflates into this layout, so the returned view is this widget and the lookups search
        // its new children.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.loading_widget_layout, this);
        stateImage = layout.findViewById(R.id.iv_loading_state);
        loadingImage = layout.findViewById(R.id.iv_loading);
        messageText = layout.findViewById(R.id.tv_text);
        actionButton = layout.findViewById(R.id.btn_do);

        // The action button starts hidden. Only showEmptyStateWithAction and showButton reveal it.
        hideButton();
    }

    public void showButton() {
        actionButton.setVisibility(View.VISIBLE);
    }

    public void showEmptyState(String message) {
        hideLoadingAnimation();
        hideButton();
        showStateImage();
        setStateImageResource(R.drawable.load_no_content);
        setText(message);
    }

    /**
     * Unlike showEmptyState, this also shows the button, sets its label and wires its click
     * listener.
     */
    public void showEmptyStateWithAction(String message, String buttonText, OnClickListener listen) {
        hideLoadingAnimation();
        showStateImage();
        setStateImageResource(R.drawable.load_no_content);
        setText(message);
        showButton();
        setButtonText(buttonText);
        actionButton.setOnClickListener(listen);
    }

    /**
     * The touch listener is set on the whole widget. No method here removes it, so it stays after
     * a switch to the loading or empty states.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showErrorState(OnTouchListener listen) {
        hideLoadingAnimation();
        hideButton();
        showStateImage();
        setStateImageResource(R.drawable.load_fail);
        setText(getResources().getString(R.string.loading_fail_retry));
        setOnTouchListener(listen);
    }

    public void showLoadingAnimation() {
        ((AnimationDrawable) loadingImage.getDrawable()).start();
        loadingImage.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        hideStateImage();
        hideButton();
        showLoadingAnimation();
        setText(getResources().getString(R.string.loading_text));
    }

    public void showLoadingWithText(String text) {
        hideStateImage();
        hideButton();
        showLoadingAnimation();
        setText(text);
    }

    public void showStateImage() {
        stateImage.setVisibility(View.VISIBLE);
    }

    public void setButtonOnClick(OnClickListener listen) {
        actionButton.setOnClickListener(listen);
    }

    public void setButtonText(String text) {
        actionButton.setText(text);
    }

    /**
     * Has the same effect as setText.
     */
    public void setLoadingText(String text) {
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(text);
    }

    /**
     * Also makes the image visible, so callers need not call showStateImage.
     */
    public void setStateImageResource(int resid) {
        stateImage.setImageResource(resid);
        stateImage.setVisibility(View.VISIBLE);
    }

    public void setText(String text) {
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(text);
    }
}
