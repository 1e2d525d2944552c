/*
 * A FrameView page that builds its content in attachActivity. It inflates the select layout and
 * adds one inflated item per account, showing its name, with the head image loaded asynchronously.
 * The close button, the back key and an item tap all go through select, which finishes the page
 * and then calls the listener. getView returns null until attachActivity has run.
 */
package com.kwai.opensdk.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.utils.ImageLoader;

import java.util.List;

/**
 * Lists the accounts tied to one phone number. Tapping one hands it to the listener and closes;
 * closing or backing out hands null.
 */
public class MultiUserSelectView extends FrameView {

    public interface UserSelectListener {
        void onSelected(MultiUserInfo userInfo);
    }

    /**
     * A plain mutable holder. The page reads only name and headUrl; the whole object, userId
     * included, goes back to the listener.
     */
    public static class MultiUserInfo {
        public String name;
        public String headUrl;
        public String userId;

        public MultiUserInfo(String name, String headUrl, String userId) {
            this.name = name;
            this.headUrl = headUrl;
            this.userId = userId;
        }
    }

    private final UserSelectListener mListener;
    private final List<MultiUserInfo> mUsers;
    private View mView;

    public MultiUserSelectView(Activity activity, UserSelectListener listener, List<MultiUserInfo> users) {
        super(activity, null);
        mListener = listener;
        mUsers = users;
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // The layout and ids are looked up by name at run time, so renaming those resources fails
        // only when the page opens.
        mView = LayoutInflater.from(activity).inflate(ResourceManager.findLayoutByName(activity, "kwai_view_kwai_multi_user_select"), null);
        LinearLayout icons = (LinearLayout) mView.findViewById(ResourceManager.findIdByName(activity, "user_icons"));
        mView.findViewById(ResourceManager.findIdByName(activity, "close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(null);
            }
        });
        ImageLoader imageLoader = new ImageLoader(activity, 1024 * 1024);
        // An empty list shows only the close button, and a null list throws here.
        for (final MultiUserInfo user : mUsers) {
            View item = LayoutInflater.from(activity).inflate(ResourceManager.findLayoutByName(activity, "kwai_view_kwai_multi_user_item"), null);
            final ImageView icon = (ImageView) item.findViewById(ResourceManager.findIdByName(activity, "user_icon"));
            ((TextView) item.findViewById(ResourceManager.findIdByName(activity, "user_name"))).setText(user.name);
            // On failure the icon stays empty. A late result still sets the bitmap, even when the
            // page has already closed.
            imageLoader.getBitmap(user.headUrl, false, new ImageLoader.BitmapCallback() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    icon.setImageBitmap(bitmap);
                }

                @Override
                public void onFaild() {
                }
            });
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(user);
                }
            });
            icons.addView(item);
        }
    }

    private void select(MultiUserInfo user) {
        // The page is finished before the listener runs, so it is closed even if the listener
        // throws. A null user means it was dismissed without a choice.
        finish();
        if (mListener != null) {
            mListener.onSelected(user);
        }
    }

    @Override
    public void onBackPressed() {
        select(null);
    }

    @Override
    public View getView() {
        return mView;
    }
}
