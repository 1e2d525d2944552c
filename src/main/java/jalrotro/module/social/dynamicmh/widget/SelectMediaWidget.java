/*
 * Shows up to nine picked images or videos in a grid of slots and lets the user add, preview and
 * remove them. The constructor gathers each slot's views into five parallel lists indexed by slot.
 * setMedias draws a list into those slots and binds per-slot handlers, and countSelectedImages and
 * hasVideo later read back the visibility it set. Adding goes through pickMedia, which asks for
 * storage permission and then opens the picker screen. Removing updates the shared MediaSelection,
 * notifies the listener and redraws; tapping a preview plays a video in a dialog or opens the
 * image pager.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import app.permission.PermissionHelper;
import app.permission.PermissionCallback;

import app.image.picker.MediaSelection;
import app.ui.dialog.DialogNormal;
import app.ui.toast.ToastUtil;
import social.databinding.NineItemBindingBase;
import social.dynamic.preview.VideoPreviewDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jalrotro.component.common.image.activity.ImagePagerActivity;
import jalrotro.component.common.image.activity.SelectImageActivity;
import jalrotro.component.common.image.bean.Media;
import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.module.social.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class SelectMediaWidget extends FrameLayout {

    /**
     * Entries currently drawn, set by setMedias and shrunk in place by onRemoveItem, so the list
     * the caller passed in is changed too. It is null after a mixed-type list is rejected.
     */
    public ArrayList<Media> medias;

    /**
     * Add view of each slot; all nine open the picker on click. Index i in this list and in the
     * four lists below refers to the same slot.
     */
    public final List<View> containerViews;

    public final List<RoundedImageView> previewViews;

    /**
     * setMedias shows it for non-image entries in modes 4 and 5, and hasVideo reads its
     * visibility.
     */
    public final List<ImageView> deleteViews;

    /**
     * Carries the remove handler, and as its tag the URI string last loaded into the slot's
     * preview, which setMedias uses to skip reloading.
     */
    public final List<ImageView> clickViews;

    public final List<FrameLayout> slotViews;

    /**
     * Copied from the first entry by setMedias; pickMedia compares it with 2 and 1 to decide which
     * limit applies.
     */
    public int mediaType = 1;

    public final VideoPreviewDialog mediaHelper;

    public OnRemoveListener removeListener;

    public SelectMediaWidget(Context context) {
        this(context, null);
    }

    public SelectMediaWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectMediaWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates and attaches the layout. The lists below must each take the nine slots in the
        // same order, since the methods index them together.
        NineItemBindingBase topicItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_select_image, this, true);
        containerViews = Arrays.asList(topicItemBinding.itemOne.addView, topicItemBinding.itemTwo.addView, topicItemBinding.itemThree.addView,
                topicItemBinding.itemFour.addView, topicItemBinding.itemFive.addView, topicItemBinding.itemSix.addView, topicItemBinding.itemSeven.addView, topicItemBinding.itemEight.addView,
                topicItemBinding.itemNine.addView);
        containerViews.forEach(containerView -> containerView.setOnClickListener(this::onAddClick));
        previewViews = Arrays.asList(topicItemBinding.itemOne.previewImage, topicItemBinding.itemTwo.previewImage, topicItemBinding.itemThree.previewImage,
                topicItemBinding.itemFour.previewImage, topicItemBinding.itemFive.previewImage, topicItemBinding.itemSix.previewImage, topicItemBinding.itemSeven.previewImage, topicItemBinding.itemEight.previewImage,
                topicItemBinding.itemNine.previewImage);
        deleteViews = Arrays.asList(topicItemBinding.itemOne.videoIcon, topicItemBinding.itemTwo.videoIcon, topicItemBinding.itemThree.videoIcon,
                topicItemBinding.itemFour.videoIcon, topicItemBinding.itemFive.videoIcon, topicItemBinding.itemSix.videoIcon, topicItemBinding.itemSeven.videoIcon, topicItemBinding.itemEight.videoIcon,
                topicItemBinding.itemNine.videoIcon);
        clickViews = Arrays.asList(topicItemBinding.itemOne.removeIcon, topicItemBinding.itemTwo.removeIcon, topicItemBinding.itemThree.removeIcon,
                topicItemBinding.itemFour.removeIcon, topicItemBinding.itemFive.removeIcon, topicItemBinding.itemSix.removeIcon, topicItemBinding.itemSeven.removeIcon, topicItemBinding.itemEight.removeIcon,
                topicItemBinding.itemNine.removeIcon);
        slotViews = Arrays.asList(topicItemBinding.itemOne.slotLayout, topicItemBinding.itemTwo.slotLayout, topicItemBinding.itemThree.slotLayout,
                topicItemBinding.itemFour.slotLayout, topicItemBinding.itemFive.slotLayout, topicItemBinding.itemSix.slotLayout, topicItemBinding.itemSeven.slotLayout, topicItemBinding.itemEight.slotLayout,
                topicItemBinding.itemNine.slotLayout);
        mediaHelper =new VideoPreviewDialog(context);
    }

    private void onAddClick(View view) {
        pickMedia();
    }

    /**
     * The listener gets the entry and its position before the entry leaves the list. The entry is
     * also dropped from the shared selection, then the list is redrawn in the same mode, so later
     * entries shift down one slot.
     */
    private void onRemoveItem(int pos, int mode, View view) {
        removeFromSelected(medias.get(pos).getUri());
        if (removeListener != null) {
            removeListener.onRemove(medias.get(pos), pos);
        }
        medias.remove(pos);
        setMedias(medias, mode);
    }

    private void onItemClick(Media media, int pos, View view) {
        if (!media.isImage()) {
            mediaHelper.playVideo(media.getUri());
        } else {
            // The pager reads the whole list statically, and image_index picks the page it opens
            // on; for four images, tapping the third passes 2.
            ImagePagerActivity.setRemoteMediaList(medias);
            Intent intent = new Intent(getContext(), ImagePagerActivity.class);
            intent.putExtra("image_index", pos);
            intent.putExtra("load_with_cache", false);
            getContext().startActivity(intent);
        }
    }

    /**
     * Counts visible previews rather than reading medias, so the result follows what setMedias
     * last drew; after resetSlots it is 0.
     */
    public final int countSelectedImages() {
        int result = 0;
        for (int i = 0; i < 9; i++) {
            if (previewViews.get(i).getVisibility() == View.VISIBLE) {
                result++;
            }
        }
        return result;
    }

    public final boolean hasVideo() {
        for (int i = 0; i < 9; i++) {
            if (deleteViews.get(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public final boolean isImageFile(Media media) {
        return
                media.endsWith("png") ||
                        media.endsWith("jpg") ||
                        media.endsWith("jpeg") ||
                        media.endsWith("bmp") ||
                        media.endsWith("");
    }

    public List<Media> getImagePath() {
        return medias;
    }

    /**
     * Null, empty and single-entry lists count as one type; otherwise every entry's type must
     * equal the first, so types 1, 1, 2 give false.
     */
    public final boolean isSameType(List<Media> medias) {
        if (medias == null || medias.isEmpty()) {
            return true;
        }
        if (medias.size() == 1) {
            return true;
        }

        int first = medias.get(0).type;
        for (int i = 1; i < medias.size(); i++) {
            if (first != medias.get(i).type)
                return false;
        }
        return true;
    }


    /**
     * 重置slot的View显示状态
     */
    public final void resetSlots() {
        // Afterwards only slot 0's frame stays visible, with its preview, icons and add view
        // hidden. The remove handlers are cleared so no hidden slot keeps a handler bound to an
        // old position.
        for (int i = 0; i < 9; i++) {
            if (i == 0) {
                slotViews.get(i).setVisibility(View.VISIBLE);
                previewViews.get(i).setVisibility(View.GONE);
                clickViews.get(i).setOnClickListener(null);
                clickViews.get(i).setVisibility(View.GONE);
                deleteViews.get(i).setVisibility(View.GONE);
                containerViews.get(i).setVisibility(View.GONE);
            } else {
                slotViews.get(i).setVisibility(View.GONE);
                previewViews.get(i).setVisibility(View.GONE);
                clickViews.get(i).setOnClickListener(null);
                clickViews.get(i).setVisibility(View.GONE);
                deleteViews.get(i).setVisibility(View.GONE);
                containerViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 从选中中移除
     * @param uri
     */
    public final void removeFromSelected(Uri uri) {
        // Matches by URI string and removes only the first match; breaking right after the removal
        // also keeps the loop from reading indexes it shifted.
        if (MediaSelection.getSelectedCount() > 0 && uri != null) {
            for (int i = 0; i < MediaSelection.getSelectedCount(); i++) {
                if (TextUtils.equals(((Media) MediaSelection.getSelected().get(i)).getUri().toString(), uri.toString())) {
                    MediaSelection.getSelected().remove(i);
                    break;
                }
            }
        }
    }

    public void pickMedia() {
        // With video entries drawn and a video marker shown, picking is refused with a toast.
        if (mediaType == 2 && hasVideo()) {
            ToastUtil.show(getContext(), getContext().getString(R.string
                    .chat_dynamic_post_select_image_after_has_video));
            return;
        }

        if (mediaType == 1 && countSelectedImages() >= 9) {
            ToastUtil.show(getContext(), getContext().getString(R.string
                    .chat_dynamic_post_select_count_limit, 9));
            return;
        }
        // The picker gets a limit of 9 minus this value. With 3 previews and 3 entries in the
        // shared selection, remaining is 0 and the limit is 9; with 5 previews and 2 selected,
        // remaining is 3 and the limit is 6.
        final int remaining = countSelectedImages() - MediaSelection.getSelectedCount();

        // start multi-image selection activity
        PermissionHelper.with(getContext()).request(new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(getContext(), SelectImageActivity.class);
                intent.putExtra("max_select_image_count", 9 - remaining);
                // The flag is cleared only when the shared selection is empty; otherwise it keeps
                // its current value.
                if (MediaSelection.getSelectedCount() == 0) {
                    MediaSelection.multiSelect = false;
                }
                getContext().startActivity(intent);
            }

            @Override
            public void onDenied(boolean hasRequested) {
                new DialogNormal.Builder(getContext())
                        .setMessage("无法访问相册，请在手机设置中打开梦幻助手的相册权限")
                        .setLeftButtonAction("", null).build(true);
            }

        }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * The list is stored before any check, so a null or empty argument also replaces medias. It
     * may hold at most nine entries, since each index picks a slot from the nine-element lists.
     */
    public void setMedias(ArrayList<Media> medias, int mode) {
        this.medias = medias;
        if (medias == null || medias.isEmpty()) {
            resetSlots();
            return;
        }
        // Mixed types are not drawn: the slots are reset and medias becomes null.
        if (!isSameType(this.medias)) {
            resetSlots();
            this.medias = null;
            return;
        }
        mediaType = this.medias.get(0).type;

        int index = 0;
        for (; index < this.medias.size(); index++) {
            Media media = this.medias.get(index);
            Uri uri = media.getUri();
            // A local entry failing isImageFile is removed from the list and from the shared
            // selection, and the shorter list is redrawn by a recursive call. The return ends this
            // pass, since the recursion has already drawn the slots.
            if (!media.isRemote && !isImageFile(media)) {
                this.medias.remove(index);
                removeFromSelected(media.getUri());
                setMedias(this.medias, mode);
                ToastUtil.show(getContext(), "");
                return;
            }
            slotViews.get(index).setVisibility(View.VISIBLE);
            previewViews.get(index).setVisibility(View.VISIBLE);
            // Modes other than 3, 4 and 5 leave the icons as they were before.
            switch (mode) {
                case 4:
                    // In mode 4 the first entry gets no remove icon; the others do.
                    if (index == 0) {
                        clickViews.get(index).setVisibility(View.GONE);
                    } else {
                        clickViews.get(index).setVisibility(View.VISIBLE);
                    }
                    deleteViews.get(index).setVisibility(media.isImage() ? View.GONE : View.VISIBLE);
                    break;
                case 5:
                    clickViews.get(index).setVisibility(View.VISIBLE);
                    deleteViews.get(index).setVisibility(media.isImage() ? View.GONE : View.VISIBLE);
                    break;
                // mode 3 shows the media only: no remove or video icons and no add slot
                case 3:
                    clickViews.get(index).setVisibility(View.GONE);
                    deleteViews.get(index).setVisibility(View.GONE);
                    break;
            }
            String url = uri.toString();
            boolean reload = false;
            // A slot that never loaded has no String tag and always loads. Otherwise only a slot
            // whose URI changed reloads, so a redraw after a removal reloads only the shifted
            // slots.
            if (!(clickViews.get(index).getTag() instanceof String)
                    || !TextUtils.equals(url, (String) clickViews.get(index).getTag())) {
                reload = true;
            }
            clickViews.get(index).setTag(uri.toString());
            if (reload) {
                if (!media.isImage()) {
                    Glide.with(getContext()).load(uri).into(previewViews.get(index));
                } else {
                    // Images are decoded at 200x200 and cropped to fill, with the same drawable as
                    // placeholder and error fallback; videos load without these options.
                    Glide.with(getContext())
                            .load(uri)
                            .apply(new RequestOptions()
                                    .override(200, 200)
                                    .centerCrop()
                                    .error(R.drawable.default_img_660_660)
                                    .placeholder(R.drawable.default_img_660_660)
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .into(previewViews.get(index));
                }
            }
            // Final copy, because the lambdas below can't capture the changing loop index.
            final int pos = index;
            clickViews.get(index).setOnClickListener(v -> onRemoveItem(pos, mode, v));
            previewViews.get(index).setOnClickListener(v -> onItemClick(media, pos, v));
        }

        // Mode 3 has no add slot, so slots past the list keep whatever state they had.
        if (mode == 3) {
            return;
        }
        boolean found = false;
        // The first free slot shows its add view and the rest are hidden. With 3 entries, slot 3
        // shows the add view and slots 4 to 8 are hidden; with 9 entries this loop does not run
        // and no add view appears.
        for (; index < slotViews.size(); index++) {
            if (!found) {
                slotViews.get(index).setVisibility(View.VISIBLE);
                previewViews.get(index).setVisibility(View.GONE);
                deleteViews.get(index).setOnClickListener(null);
                clickViews.get(index).setVisibility(View.GONE);
                deleteViews.get(index).setVisibility(View.GONE);
                containerViews.get(index).setVisibility(View.VISIBLE);
                found = true;
            } else {
                slotViews.get(index).setVisibility(View.GONE);
                previewViews.get(index).setVisibility(View.GONE);
                previewViews.get(index).setOnClickListener(null);
                clickViews.get(index).setVisibility(View.GONE);
                deleteViews.get(index).setVisibility(View.GONE);
                containerViews.get(index).setVisibility(View.GONE);
            }
        }
    }

    public void setRemoveListener(OnRemoveListener listener) {
        this.removeListener = listener;
    }

    /**
     * Called from onRemoveItem before the entry leaves the list, with its old position.
     */
    public interface OnRemoveListener {
        void onRemove(Media media, int position);
    }
}
