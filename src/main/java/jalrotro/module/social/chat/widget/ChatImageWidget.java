/*
 * Displays a chat image cropped to the shape of a nine-patch speech bubble. setImageData resolves
 * a thumbnail address and skips it if the view already holds that address; otherwise it sizes the
 * view from known or decoded dimensions and calls loadImage, which fetches a bitmap with Glide. On
 * arrival the bitmap is scaled to a fixed height with a clamped width, then masked with the left
 * or right bubble drawable so only the bubble's shape shows. A tap then opens an image pager over
 * the adapter's images. The view tag holds the requested address and is checked when a result
 * arrives, so a late result for an earlier address is dropped.
 */
package jalrotro.module.social.chat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.util.AppState;
import image.picker.view.ImageSizeUtil;
import image.picker.view.ImageUrlUtil;
import app.util2.ScreenUtil;
import app.util2.UrlUtils;
import app.chat.adapter.BaseChatAdapter;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.Serializable;

import jalrotro.module.social.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;

public class ChatImageWidget extends AppCompatImageView {

    /**
     * The three size limits are static, so all instances share them. Every constructor resets them
     * through readAttributes from 60, 120 and 250 dp.
     */
    public static int minWidth;
    public static int defaultHeight;
    public static int maxWidth;
    /**
     * The current target size in pixels, set by adjustSize and used to size both canvases in
     * loadImage.
     */
    public int imageWidth;
    public int imageHeight;

    // 绘制的方向，0 向左，1向右
    public int imageDirection = 0;
    /**
     * The adapter is searched when the image is tapped. Because it is read at tap time, the one
     * most recently given to setImageData is the one used.
     */
    public BaseChatAdapter imageList;
    public String localPath;

    public ChatImageWidget(Context context) {
        this(context, null);
    }

    public ChatImageWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatImageWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    /**
     * These static helpers only forward to the given instance's method or fields.
     */
    public static Bitmap resizeBitmap(ChatImageWidget widget, Bitmap bitmap) {
        return widget.clipToBubble(bitmap);
    }

    public static int getImageWidth(ChatImageWidget widget) {
        return widget.imageWidth;
    }

    public static int getImageHeight(ChatImageWidget widget) {
        return widget.imageHeight;
    }

    public static int getImageDirection(ChatImageWidget widget) {
        return widget.imageDirection;
    }

    public static BaseChatAdapter getImageList(ChatImageWidget widget) {
        return widget.imageList;
    }

    /**
     * 调整图片的绘制大小，得到一个固定高度的图片
     *
     * @param bitmapWidth  原图的宽度
     * @param bitmapHeight 原图的高度
     */
    public final void adjustSize(int bitmapWidth, int bitmapHeight) {
        //Bitmap 是一个矩形，现在需要自适应固定高度时，对应的宽度
        imageHeight = defaultHeight;
        // 最后，根据原始的宽高比，计算得到新的宽度
        imageWidth = (int) (bitmapWidth / (bitmapHeight * 1.0F / imageHeight));

        // Worked example with limits of 60, 120 and 250 px. An 800×400 bitmap scales by 400/120 to
        // a width of 240, which is kept. A 1000×200 bitmap gives 600, clamped to 250, and 100×400
        // gives 30, raised to 60. Height is always defaultHeight, so clamping changes the aspect
        // ratio.
        if (imageWidth < minWidth) {
            imageWidth = minWidth;
        }
        if (imageWidth > maxWidth) {
            imageWidth = maxWidth;
        }

        // getLayoutParams() returns null until the view has been given layout params, for example
        // by being inflated into a parent. This method must not run before that.
        getLayoutParams().height = imageHeight;
        getLayoutParams().width = imageWidth;

        requestLayout();
    }

    /**
     * 适配气泡
     *
     * @param bitmap 有效的图片
     * @return 返回适配和裁剪后的图片
     */
    public final Bitmap clipToBubble(Bitmap bitmap) {
        // The size comes from the loaded bitmap, so this resizes the view even when setImageData
        // had no dimensions to work from.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        adjustSize(width, height);
        // The bitmap is scaled to exactly imageWidth by imageHeight, so it lines up with the
        // bubble canvases created in loadImage.
        return ImageSizeUtil.scale(bitmap, imageWidth, imageHeight);
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // imageDirection defaults to 0, the left bubble, when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatImageWidget, defStyleAttr, 0);
        if (typedArray != null) {
            imageDirection = typedArray.getInteger(R.styleable.ChatImageWidget_imageDirection, 0);
            typedArray.recycle();
        }
        minWidth = ScreenUtil.dpToPxCached(getContext(), 60);
        defaultHeight = ScreenUtil.dpToPxCached(getContext(), 120);
        maxWidth = ScreenUtil.dpToPxCached(getContext(), 250);
    }

