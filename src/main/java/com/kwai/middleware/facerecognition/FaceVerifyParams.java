/*
 * Collects the settings of a face verification run through a fluent Builder and copies them into
 * public final fields, so a params object never changes after build. The constructor is
 * package-private, so code outside this package can only get an instance through Builder.build().
 * build checks nothing, so an unset activity, url or listener arrives as null.
 */
package com.kwai.middleware.facerecognition;

import android.app.Activity;

/**
 * 人脸核身参数: the certificate page to open, who hears the result, and the page colours.
 */
public class FaceVerifyParams {
    public final Activity mActivity;
    public final String mCertificateUrl;
    public final FaceVerifyListener mListener;
    public final int mBackgroundColor;
    public final int mTextColor;
    public final int mButtonColor;

    FaceVerifyParams(Builder builder) {
        mActivity = builder.mActivity;
        mCertificateUrl = builder.mCertificateUrl;
        mListener = builder.mListener;
        mBackgroundColor = builder.mBackgroundColor;
        mTextColor = builder.mTextColor;
        mButtonColor = builder.mButtonColor;
    }

    public static class Builder {
        private Activity mActivity;
        private String mCertificateUrl;
        private FaceVerifyListener mListener;
        /**
         * Defaults are opaque ARGB colours (white background, black text, black button), kept when
         * the matching setter is never called.
         */
        private int mBackgroundColor = 0xFFFFFFFF;
        private int mTextColor = 0xFF000000;
        private int mButtonColor = 0xFF000000;

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setCertificateUrl(String certificateUrl) {
            mCertificateUrl = certificateUrl;
            return this;
        }

        /**
         * Despite the name, a second call replaces the first listener; only one is kept.
         */
        public Builder addListener(FaceVerifyListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            mTextColor = color;
            return this;
        }

        public Builder setButtonColor(int color) {
            mButtonColor = color;
            return this;
        }

        public FaceVerifyParams build() {
            return new FaceVerifyParams(this);
        }
    }
}
