/*
 * Shows one slot in an emotion image list and, on tap, starts a pick of a single image with GIFs
 * excluded. The tap first requests the storage write permission. Once it is granted, the code
 * clears the shared MediaSelection and starts SelectImageActivity for a result that goes back to
 * the hosting Activity. onBind shows the item's remote emotion URL when there is one, otherwise
 * its local image path.
 */
package chat.holder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;

import app.databinding.ItemBaseBinding;
import app.image.picker.MediaSelection;
import image.picker.view.ImageUrlUtil;
import app.image.ImageLoader2;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.listener.SimpleClickListener;
import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.ui.dialog.DialogNormal;

import jalrotro.component.common.image.activity.SelectImageActivity;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.EmotionImageSelectBean;

public class EmotionImageSelectHolder extends ItemViewHolder<ItemBaseBinding> {
    public EmotionImageSelectHolder(ListState listState, ItemBaseBinding binding) {
        super(listState, binding);
        binding.imageView.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View v) {
                PermissionHelper.with(context)
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // startActivityForResult needs an Activity, so with any other
                                // context a granted permission leads to no action.
                                if (context instanceof Activity) {
                                    MediaSelection.clearSelected();
                                    Intent intent = new Intent(context, SelectImageActivity.class);
                                    intent.putExtra("max_select_image_count", 1);
                                    intent.putExtra("intent_return_by_result", true);
                                    intent.putExtra("intent_no_need_gif", true);
                                    // result is delivered to the hosting activity with request code 513
                                    ((Activity) context).startActivityForResult(intent, 513);
                                }
                            }

                            @Override
                            public void onDenied(boolean ifNeverAsk) {
                                new DialogNormal.Builder(context)
                                        .setMessage("无法访问相册，请在手机设置中打开梦幻助手的相册权限")
                                        .setLeftButtonAction("我知道了", null).build(true);
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }


    @Override
    public void onBind(int position) {
        EmotionImageSelectBean emotionImageSelectBean = (EmotionImageSelectBean) getItem(position).getData();
        if (!TextUtils.isEmpty(emotionImageSelectBean.emotionUrl)) {
            ImageUrlUtil.loadImage(context, emotionImageSelectBean.emotionUrl, binding.imageView,
                    R.drawable.default_img_120_120);
        } else if (!TextUtils.isEmpty(emotionImageSelectBean.localImagePath)) {
            try {
                ImageLoader2.loadLocalImage(Glide.with(context),
                        emotionImageSelectBean.localImagePath, binding.imageView, null, false,
                        R.drawable.default_img_120_120);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
