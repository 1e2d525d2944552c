/*
 * Indicator entry that forwards background and selected state to a child found by id after
 * inflation, so it must come from a layout containing that child before either setter is used.
 */
package jalrotro.component.common.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import jalrotro.component.common.R;

/**
 * 轮播图指示器的单个条目
 */
public class IndicatorItemView extends FrameLayout {
    public View indicatorItem;

    public IndicatorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        indicatorItem = this.findViewById(R.id.indicator_item);
    }

    @Override
    public void setBackgroundResource(int resid) {
        indicatorItem.setBackgroundResource(resid);
    }

    @Override
    public void setSelected(boolean isSelected) {
        super.setSelected(isSelected);
        indicatorItem.setSelected(isSelected);
    }
}
