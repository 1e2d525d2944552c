/*
 * Presenter view whose presenter type is fixed to EmotionSelectCallback.
 */
package app.chat.callback;

import app.mvp.PresenterView;

public interface EmotionSelectView extends PresenterView<EmotionSelectCallback> {
}
