/*
 * Adapts the emoji picker to act as a switchable panel. The panel helper resizes it through
 * `updateHeight`, and it never dismisses itself.
 */
package jalrotro.module.social.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import core.component.common.panel.PanelContent;

import jalrotro.component.emoji.view.EmoticonPickerView;

public class EmotionWidget extends EmoticonPickerView implements PanelContent {

    public EmotionWidget(Context context) {
        super(context);
    }

    public EmotionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onEmotionTabClick(int index) {
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public void updateHeight(int pauseType, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        requestLayout();
    }

}
