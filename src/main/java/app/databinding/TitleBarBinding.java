/*
 * Gives typed fields for eight views: a back button, a title, an action FrameLayout, an action
 * text, an action LinearLayout, two action images and a bottom line. The class holds no other
 * state, and callers show, hide or fill these views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Title bar: back button, centred title, an action that is either a text or one or two icons, and a bottom line.
 */
public abstract class TitleBarBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivTitlebarBackBtn;

    @NonNull
    public final TextView tvTitlebarTitle;

    @NonNull
    public final FrameLayout titlebarActionLayout;

    @NonNull
    public final TextView tvTitlebarActText;

    /**
     * This field holds a LinearLayout, so image-specific calls go to imgActionImageView or
     * ivTitlebarAct2Img instead.
     */
    @NonNull
    public final LinearLayout ivTitlebarActImg;

    @NonNull
    public final ImageView imgActionImageView;

    @NonNull
    public final ImageView ivTitlebarAct2Img;

    @NonNull
    public final View bottomLineView;

    /**
     * TitleBarBinding2 passes binding slots 1 to 8 to these parameters in order. The parameter
     * order must stay in step with its id map, since a mismatch would fail the casts there or bind
     * the wrong view of the same type.
     */
    public TitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView ivTitlebarBackBtn
            , TextView tvTitlebarTitle
            , FrameLayout titlebarActionLayout
            , TextView tvTitlebarActText
            , LinearLayout ivTitlebarActImg
            , ImageView imgActionImageView
            , ImageView ivTitlebarAct2Img
            , View bottomLineView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTitlebarBackBtn = ivTitlebarBackBtn;
        this.tvTitlebarTitle = tvTitlebarTitle;
        this.titlebarActionLayout = titlebarActionLayout;
        this.tvTitlebarActText = tvTitlebarActText;
        this.ivTitlebarActImg = ivTitlebarActImg;
        this.imgActionImageView = imgActionImageView;
        this.ivTitlebarAct2Img = ivTitlebarAct2Img;
        this.bottomLineView = bottomLineView;
    }
}
