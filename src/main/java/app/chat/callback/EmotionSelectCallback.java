/*
 * Startable contract for choosing an emotion image, clearing the choice, or passing text.
 */
package app.chat.callback;

import app.mvp.Startable;

import jalrotro.module.social.chat.bean.EmotionImageSelectBean;

public interface EmotionSelectCallback extends Startable {

    void onEmotionSelected(EmotionImageSelectBean emojiId);

    void onEmotionClear();

    void onEmotionText(String text);

}