    /**
     * 加载图片
     *
     * @param url 图片的网络地址，或者本地地址
     */
    public final void loadImage(final String url) {
        // Anything that is neither a valid URL nor an existing file shows the default image and
        // leaves the tag and the click listener as they were.
        if (!UrlUtils.isValidUrl(url) && !new File(url).exists()) {
            setImageResource(R.drawable.default_img_660_660);
            return;
        }
        // The tag is set before the request so that onResourceReady can tell whether this view
        // still wants this address. This matters when the view is reused for another message.
        setTag(url);
        RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.default_img_660_660)
            .error(R.drawable.default_img_660_660);
        Glide.with(AppState.getApplication()).asBitmap()
            .load(url)
            .apply(options)
            .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // A result for an address the view no longer holds is discarded without
                    // drawing.
                    if (((String) ChatImageWidget.this.getTag()).equals(url)) {
                        // 把图片变成和气泡一个大小
                        Bitmap sourceBitmap = resizeBitmap(ChatImageWidget.this, resource);
                        // 创建一个和气泡一样大小的画布
                        Bitmap nullBitmap = Bitmap.createBitmap(getImageWidth(ChatImageWidget.this),
                            getImageHeight(ChatImageWidget.this), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(nullBitmap);
                        // 获取九宫的气泡
                        int res = getImageDirection(ChatImageWidget.this) == 0 ?
                                  R.drawable.chat_bubble_left :
                                  R.drawable.chat_bubble_right;
                        // The cast requires both bubble drawables to be nine-patches; the
                        // stretched nine-patch then fills the whole image-sized canvas.
                        NinePatchDrawable ninePatchDrawable = (NinePatchDrawable) ChatImageWidget.this.getResources()
                            .getDrawable(res);
                        // 把九宫绘制到画布
                        ninePatchDrawable.setBounds(new Rect(0, 0, getImageWidth(ChatImageWidget.this),
                            getImageHeight(ChatImageWidget.this)));
                        ninePatchDrawable.draw(canvas);
                        // 创建一个图片一样大小的画布
                        Bitmap resultBitmap = Bitmap.createBitmap(getImageWidth(ChatImageWidget.this),
                            getImageHeight(ChatImageWidget.this), Bitmap.Config.ARGB_8888);
                        Canvas canvasResult = new Canvas(resultBitmap);
                        // 创建画笔
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        // DST_IN keeps the destination, which is the scaled photo, only where the
                        // source, the bubble, is opaque. The photo therefore takes on the bubble's
                        // outline.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                        // 绘制原始图片
                        canvasResult.drawBitmap(sourceBitmap, 0, 0, null);
                        // 绘制气泡到相同大小的画布，以气泡为模版，只显示气泡中填充图片大小的地方
                        canvasResult.drawBitmap(nullBitmap, 0, 0, paint);
                        // 清除混合模式
                        paint.setXfermode(null);
                        ChatImageWidget.this.setImageBitmap(resultBitmap);
                        // The result bitmap already matches the view size set by adjustSize, so
                        // CENTER draws it without scaling.
                        ChatImageWidget.this.setScaleType(ImageView.ScaleType.CENTER);
                        // The two intermediate bitmaps are released once they have been drawn into
                        // resultBitmap, which the view keeps.
                        sourceBitmap.recycle();
                        nullBitmap.recycle();

                        // The click listener is attached only after a successful, still-current
                        // load, so a failed or pending image gets none from this call.
                        ChatImageWidget.this.setOnClickListener((v) -> onImageClick(url, v));
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // Shows the error drawable from the request options, which is the same default
                    // image used as the placeholder.
                    ChatImageWidget.this.setImageDrawable(errorDrawable);
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    ChatImageWidget.this.setImageDrawable(placeholder);
                }

                // 点击图片，打开图片浏览器
                private void onImageClick(String url, View view) {
                    // findImage returns the tapped image's index as first and a serializable list
                    // of addresses as second. A null result makes the tap do nothing.
                    Pair imagePair = imageList.findImage(url);
                    if (imagePair != null) {
                        ARouter.getInstance().build("/image/ImagePager")
                            .withSerializable("image_urls", (Serializable)imagePair.second)
                            .withInt("image_index", (Integer) imagePair.first)
                            .withBoolean("load_with_cache", true)
                            .navigation();
                    }
                }
            });
    }

    public void setImageData(BaseChatAdapter imageList, String imagePath, int width, int height) {
        // Reading the tag first lets a rebind with the same thumbnail address return at once,
        // keeping the image already shown.
        String tag = (String) getTag();
        // The thumbnail address is resolved against maxWidth and defaultHeight, the largest size
        // this view can take.
        String thumbnailUrl = ImageUrlUtil.ThumbnailUrls.resolveThumbnailUrl(getContext(), imagePath, maxWidth,
            defaultHeight);
        if (tag != null && tag.equals(thumbnailUrl)) {
            // 两次使用同一个地址，不做重复加载
            return;
        }
        this.imageList = imageList;
        this.localPath = thumbnailUrl;
        // A zero width or height means the size is unknown. For a local file, decoding with
        // inJustDecodeBounds reads only the image header for its size, without loading pixels.
        if (width == 0 || height == 0) {
            if (new File(thumbnailUrl).exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(thumbnailUrl, options);
                width = options.outWidth;
                height = options.outHeight;
            }
        }
        // If the size is still unknown, as for a remote address, the view keeps its current size
        // until the bitmap arrives and clipToBubble sizes it.
        if (width != 0 && height != 0) {
            adjustSize(width, height);
        }
        loadImage(thumbnailUrl);
    }
}
