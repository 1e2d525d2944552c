/*
 * Builds a fixed follow button in code: a centered horizontal row with a plus icon followed by a
 * white 14sp label on a drawable background. The constructors do not chain to each other, and each
 * calls initView once after its superclass constructor. So the two children are added exactly once
 * per instance.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util2.ScreenUtil;

import jalrotro.module.social.R;

public class FollowButton extends LinearLayout {
    public FollowButton(Context context) {
        super(context);
        initView();
    }

    public FollowButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FollowButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.follow_btn_bg);
        // Horizontal padding is 8dp and vertical padding is 4dp, converted to pixels because
        // setPadding takes pixels.
        int p = ScreenUtil.dpToPx(8.0F);
        int vp = ScreenUtil.dpToPx(4.0F);
        setPadding(p, vp, p, vp);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.white_add);

        TextView textView = new TextView(getContext());
        textView.setText("关注");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);

        // The icon is added first, so in LinearLayout's default horizontal orientation it sits
        // left of the label.
        addView(imageView);
        addView(textView);

    }
}
