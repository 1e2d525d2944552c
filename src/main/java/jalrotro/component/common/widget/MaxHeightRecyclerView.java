/*
 * A RecyclerView whose measured height is capped by an optional maximum read from XML attributes.
 * Construction reads the limit once; onMeasure lets RecyclerView measure normally, then replaces
 * only the height when it exceeds the limit.
 */
package jalrotro.component.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import jalrotro.component.common.R;

/**
 * 设置最大显示高度限制的recyclerview
 */
public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Limit in pixels; 0, the value when the attribute is absent, means no cap.
     */
    public int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attrs) {
        // Construction in code passes null attrs, which leaves maxHeight at 0.
        if (getContext() == null || attrs == null) {
            return;
        }
         TypedArray attributes = null;
        try {
            attributes = getContext().obtainStyledAttributes(attrs,
                    R.styleable.MaxLimitRecyclerView);
            if (attributes.hasValue(R.styleable.MaxLimitRecyclerView_limit_maxHeight)) {
                // The MATCH_PARENT default is never used here because hasValue has already
                // confirmed the attribute is set.
                maxHeight = attributes.getDimensionPixelOffset(R.styleable.MaxLimitRecyclerView_limit_maxHeight, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(attributes != null){
                // The TypedArray is recycled whether or not reading threw.
                attributes.recycle();
            }

        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int measureHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        // Example: limit 300 and measured 450 gives 300, while measured 200 stays 200; the width
        // is kept as RecyclerView measured it.
        if (maxHeight > 0 && measureHeight > maxHeight) {
            setMeasuredDimension(measuredWidth, maxHeight);
        }
    }
}
