/*
 * Lays out a grid of MessageImageWidget cells for a message's images, shaped by the type
 * attribute, then fills as many cells as there are images. Nothing is built in the constructor.
 * setmFrom records the source, removes old children and calls layoutImages, so it must run before
 * bindImages or bindImagesForComment, whose loadImages walks imageWidgetList. Cell sizes come from
 * imageWidth, computed once from the screen width and a margin; from 4 uses a smaller margin and a
 * left offset. bindImages shows a message's own images, while bindImagesForComment shows images
 * only for a message that wraps forwarded ones.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.gson.reflect.TypeToken;

import app.logging.AppLog;
import app.util2.GsonUtil2;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.module.social.R;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MessageImageListWidget extends LinearLayout {

    private static final String TAG = "MessageImageListWidget";
    /**
     * Cells in fill order, row by row. It is rebuilt on each layoutImages call so its order
     * matches the views added.
     */
    public List<MessageImageWidget> imageWidgetList;

    /**
     * Read from the type styleable attribute with default 1. It picks the grid shape and never
     * changes after construction.
     */
    public final int type;


    /**
     * Pixel width available to the grid; 0 means it has not been computed yet.
     */
    public int imageWidth;

    /**
     * Source screen code: 4 changes margins and the single-image size, and 6 leaves cells without
     * click listeners.
     */
    public int from = -1;


    public MessageImageListWidget(Context context) {
        this(context, null);
    }

    public MessageImageListWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageImageListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MessageImageListWidget, defStyleAttr, 0);
        type = typedArray.getColor(R.styleable.MessageImageListWidget_type, 1);
        typedArray.recycle();
    }

    /**
     * Available width for the images: screen width minus the given margin (dp) and the fixed paddings.
     */
    public final void computeImageWidth(int widthMargin) {
        // Type 7 also subtracts 15dp on each side. For example, at one pixel per dp with a 360px
        // screen and margin 64, type 7 gives 360-64-16-30 = 250 and other types give 280.
        if (type == 7) {
            imageWidth = ScreenUtil.screenWidth - ScreenUtil.dpToPx(widthMargin) - ScreenUtil.dpToPx(16.0F) - ScreenUtil.dpToPx(15.0F) * 2;
        } else {
            imageWidth = ScreenUtil.screenWidth - ScreenUtil.dpToPx(widthMargin) - ScreenUtil.dpToPx(16.0F);
        }
    }

    public final void layoutImages() {
        // Runs first so that for from 4, imageWidth is already set with the 16dp margin and the
        // 64dp default below is skipped.
        applyFromMargin();
        // The width is computed only once, so later calls reuse it even if from changes to
        // something other than 4.
        if (imageWidth == 0) {
            computeImageWidth(64);
        }

        if (imageWidgetList == null) {
            imageWidgetList = new ArrayList<>();
        } else {
            // layoutImages adds views without removing old ones, so callers must remove the
            // children first, as setmFrom does; the list is cleared here to match.
            imageWidgetList.clear();
        }
        int margin = ScreenUtil.dpToPx(8.5f);

        switch (type) {
            //细长条
            case 2:
            case 3:
                setOrientation(HORIZONTAL);
                int maxHComment = 3;
                if (type == 2) {
                    maxHComment = 2;
                }
                for (int i = 0; i < maxHComment; i++) {
                    MessageImageWidget widget = new MessageImageWidget(getContext());
                    // Square cells share the width minus the gaps. With imageWidth 280 and margin
                    // 8, type 3 gives (280-2*8)/3 = 88px and type 2 gives (280-8)/2 = 136px.
                    ViewGroup.LayoutParams param = new LinearLayoutCompat.LayoutParams((imageWidth - (maxHComment - 1) * margin) / maxHComment, (imageWidth - (maxHComment - 1) * margin) / maxHComment);
                    // Only cells after the first get a start gap, so n cells have n-1 gaps, which
                    // matches the size formula.
                    if (i != 0) {
                        //can't count the first item
                        if (param instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams) param).setMarginStart(margin);
                        }
                    }
                    addView(widget, param);
                    imageWidgetList.add(widget);
                }
                break;
            case 5:
            case 6:
                // Rows of three square cells: type 5 makes 2 rows (6 cells) and type 6 makes 3
                // rows (9 cells).
                setOrientation(VERTICAL);
                int maxWidget = 2;
                if (type == 6) {
                    maxWidget = 3;
                }
                for (int i = 0; i < maxWidget; i++) {
                    LinearLayout layout = new LinearLayout(getContext());
                    for (int j = 0; j < 3; j++) {
                        MessageImageWidget widget = new MessageImageWidget(getContext());
                        ViewGroup.LayoutParams param = new LinearLayoutCompat.LayoutParams((imageWidth - (2) * margin) / 3, (imageWidth - (2) * margin) / 3);
                        if (j != 0) {
                            //can't count the first item
                            if (param instanceof LinearLayout.LayoutParams) {
                                ((LinearLayout.LayoutParams) param).setMarginStart(margin);
                            }
                        }
                        layout.addView(widget, param);
                        imageWidgetList.add(widget);
                    }
                    ViewGroup.LayoutParams param = new LinearLayoutCompat.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Rows after the first get a top gap of the same margin.
                    if (i != 0) {
                        //can't count the first item
                        if (param instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams) param).setMargins(0, margin, 0, 0);
                        }
                    }
                    addView(layout, param);
                }
                break;
            case 4:
                // Two rows of three slots where the third slot is an empty View. This gives 4
                // image cells in a 2x2 block that keeps the three-column cell size.
                setOrientation(VERTICAL);
                for (int i = 0; i < 2; i++) {
                    LinearLayout layout = new LinearLayout(getContext());
                    for (int j = 0; j < 3; j++) {
                        if (j == 2) {
                            View view = new View(getContext());
                            ViewGroup.LayoutParams param = new LinearLayoutCompat.LayoutParams((imageWidth - (2) * margin) / 3, (imageWidth - (2) * margin) / 3);
                            if (j != 0) {
                                //can't count the first item
                                if (param instanceof LinearLayout.LayoutParams) {
                                    ((LinearLayout.LayoutParams) param).setMarginStart(margin);
                                }
                            }
                            layout.addView(view, param);
                        } else {
                            MessageImageWidget widget = new MessageImageWidget(getContext());
                            ViewGroup.LayoutParams param = new LinearLayoutCompat.LayoutParams((imageWidth - (2) * margin) / 3, (imageWidth - (2) * margin) / 3);
                            if (j != 0) {
                                //can't count the first item
                                if (param instanceof LinearLayout.LayoutParams) {
                                    ((LinearLayout.LayoutParams) param).setMarginStart(margin);
                                }
                            }
                            layout.addView(widget, param);
                            imageWidgetList.add(widget);
                        }

                    }
                    ViewGroup.LayoutParams param = new LinearLayoutCompat.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i != 0) {
                        //can't count the first item
                        if (param instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams) param).setMargins(0, margin, 0, 0);
                        }
                    }
                    addView(layout, param);
                }
                break;
            case 7:
                setOrientation(VERTICAL);
                MessageImageWidget widget = new MessageImageWidget(getContext());
                // For from 4 the single image spans the full width at a fixed 191dp height.
                // Otherwise it is a square at 66% of the width; for example, 280 gives 184px.
                ViewGroup.LayoutParams param = new LinearLayoutCompat.LayoutParams(from == 4 ? imageWidth : (int) (imageWidth * 0.66d),
                        from == 4 ? ScreenUtil.dpToPx(191.0F) :
                                (int) (imageWidth * 0.66d));
                addView(widget, param);
                imageWidgetList.add(widget);
                break;
            // Any type not listed above falls through to the single-image layout of type 1.
            default:
            case 1:
                setOrientation(VERTICAL);

                MessageImageWidget widget1 = new MessageImageWidget(getContext());
                ViewGroup.LayoutParams param1 = new LinearLayoutCompat.LayoutParams(from == 4 ? imageWidth : (int) (imageWidth * 0.66d),
                        from == 4 ? ScreenUtil.dpToPx(191.0F) :
                                (int) (imageWidth * 0.66d));
                addView(widget1, param1);
                imageWidgetList.add(widget1);
                break;

        }
        AppLog.logDebugScoped(TAG, "imageWidgetList size = " + imageWidgetList.size());

    }

    public void bindImages(MessageBean bean, boolean forwardMessageHidden, List<MessageBean> wrappedMessage) {
        // A hidden forward returns without touching visibility, leaving whatever the previous bind
        // set.
        if (forwardMessageHidden) {
            return;
        }
        boolean softForwardMessage = false;
        if (wrappedMessage != null && !wrappedMessage.isEmpty()) {
            softForwardMessage = true;
        }
        // A message that wraps forwarded messages shows none of its own images here.
        if (softForwardMessage) {
            setVisibility(GONE);
        } else {
            if (TextUtils.isEmpty(bean.image)) {
                setVisibility(GONE);
            } else {
                loadImages(bean, null);
            }
        }

    }

    public void bindImagesForComment(MessageBean bean, boolean forwardMessageHidden, List<MessageBean> wrappedMessage) {
        if (forwardMessageHidden) {
            return;
        }
        // Shows images only for a wrapping message that has images, and uses the last wrapped
        // message as the role source.
        if (wrappedMessage != null && !wrappedMessage.isEmpty() && !TextUtils.isEmpty(bean.image)) {
            loadImages(bean, wrappedMessage.get(wrappedMessage.size() - 1));
        } else {
            setVisibility(GONE);
        }

    }

    public final void applyFromMargin() {
        if (from == 4) {
            // Requires layout params from a parent that supports margins.
            MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
            params.leftMargin = ScreenUtil.dpToPx(16.0F);
            computeImageWidth(16);
        }
    }

    public final void loadImages(MessageBean bean, MessageBean source) {
        setVisibility(VISIBLE);
        GameRoleBean roleBean = bean.roleBean;
        // When a source message is given, it supplies the role shown with each image instead of
        // the bean's own role.
        if (source != null) {
            roleBean = source.roleBean;
        }

        // The image field holds either a JSON list of strings or a single plain value. If parsing
        // yields nothing, the raw value becomes a one-item list.
        List<String> images = GsonUtil2.fromJsonType(bean.image, new TypeToken<List<String>>() {
        });
        if (images != null && !images.isEmpty()) {
            //图集
        } else {
            //图片不存在
            if (TextUtils.isEmpty(bean.image)) {
                setVisibility(GONE);
                return;
            }
            images = new ArrayList<>();
            images.add(bean.image);
        }

        AppLog.logDebugScoped(TAG, "images : " + images);

        // Any other source gets click listeners on every cell before filling.
        if (from != 6) {
            for (MessageImageWidget child : imageWidgetList) {
                child.setClickListener();
            }
        }
        int i = 0;

        // Fills min(images, cells) cells and hides the rest. For example, 5 images on type 6 show
        // cells 0-4 and hide 5-8, while 12 images show only the first 9.
        for (i = 0; i < images.size() && i < imageWidgetList.size(); i++) {
            imageWidgetList.get(i).setVisibility(VISIBLE);
            imageWidgetList.get(i).setRoleData(roleBean, images.get(i), bean.video);

        }
        // i carries over from the loop above, so this hides exactly the cells left unused.
        for (; i < imageWidgetList.size(); i++) {
            imageWidgetList.get(i).setVisibility(GONE);

        }
    }

    /**
     * Setting from alone is not enough; this rebuild is what applies its margins and the
     * single-image size.
     */
    public void setmFrom(int from) {
        this.from = from;
        removeAllViews();
        layoutImages();
    }

}
