/*
 * Declares the share calls a caller makes with an Activity: sharing a message, an image file or a
 * video file, showing a profile, and setting or clearing a share callback. EMPTY implements all of
 * them with empty bodies.
 */
package com.kwai.sdk.subbus.share;

import android.app.Activity;

import java.io.File;

public interface IShare {
    /**
     * EMPTY gives callers a non-null IShare when no real one is set. Every override below returns
     * at once, so nothing is shared or shown and no IShareCallback is ever invoked.
     */
    public static IShare EMPTY = new IShare() {

        @Override
        public void shareMessage(Activity activity, String text, String linkUrl, String thumbUrl, String title,
                                 String description, byte[] extraData) {

        }

        @Override
        public void showProfile(Activity activity, String profileId) {

        }

        @Override
        public void addShareListener(IShareCallback callback) {

        }

        @Override
        public void shareSingleVideo(Activity activity, File videoFile, String coverUrl,
                                     String description) {

        }

        @Override
        public void shareImg(Activity activity, File imgFile, String in, String description) {

        }

        @Override
        public void shareVideoAICut(Activity activity, File videoFile, String coverUrl,
                                    String description) {

        }

        @Override
        public void removeListener() {

        }
    };

    public void shareMessage(Activity activity, String text, String linkUrl, String thumbUrl,
                             String title, String description, byte[] extraData);

    public void showProfile(Activity activity, String profileId);

    /**
     * Only one callback argument is taken here, and removeListener takes none, so this interface
     * gives no way to say which listener is removed.
     */
    public void addShareListener(IShareCallback callback);

    public void shareSingleVideo(Activity activity, File videoFile, String coverUrl, String description);

    public void shareImg(Activity activity, File videoFile, String coverUrl, String description);

    public void shareVideoAICut(Activity activity, File videoFile, String coverUrl, String description);

    public void removeListener();
}
