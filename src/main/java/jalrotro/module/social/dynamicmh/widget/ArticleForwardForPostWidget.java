/*
 * A compact card for a forwarded article, showing an optional @nickname, the title and one
 * picture. The picture is chosen by precedence: imageUrl first, then the avatar shrunk to a 50dp
 * square, then a default drawable.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import app.image.ImageLoader2;
import app.util2.ScreenUtil;
import social.databinding.AvatarBindingBase;

import jalrotro.component.common.bean.ArticleForwardBean;
import jalrotro.module.social.R;

public class ArticleForwardForPostWidget extends ConstraintLayout {
    public final AvatarBindingBase binding;

    public ArticleForwardForPostWidget( Context context) {
        this(context,null);
    }

    public ArticleForwardForPostWidget( Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ArticleForwardForPostWidget( Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attach set to true, so the layout becomes this view's child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_article_forward_for_post_layout,this,true);
    }

    @SuppressLint("SetTextI18n")
    public void bindArticle(final ArticleForwardBean bean) {
        // A null or empty nickname hides the name line; otherwise it is shown with an "@" prefix.
        if(TextUtils.isEmpty(bean.nickname)) binding.nameText.setVisibility(GONE);
        else{
            binding.nameText.setVisibility(VISIBLE);
            binding.nameText.setText("@"+bean.nickname);
        }
        // The title goes into the view named timeText.
        binding.timeText.setText(bean.title);
        // imageUrl wins over avatar and keeps the current layout size.
        if (!TextUtils.isEmpty(bean.imageUrl))
            ImageLoader2.load(getContext(), bean.imageUrl, binding.avatar, new ImageLoader2.ImageLoadCallback() {
                @Override
                public void onResourceReady() {

                }

                @Override
                public void onLoadFailed() {

                }
            });
        else if(!TextUtils.isEmpty(bean.avatar)){
            // The avatar fallback sets the layout params to 50dp square, and the imageUrl branch
            // does not reset them, so a reused widget keeps that size.
            binding.avatar.getLayoutParams().width=ScreenUtil.dpToPx(50);
            binding.avatar.getLayoutParams().height=ScreenUtil.dpToPx(50);
            ImageLoader2.load(getContext(), bean.avatar, binding.avatar, new ImageLoader2.ImageLoadCallback() {
                @Override
                public void onResourceReady() {

                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
        else binding.avatar.setImageResource(R.drawable.default_img_120_120);


    }
}
