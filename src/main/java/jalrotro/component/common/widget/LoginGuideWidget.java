/*
 * A login prompt panel that stays hidden until showGuide chooses its title and illustration by a
 * type code. Tapping the login text or the image starts the login check through AccountUtil.
 */
package jalrotro.component.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.chat.util.AccountUtil;
import app.databinding.LoginBaseBinding;
import app.util2.ScreenUtil;

import jalrotro.component.common.R;

public class LoginGuideWidget extends FrameLayout implements View.OnClickListener {

    public final LoginBaseBinding binding;

    public LoginGuideWidget(@NonNull Context context) {
        this(context, null);
    }

    public LoginGuideWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginGuideWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the guide layout into this FrameLayout and keeps the binding for showGuide.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_login_guide_layout, this, true);
        binding.loginText.setOnClickListener(this);
        binding.imageView.setOnClickListener(this);

        // Stays hidden until showGuide is called.
        setVisibility(View.GONE);
    }

    /**
     * Codes 1 to 3 pick the chat, dynamic or search title, and code 3 reuses the dynamic image.
     * Any other code shows the widget with its current content. Image sizes are given in dp and
     * converted to pixels.
     */
    public void showGuide(int type) {
        setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                binding.titleText.setText(getContext().getString(R.string.login_guide_chat_title));
                binding.imageView.getLayoutParams().height = ScreenUtil.dpToPx(297.0F);
                binding.imageView.getLayoutParams().width = ScreenUtil.dpToPx(313.5f);
                binding.imageView.setImageResource(R.drawable.login_guide_chat);
                break;
            case 2:
                binding.titleText.setText(getContext().getString(R.string.login_guide_dynamic_title));
                binding.imageView.getLayoutParams().height = ScreenUtil.dpToPx(297.0F);
                binding.imageView.getLayoutParams().width = ScreenUtil.dpToPx(290.0F);
                binding.imageView.setImageResource(R.drawable.login_guide_dynamic);
                break;
            case 3:
                binding.titleText.setText(getContext().getString(R.string.login_guide_search_title));
                binding.imageView.getLayoutParams().height = ScreenUtil.dpToPx(297.0F);
                binding.imageView.getLayoutParams().width = ScreenUtil.dpToPx(290.0F);
                binding.imageView.setImageResource(R.drawable.login_guide_dynamic);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Acts only when the clicked view's id is login or img. Clicks on other views do nothing.
        if (id == R.id.login || id == R.id.img) {
            AccountUtil.checkLoginAndNavigate(true);
        }
    }
}
