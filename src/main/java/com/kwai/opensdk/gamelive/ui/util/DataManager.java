/*
 * Holds the live-stream UI data behind one eagerly created instance, whose image loader is created
 * lazily. It also keeps static state: the last like and count strings, the user's icon URL and
 * name, and the last barrage. process() takes a QLiveDataBundle, pushes the header counts to
 * LiveUIController, and turns each feed item into a Barrage posted as a Message on the
 * controller's UI handler. Gift items first load their image through ImageTask, which moves to the
 * next CDN URL when a load fails. onLiveEnd releases the loader, and the next getInstance call
 * builds a new one.
 */
package com.kwai.opensdk.gamelive.ui.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.common.utils.BitmapUtil;
import com.kwai.common.utils.ImageLoader;
import com.kwai.common.utils.ResUtil;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.data.CDNUrl;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.ui.Barrage;
import com.kwai.opensdk.gamelive.ui.LiveUIController;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DataManager {
    /**
     * Set true by onLiveCallStart and false by onLiveEnd.
     */
    public static boolean isStart;
    /**
     * The instance lives for the whole process, but its mImageLoader can be nulled by onLiveEnd
     * and is rebuilt by getInstance.
     */
    private static final DataManager mCache = new DataManager();

    public ImageLoader mImageLoader;

    private Bitmap mHeaderIcon;

    /**
     * Key placed in the avatar message pair. saveUserIconKey replaces it and drops the cached
     * header bitmap when the key changes.
     */
    private static String USER_ICON = "USER_ICON";

    private static String mUserIcon;

    private static String mUserName;

    /**
     * The pending callback of the most recent loadUserIcon request. A finishing callback clears
     * this only if no newer request has replaced it.
     */
    private ImageLoader.BitmapCallback mBitmapCallback;

    private static String mLastLike;

    private static String mLastCount;

    public static String getLastLike() {
        return mLastLike;
    }

    public static void setLastLike(String lastLike) {
        mLastLike = lastLike;
    }

    public static String getLastCount() {
        return mLastCount;
    }

    public static void setLastCount(String lastCount) {
        mLastCount = lastCount;
    }

    /**
     * Rebuilds the loader whenever it is null, including after onLiveEnd. The capacity is 1024 *
     * 1024 * 10 = 10,485,760 bytes.
     */
    public static DataManager getInstance() {
        if (mCache.mImageLoader == null) {
            mCache.mImageLoader = new ImageLoader(GameLive.getInstance().getContext(), 1024 * 1024 * 10);
        }
        return mCache;
    }

    /**
     * Delegates to the loader's cache lookup. It needs mImageLoader to be set, so reach it through
     * getInstance rather than a reference kept across onLiveEnd.
     */
    public Bitmap getBitmapFromUrl(String url) {
        return mImageLoader.getBitmapFromCache(url);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    private static int COLOR_WORN = Color.parseColor("#FFE891");
    private static int COLOR_LIKE = Color.parseColor("#FF558B");
    private static Barrage mLastMessage;

    public Barrage getLastBarrager() {
        return mLastMessage;
    }

    /**
     * True only when both the last like and the last count are non-empty. init(icon, name) does
     * not affect it.
     */
    public static boolean hasInit() {
        return !TextUtils.isEmpty(mLastLike) && !TextUtils.isEmpty(mLastCount);
    }
    /**
     * Stores the icon URL and name, then loads the icon on an AsyncTask thread. User info can be
     * sent up to three times: once here on the caller's thread, once right after the load starts,
     * and once from the load callback.
     */
    public static void init(String icon, String name) {
        mUserIcon = icon;
        mUserName = name;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                getInstance().loadUserIcon(mUserIcon, new ImageLoader.BitmapCallback() {
                    @Override
                    public void onFinish(Bitmap bitmap) {
                        // Sends again only when the load left a non-null header bitmap.
                        if (getInstance().getUserIcon() != null) {
                            sendUserInfo(mUserIcon, mUserName);
                        }
                    }

                    @Override
                    public void onFaild() {

                    }
                });
                // Runs right after the load request is issued, without waiting for the bitmap.
                sendUserInfo(mUserIcon, mUserName);
            }
        });
        // Runs on the calling thread, possibly before the background task. It sends only if a
        // bitmap was saved earlier.
        if (getInstance().getUserIcon() != null) {
            sendUserInfo(mUserIcon, mUserName);
        }
    }

    /**
     * Blocking network fetch through BitmapUtil. A malformed URL prints the trace and returns
     * null.
     */
    public static Bitmap loadUrl(String urlpath) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlpath);
            bitmap = BitmapUtil.getBitmapFromNet(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * On success it stores the bitmap through saveUserIcon and then passes mHeaderIcon, the value
     * just saved, to callBack. callBack may be null on success, but the failure path calls it
     * directly.
     */
    public void loadUserIcon(String url, final ImageLoader.BitmapCallback callBack) {
        mImageLoader.getBitmap(url, true, mBitmapCallback = new ImageLoader.BitmapCallback() {
            @Override
            public void onFinish(Bitmap bitmap) {
                // Identity check, so that an older request finishing late does not clear the
                // callback of a newer pending request.
                if (mBitmapCallback == this) {
                    mBitmapCallback = null;
                }
                getInstance().saveUserIcon(url, bitmap);
                if (callBack != null) {
                    callBack.onFinish(mHeaderIcon);
                }
            }

            @Override
            public void onFaild() {
                if (mBitmapCallback == this) {
                    mBitmapCallback = null;
                }
                callBack.onFaild();
            }
        });
    }

    /**
     * Checks the feed kinds in a fixed order, and only the first non-null kind is handled. For
     * example, an item carrying both a like and a comment shows only the like. Returns true when a
     * barrage or gift task was started. Watching, drawing-gift and red-pack items do nothing, and
     * enter items send a barrage but still return false.
     */
    private static boolean handlerData(QLiveMessageWrapper item) {
        if (item.getLike() != null) {
            // fillText true makes this barrage type 2, with name color 0 and the like color.
            sendTextContent(item.getLike().getUser().mName, ResUtil.getStringFromID(GameLive
                            .getInstance().getContext(),
                    "live_tip_like"), 0, COLOR_LIKE, true);
            return true;
        } else if (item.getComment() != null) {
            sendTextContent(item.getComment().getUser().mName, item.getComment().getContent());
            return true;
        } else if (item.getWatching() != null) {
        } else if (item.getGift() != null) {
            // Runs on the current thread. The barrage is sent only later, from the image loader's
            // callback.
            new ImageTask(item).run();
            return true;
        } else if (item.getDrawingGift() != null) {
        } else if (item.getNotice() != null) {
            sendTextContent(item.getNotice().mUser.mName, item.getNotice().mContent,
                    COLOR_WORN, COLOR_WORN);
            return true;
        } else if (item.getGrabRedPack() != null) {
        } else if (item.getSendRedPack() != null) {
        } else if (item.getEnter() != null) {
            sendTextContent(item.getEnter().mUser.mName,
                    ResUtil.getStringFromID(GameLive.getInstance().getContext(),
                            "live_tip_enter_room"), COLOR_WORN, COLOR_WORN);
        }
        return false;
    }

    /**
     * The header goes out first, then one handlerData call per feed item in list order. The like
     * and watching counts are cast to int.
     */
    public static void process(QLiveDataBundle data) {
        sendHeader(data.getDisplayWatchingCount(), (int) data.getLikeCount(), (int) data
                .getWatchingCount(), false);

        List<QLiveMessageWrapper> array = data.getLiveStreamFeeds();
        // A null or empty feed list sends only the header.
        if (array != null && array.size() > 0) {
            for (QLiveMessageWrapper item : array) {
                handlerData(item);
            }
        }
    }

    /**
     * Walks giftUrls in order. Each failed load bumps retryIndex and calls run() again, and
     * nothing is sent once every URL has failed. Example: with three URLs where the first two
     * fail, the barrage carries the third URL.
     */
    private static class ImageTask implements Runnable {
        private String name;
        private List<CDNUrl> giftUrls;
        private String gitName;

        private int gitCount = 1;
        private int gitId;

        private int retryIndex = 0;

        private ImageLoader.BitmapCallback mBitmapCallback;

        /**
         * If any gift field is null, the constructor catches the exception and leaves the
         * remaining fields at their defaults. giftUrls can then be null, and run() sends nothing.
         */
        public ImageTask(QLiveMessageWrapper item) {
            try {
                this.name = item.getGift().mUser.mName;
                this.giftUrls = item.getGift().mGift.mImageUrl;
                this.gitName = item.getGift().mGift.mName;
                // A non-positive count is shown as 1.
                this.gitCount = item.getGift().mCount > 0 ? item.getGift().mCount : 1;
                this.gitId = item.getGift().mGiftId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Wraps one URL in a single CDNUrl whose first argument is empty. The count is stored as
         * given, without the clamp applied by the other constructor.
         */
        public ImageTask(String username, String url, String name, int count, int id) {
            try {
                List<CDNUrl> urls = new ArrayList<>();
                urls.add(new CDNUrl("", url));
                this.name = username;
                this.giftUrls = urls;
                this.gitName = name;
                this.gitCount = count;
                this.gitId = id;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // Stops once retryIndex reaches the list size, which also ends the retry recursion.
            if (giftUrls != null && giftUrls.size() > retryIndex) {
                final String finalUrl = giftUrls.get(retryIndex).getUrl();
                getInstance().getImageLoader().
                        getBitmap(finalUrl, false, mBitmapCallback = new ImageLoader.BitmapCallback() {
                            @Override
                            public void onFinish(Bitmap bitmap) {
                                // The loaded bitmap is not passed on; the barrage carries the URL
                                // string in its image field.
                                sendGiftContent(name, "送" +
                                        gitName, "" + finalUrl, gitCount);
                            }

                            @Override
                            public void onFaild() {
                                retryIndex++;
                                ImageTask.this.run();
                            }
                        });
            }
        }
    }

    /**
     * The message carries a Pair of the current USER_ICON key and the name, tagged
     * MSG_TYPE_AVATOR.
     */
    public static void sendUserInfo(final String icon, final String name) {
        Message msg = LiveUIController.getController().getUIHandler().obtainMessage();
        msg.obj = new Pair<String, String>(USER_ICON, name);
        msg.what = LiveUIController.MSG_TYPE_AVATOR;
        LiveUIController.getController().getUIHandler().sendMessage(msg);
    }

    public static void sendHeader(final String displayWatching, int likeCount,
                                  final int watchingCount, boolean add) {
        LiveUIController.getController().updateTopUserInfo(displayWatching, likeCount,
                watchingCount, add);
    }

    public String getUserIconUrl() {
        // Null and empty both come back as "".
        return TextUtils.isEmpty(mUserIcon) ? "" : mUserIcon;
    }

    /**
     * Uses the default gift name and content colors.
     */
    public static void sendGiftContent(final String name, final String content,
                                       final String image, final int gifCount) {
        sendGiftContent(name, content, image, gifCount, COLOR_GIFT_NAME, COLOR_GIFT_CONTENT);
    }

    public static void sendGiftContent(final String name, final String content,
                                       final String image,
                                       final int gifCount,
                                       final int colorName,
                                       final int colorContent) {
        Barrage temp = new Barrage();
        // Gift barrages are type 1; text barrages are 0, or 2 when fillText is set.
        temp.type = 1;
        temp.name = name;
        temp.colorName = colorName;
        temp.colorContent = colorContent;
        temp.gifCount = gifCount;
        temp.image = image;
        // The barrage text comes from the live_small_tip_gift format resource filled with
        // gifCount.
        temp.content = String.format(GameLive.getInstance().getContext().getResources()
                        .getString(ResUtil.getString(GameLive.getInstance().getContext(),
                                "live_small_tip_gift")),
                temp.gifCount);

        Message msg = LiveUIController.getController().getUIHandler().obtainMessage();
        msg.obj = temp;
        msg.what = LiveUIController.MSG_TYPE_CONTENT;
        LiveUIController.getController().getUIHandler().sendMessage(msg);
    }

    public static void sendTextContent(final String name, final String content) {
        // Colors 0 and type 0.
        sendTextContent(name, content, 0, 0, false);
    }

    public static void sendTextContent(final String name, final String content,
                                       final int colorName, final int colorContent) {
        sendTextContent(name, content, colorName, colorContent, false);
    }

    public static void sendTextContent(final String name, final String content,
                                       final int colorName, final int colorContent, final boolean
                                               fillText) {
        Barrage temp = new Barrage();
        // Type 2 when fillText is set, otherwise 0.
        temp.type = fillText ? 2 : 0;
        temp.name = name;
        temp.content = content;
        temp.colorName = colorName;
        temp.colorContent = colorContent;

        Message msg = LiveUIController.getController().getUIHandler().obtainMessage();
        msg.obj = temp;
        msg.what = LiveUIController.MSG_TYPE_CONTENT;
        LiveUIController.getController().getUIHandler().sendMessage(msg);
    }

    private static final int COLOR_GIFT_NAME = Color.parseColor("#AADAFF");
    private static final int COLOR_GIFT_CONTENT = Color.parseColor("#85EAC1");

    public Bitmap getUserIcon() {
        return mHeaderIcon;
    }

    public void saveLastBarrage(Barrage lastMessage) {
        mLastMessage = lastMessage;
    }

    /**
     * Switching to a different key drops the held header bitmap, while the same key keeps it.
     */
    public void saveUserIconKey(String key) {
        if (!USER_ICON.equals(key)) {
            mHeaderIcon = null;
        }
        USER_ICON = key;
    }

    /**
     * Records the URL as mUserIcon and registers the bitmap with the loader. onLiveEnd later
     * removes that reference.
     */
    public void saveUserIcon(String key, Bitmap bitmap) {
        mUserIcon = key;
        mHeaderIcon = bitmap;
        mImageLoader.addRefrence(bitmap);
    }

    /**
     * The reference is removed before the loader is released and nulled. After this, any instance
     * method that uses mImageLoader directly needs a fresh getInstance call first. mLastLike and
     * mLastCount are left as they are.
     */
    public void onLiveEnd() {
        isStart = false;
        mLastMessage = null;
        mImageLoader.removeRefrence(mHeaderIcon);
        mImageLoader.release();
        mImageLoader = null;
        mHeaderIcon = null;
    }

    public void onLiveCallStart() {
        isStart = true;
    }
}
