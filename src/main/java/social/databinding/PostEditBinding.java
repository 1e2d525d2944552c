/*
 * Holds typed references to forty views of an editing screen. These include a title bar, a
 * SelectionEditText input, an emoji panel, media, link, relay, article-forward, vote, location and
 * wardrobe-image widgets, and a row of LinearLayout buttons. A subclass finds every view and
 * passes it to the constructor, which stores each one in a public final field. The class has no
 * logic, so all behavior lives in the code that reads these fields.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.module.social.chat.widget.EmotionWidget;
import jalrotro.module.social.dynamicmh.widget.ArticleForwardForPostWidget;
import jalrotro.module.social.dynamicmh.widget.DynamicLocationSelectWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayForPostWidget;
import jalrotro.module.social.dynamicmh.widget.SelectMediaWidget;
import jalrotro.module.social.dynamicmh.widget.SelectionEditText;
import jalrotro.module.social.vote.widget.VoteEditWidget;
import jalrotro.module.social.wardrobe.widget.WardrobeImagesWidget;

public abstract class PostEditBinding extends ViewDataBinding {

    /**
     * Fields are declared in alphabetical order of name, and the constructor takes them in that
     * same order. PostEditBindingImpl relies on this when it passes its forty slots.
     */
    @NonNull
    public final ArticleForwardForPostWidget articleForwardInfo;
    /**
     * atBtn is one of seventeen LinearLayout fields. An argument misplaced among them compiles and
     * only shows up as the wrong view reacting at runtime.
     */
    @NonNull
    public final LinearLayout atBtn;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final SelectionEditText contentEditText;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout emojiBtn;
    @NonNull
    public final EmotionWidget emoticonPickerView;
    @NonNull
    public final ImageView ivEmoji;
    @NonNull
    public final ImageView ivTitlebarBackBtn;
    /**
     * Filled from the id R.id.keyBoard_fit_ll, whose name and case differ from this field's name.
     */
    @NonNull
    public final LinearLayout keyboardFitLayout;
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final DynamicLocationSelectWidget locationSelectLayout;
    @NonNull
    public final ProgressBar pbCompress;
    @NonNull
    public final LinearLayout picBtn;
    @NonNull
    public final LinearLayout pictexArea;
    @NonNull
    public final LinearLayout postBottomLayout;
    @NonNull
    public final ImageView postDeleteVideoBtn;
    @NonNull
    public final RelativeLayout postLinkDecodeLayout;
    @NonNull
    public final ImageView postLinkDelete;
    @NonNull
    public final TextView postLinkTitle;
    @NonNull
    public final SelectMediaWidget postPicLayout;
    /**
     * postVideoBg and videoLinkImgView share the RoundedImageView type, so nothing at compile time
     * stops the two from being swapped.
     */
    @NonNull
    public final RoundedImageView postVideoBg;
    @NonNull
    public final LinearLayout postVideoLayout;
    @NonNull
    public final MessageRelayForPostWidget relayInfo;
    /**
     * Filled from the layout's R.id.statusbar view, which PostEditBindingImpl places in slot 1.
     */
    @NonNull
    public final LinearLayout statusBar;
    @NonNull
    public final TextView textCount;
    @NonNull
    public final RelativeLayout titleBar;
    @NonNull
    public final LinearLayout topicBtn;
    @NonNull
    public final WardrobeImagesWidget turnWardrobeImage;
    @NonNull
    public final ConstraintLayout turnWardrobeImageLayout;
    @NonNull
    public final TextView tvNickname;
    @NonNull
    public final TextView tvTitle;
    /**
     * Filled from R.id.tv_titlebar_right, so search by that id, not the field name, when tracing
     * it in the layout.
     */
    @NonNull
    public final TextView tvTitleRight;
    @NonNull
    public final LinearLayout videoBtn;
    @NonNull
    public final RoundedImageView videoLinkImgView;
    @NonNull
    public final LinearLayout voteBtn;
    /**
     * voteCheckboxLayout, voteRadioLayout and voteTypeChooseLayout come from ids ending in _ll, in
     * slots 39, 40 and 38.
     */
    @NonNull
    public final LinearLayout voteCheckboxLayout;
    @NonNull
    public final VoteEditWidget voteEditInfo;
    @NonNull
    public final LinearLayout voteRadioLayout;
    @NonNull
    public final LinearLayout voteTypeChooseLayout;

    /**
     * Takes forty view arguments plus _localFieldCount, which is forwarded to ViewDataBinding to
     * size its table of observed fields. PostEditBindingImpl passes 0, so no observed fields are
     * kept.
     */
    public PostEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ArticleForwardForPostWidget articleForwardInfo, LinearLayout atBtn,
        LinearLayout bottomLayout, SelectionEditText contentEditText,
        LinearLayout contentLayout, LinearLayout emojiBtn, EmotionWidget emoticonPickerView,
        ImageView ivEmoji, ImageView ivTitlebarBackBtn, LinearLayout keyboardFitLayout,
        LinearLayout llContent, DynamicLocationSelectWidget locationSelectLayout,
        ProgressBar pbCompress, LinearLayout picBtn, LinearLayout pictexArea,
        LinearLayout postBottomLayout, ImageView postDeleteVideoBtn,
        RelativeLayout postLinkDecodeLayout, ImageView postLinkDelete, TextView postLinkTitle,
        SelectMediaWidget postPicLayout, RoundedImageView postVideoBg,
        LinearLayout postVideoLayout, MessageRelayForPostWidget relayInfo,
        LinearLayout statusBar, TextView textCount, RelativeLayout titleBar,
        LinearLayout topicBtn, WardrobeImagesWidget turnWardrobeImage,
        ConstraintLayout turnWardrobeImageLayout, TextView tvNickname, TextView tvTitle,
        TextView tvTitleRight, LinearLayout videoBtn, RoundedImageView videoLinkImgView,
        LinearLayout voteBtn, LinearLayout voteCheckboxLayout, VoteEditWidget voteEditInfo,
        LinearLayout voteRadioLayout, LinearLayout voteTypeChooseLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment copies only a reference. The view itself remains part of the inflated
        // layout.
        this.articleForwardInfo = articleForwardInfo;
        this.atBtn = atBtn;
        this.bottomLayout = bottomLayout;
        this.contentEditText = contentEditText;
        this.contentLayout = contentLayout;
        this.emojiBtn = emojiBtn;
        this.emoticonPickerView = emoticonPickerView;
        this.ivEmoji = ivEmoji;
        this.ivTitlebarBackBtn = ivTitlebarBackBtn;
        this.keyboardFitLayout = keyboardFitLayout;
        this.llContent = llContent;
        this.locationSelectLayout = locationSelectLayout;
        this.pbCompress = pbCompress;
        this.picBtn = picBtn;
        this.pictexArea = pictexArea;
        this.postBottomLayout = postBottomLayout;
        this.postDeleteVideoBtn = postDeleteVideoBtn;
        this.postLinkDecodeLayout = postLinkDecodeLayout;
        this.postLinkDelete = postLinkDelete;
        this.postLinkTitle = postLinkTitle;
        this.postPicLayout = postPicLayout;
        this.postVideoBg = postVideoBg;
        this.postVideoLayout = postVideoLayout;
        this.relayInfo = relayInfo;
        this.statusBar = statusBar;
        this.textCount = textCount;
        this.titleBar = titleBar;
        this.topicBtn = topicBtn;
        this.turnWardrobeImage = turnWardrobeImage;
        this.turnWardrobeImageLayout = turnWardrobeImageLayout;
        this.tvNickname = tvNickname;
        this.tvTitle = tvTitle;
        this.tvTitleRight = tvTitleRight;
        this.videoBtn = videoBtn;
        this.videoLinkImgView = videoLinkImgView;
        this.voteBtn = voteBtn;
        this.voteCheckboxLayout = voteCheckboxLayout;
        this.voteEditInfo = voteEditInfo;
        this.voteRadioLayout = voteRadioLayout;
        this.voteTypeChooseLayout = voteTypeChooseLayout;
    }

}
