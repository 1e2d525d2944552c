/*
 * Binds the forty-view editing screen declared in PostEditBinding. The constructor maps the
 * inflated tree into a 41-slot array through sViewsWithIds and passes slots 1 to 40 to the parent
 * in its alphabetical parameter order. Slot 0 is kept as root. A dirty flag guarded by the
 * instance lock links invalidateAll, hasPendingBindings and executeBindings. The binding sets no
 * view properties; a rebind only resets that flag.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class PostEditBindingImpl extends PostEditBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout root;

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No view property is written here. Clearing the bits under the lock is what makes
            // hasPendingBindings turn false after a rebind.
            mDirtyFlags = 0;
        }
    }

    public PostEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root LinearLayout, and slots 1 to 40 come from sViewsWithIds, each used
        // exactly once.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }

    public PostEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks its slot by id, not by position. For example, R.id.statusbar maps to 1,
        // and bindings[1] is the twenty-fifth argument because the parent's alphabetical order
        // puts statusBar there. Adding a view needs a new id entry, a larger slot count and an
        // argument at its alphabetical place.
        super(bindingComponent, root, 0
            , (jalrotro.module.social.dynamicmh.widget.ArticleForwardForPostWidget) bindings[15]
            , (LinearLayout) bindings[33]
            , (LinearLayout) bindings[29]
            , (jalrotro.module.social.dynamicmh.widget.SelectionEditText) bindings[10]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[30]
            , (jalrotro.module.social.chat.widget.EmotionWidget) bindings[37]
            , (ImageView) bindings[31]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[7]
            , (jalrotro.module.social.dynamicmh.widget.DynamicLocationSelectWidget) bindings[27]
            , (ProgressBar) bindings[21]
            , (LinearLayout) bindings[32]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[26]
            , (ImageView) bindings[20]
            , (RelativeLayout) bindings[22]
            , (ImageView) bindings[25]
            , (TextView) bindings[24]
            , (jalrotro.module.social.dynamicmh.widget.SelectMediaWidget) bindings[17]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[19]
            , (LinearLayout) bindings[18]
            , (jalrotro.module.social.dynamicmh.widget.MessageRelayForPostWidget) bindings[14]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[28]
            , (RelativeLayout) bindings[2]
            , (LinearLayout) bindings[35]
            , (jalrotro.module.social.wardrobe.widget.WardrobeImagesWidget) bindings[12]
            , (ConstraintLayout) bindings[11]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[34]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[23]
            , (LinearLayout) bindings[36]
            , (LinearLayout) bindings[39]
            , (jalrotro.module.social.vote.widget.VoteEditWidget) bindings[16]
            , (LinearLayout) bindings[40]
            , (LinearLayout) bindings[38]
        );
        // Slot 0 is kept in this class because the parent has no field for the root.
        this.root = (LinearLayout) bindings[0];
        // Clears the tag the inflated layout put on the root, and setRootTag then associates the
        // passed-in view with this binding.
        this.root.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer has run since super returned, so this replaces its all-ones
        // value with 0x1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind runs outside the lock, so the lock is held only while the flag changes.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero flag means a rebind is pending. After executeBindings it is 0, and this
            // returns false until invalidateAll sets it again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered (the count passed to super is
        // 0), so no field change can mark the binding dirty.
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    static {
        sIncludes = null;
        // Keys are layout ids and values are slots mapBindings fills. The constructor's casts must
        // match the view types found at these slots, for example slot 10 for R.id.content_edittext
        // as SelectionEditText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusbar, 1);
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.iv_titlebar_back_btn, 3);
        sViewsWithIds.put(R.id.tv_titlebar_right, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.tv_nickname, 6);
        sViewsWithIds.put(R.id.ll_content, 7);
        sViewsWithIds.put(R.id.pictex_area, 8);
        sViewsWithIds.put(R.id.content_layout, 9);
        sViewsWithIds.put(R.id.content_edittext, 10);
        sViewsWithIds.put(R.id.turn_wardrobe_image_layout, 11);
        sViewsWithIds.put(R.id.turn_wardrobe_image, 12);
        sViewsWithIds.put(R.id.keyBoard_fit_ll, 13);
        sViewsWithIds.put(R.id.relay_info, 14);
        sViewsWithIds.put(R.id.article_forward_info, 15);
        sViewsWithIds.put(R.id.vote_edit_info, 16);
        sViewsWithIds.put(R.id.post_pic_layout, 17);
        sViewsWithIds.put(R.id.post_video_layout, 18);
        sViewsWithIds.put(R.id.post_video_bg, 19);
        sViewsWithIds.put(R.id.post_delete_video_btn, 20);
        sViewsWithIds.put(R.id.pb_compress, 21);
        sViewsWithIds.put(R.id.post_link_decode_layout, 22);
        sViewsWithIds.put(R.id.video_link_img_view, 23);
        sViewsWithIds.put(R.id.post_link_title, 24);
        sViewsWithIds.put(R.id.post_link_delete, 25);
        sViewsWithIds.put(R.id.post_bottom_layout, 26);
        sViewsWithIds.put(R.id.location_select_layout, 27);
        sViewsWithIds.put(R.id.text_count, 28);
        sViewsWithIds.put(R.id.bottom_layout, 29);
        sViewsWithIds.put(R.id.emoji_btn, 30);
        sViewsWithIds.put(R.id.iv_emoji, 31);
        sViewsWithIds.put(R.id.pic_btn, 32);
        sViewsWithIds.put(R.id.at_btn, 33);
        sViewsWithIds.put(R.id.video_btn, 34);
        sViewsWithIds.put(R.id.topic_btn, 35);
        sViewsWithIds.put(R.id.vote_btn, 36);
        sViewsWithIds.put(R.id.emoticon_picker_view, 37);
        sViewsWithIds.put(R.id.vote_type_choose_ll, 38);
        sViewsWithIds.put(R.id.vote_checkbox_ll, 39);
        sViewsWithIds.put(R.id.vote_radio_ll, 40);
    }
}
