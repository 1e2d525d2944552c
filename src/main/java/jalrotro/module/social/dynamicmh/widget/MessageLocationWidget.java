/*
 * Shows a message's location name in a single text view and hides itself when the name is empty.
 * bind also adds a 16dp left margin when from is 4.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util2.ScreenUtil;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.module.social.R;

public class MessageLocationWidget extends RelativeLayout {
    public TextView locationText;

    public MessageLocationWidget(Context context) {
        this(context, null);
    }

    public MessageLocationWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageLocationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public final void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attach set to true returns this widget, so the lookup finds the text view
        // inside it.
        View parentView = inflater.inflate(R.layout.item_message_location_widget, this, true);

        locationText = parentView.findViewById(R.id.location);
    }

    public void bind(MessageBean messageBean, int from) {
        if (from == 4) {
            // The cast requires the parent to be a LinearLayout; the margin is changed in place on
            // the existing params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            layoutParams.leftMargin = ScreenUtil.dpToPx(16f);
        }
        // An empty or null location name hides the whole widget.
        if (!TextUtils.isEmpty(messageBean.locationName)) {
            setVisibility(VISIBLE);
            locationText.setText(messageBean.locationName);
        } else {
            setVisibility(GONE);
        }
    }
}
