/*
 * Pops up a preview of a searched sticker above the view it came from, with three actions: add to
 * favorites, search for similar stickers and report. bindEmotion loads the image, then wires each
 * action to post an event on EventBus and dismiss the popup. It then calls showAnchored, which
 * measures the content and places the popup over the anchor. If the popup would run past the
 * screen's right edge, it is aligned to the anchor's right edge instead.
 */
package app.social.message.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;

import app.listener.SimpleClickListener;
import app.chat.util.GameRoleHelper;
import app.ui.toast.ToastUtil;
import app.event.EventBus;
import app.util2.ScreenUtil;
import social.databinding.ItemActionBaseBinding;
import app.sticker.StickerHelper2;
import app.sticker.StickerMd5Cache;

import jalrotro.component.common.http.result.EmotionSearchData;
import image.picker.view.ImageUrlUtil;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.event.SearchAlikeEmotionEvent;
import jalrotro.module.social.sticker.event.AddStickerEvent;
import jalrotro.module.social.sticker.event.ReportStickerEvent;

public class EmotionPreviewPopup extends PopupWindow {

    public final Context context;
    public final ItemActionBaseBinding binding;


    public EmotionPreviewPopup(Context context) {
        super(context);
        this.context = context;
        // Wrap-content size, focusable, outside-touchable and a non-null transparent background
        // together let a tap outside the popup close it.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.emotion_preview_pop, null, true);
        setContentView(binding.getRoot());
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.PopupWindowAnimStyle);
    }

    public void showAnchored(View anchor, View contentView) {
        //计算popupWindow 的位置
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Measuring with UNSPECIFIED specs gives the content's natural size before it is shown,
        // which the position math below needs.
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();

        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // Default placement puts the popup 10dp right of the anchor's left edge, with its bottom
        // on the anchor's top edge. Example: anchor left 100 and top 500, popup height 200, and
        // 10dp equal to 30px give x 130 and y 300.
        int popupX = rect.left + ScreenUtil.dpToPx(10.0F);
        int popupY = rect.top - popupHeight;

        // Example: on a 1080px-wide screen with popupX 800 and width 400, 1200 exceeds 1080. The
        // popup is therefore right-aligned 10dp inside the anchor's right edge and switches to the
        // right-side background.
        if (popupX + popupWidth > ScreenUtil.screenWidth) {
            //说明超出屏幕，需要移动到左边
            popupX = rect.right - popupWidth - ScreenUtil.dpToPx(10.0F);
            binding.getRoot().setBackgroundResource(R.drawable.emotion_preview_right_bg);
        }

        // NO_GRAVITY makes x and y absolute screen coordinates; the anchor only supplies the
        // window to attach to.
        showAtLocation(anchor, Gravity.NO_GRAVITY, popupX, popupY);
    }

    public void bindEmotion(EmotionSearchData emotion, View anchor) {
        ImageUrlUtil.loadImage(context, emotion.emoji_url, binding.image, R.drawable.default_img_120_120);
        binding.addFavText.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Posts the add event only when the fingerprint id is not yet cached and the
                // current role's grade passes the minimum level check. If either check fails, a
                // toast is shown instead.
                if (StickerMd5Cache.isNameUnused(emotion.getEmotionFpId()) && StickerHelper2.isMinLevelReached(GameRoleHelper.getCurrentRoleOrEmpty().grade)) {
                    EventBus.post(new AddStickerEvent(emotion.getEmotionFpId()));

                } else {
                    ToastUtil.showText(context, "少侠已经有这个表情了哦~");
                }
                // The popup closes whichever branch ran.
                dismiss();
            }
        });
        binding.alikeText.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The similar-sticker search is keyed by the image URL, not by the fingerprint id.
                EventBus.post(new SearchAlikeEmotionEvent(emotion.emoji_url));
                dismiss();
            }
        });
        binding.reportText.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only the fingerprint id is filled in on the report event.
                EventBus.post(new ReportStickerEvent("", "", "", emotion.getEmotionFpId()));
                dismiss();
            }
        });
        // The popup is shown after all three actions are wired, so they work as soon as it
        // appears. The anchor must already be laid out for its visible rect to place the popup
        // correctly.
        showAnchored(anchor, binding.getRoot());


    }
}
