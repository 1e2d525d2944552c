/*
 * Inflates a panel with one tappable action area that opens the wardrobe screen through ARouter,
 * passing the from value the host stored with setFrom beforehand. As panel content it reports
 * itself as never dismissable and pins its own height to 110 dp whatever heights it is offered.
 */
package jalrotro.module.social.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;

import core.component.common.panel.PanelContent;
import app.util2.ScreenUtil;

import jalrotro.module.social.R;

public class MoreActionWidget extends LinearLayout implements PanelContent {
    public int from;
    public Context context;

    public MoreActionWidget(Context context) {
        super(context);
        initView(context);
    }

    public MoreActionWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MoreActionWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public final void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.more_action_layout, this);

        LinearLayout actionLayout = findViewById(R.id.chat_more_action_layout);
        // The listener reads from at click time, so a setFrom call made after construction still
        // reaches the route.
        actionLayout.setOnClickListener(this::openWardrobe);
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    private void openWardrobe(View view) {
        ARouter.getInstance()
                .build("/social/chat/ChatDynWardrobe")
                .withInt("from", from).navigation();
    }


    @Override
    public void updateHeight(int height, int keyboardHeight) {
        // Both arguments are ignored; the height is fixed in pixels from 110 dp, and
        // getLayoutParams must already be non-null, so the view has to sit in a parent first.
        this.getLayoutParams().height = ScreenUtil.dpToPxCached(context, 110.0F);
        requestLayout();
    }


    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
