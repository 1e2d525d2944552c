/*
 * Presents a bottom sheet for sharing a post: an optional row of friends, a row of platform tiles,
 * a report or delete slot, a cancel button, and for video posts a download action.
 * ShareDialogBuilder fills the fields and starts loading friends. show(hasVideo) then registers
 * with the EventBus, builds the views and shows the dialog; dismiss unregisters. Platform taps go
 * through ShareItemClickListener to onShareItemClick, which either opens the post editor or hands
 * a ShareAction to ShareHelper. Sending to a friend, directly or via the contact picker's
 * SelectAtRoleEvent, opens a loading dialog that is closed again in refresh.
 */
package social.dynamic.preview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.dynamic.presenter.ShareHelper;
import app.logging.AppLog;
import app.social.contact.ContactRepository;
import app.ui.dialog.DialogNormal;
import app.ui.dialog.LongTimeLoadingDialog;
import app.util2.ScreenUtil;
import social.contract.Refreshable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.model.VideoDownloadModel;
import jalrotro.module.social.R;
import jalrotro.module.social.contact.activity.ContactAtActivity;
import jalrotro.module.social.dynamicmh.activity.MessagePostActivity;
import jalrotro.module.social.dynamicmh.activity.Report2Activity;
import jalrotro.module.social.dynamicmh.event.SelectAtRoleEvent;
import app.event.EventBus;
import app.image.AvatarLoader;
import app.listener.SimpleClickListener;

public class ShareDialog extends Dialog implements Refreshable {
    public final Context context;
    /**
     * Created on the first send and reused for later ones; refresh dismisses it and clears the
     * field so the next send builds a new one.
     */
    public LongTimeLoadingDialog loadingDialog;
    public Object message;
    /**
     * Selects variants: 1 hides the send-dynamic tile and the report slot, 2 marks the post editor
     * launch with intentFromType 17, and other values get the default tiles.
     */
    public int shareType = 0;
    /**
     * Captured once at construction and sent to ContactAtActivity, so a returning
     * SelectAtRoleEvent can be matched to the dialog that opened the picker.
     */
    public final int hashId;
    /**
     * Filled from the builder's main-thread subscription; it is read only in setupViews, so
     * friends that arrive after show do not appear.
     */
    public List<GameRoleBean> friends;
    /**
     * Created in setupViews, so it stays null until show runs; onShareItemClick and sendShare rely
     * on that order.
     */
    public ShareHelper shareSender;
    public DialogNormal.ButtonClickListener callback;
    public boolean canDelete;

    public static class ShareInfo2 {
        public String title;
        public String content;
        public String imageUrl;
        public String linkUrl;
        public String videoUrl;
        public String shareTag;
    }

    /**
     * Value handed to ShareHelper for a tapped platform tile: the drawable id, the shown title,
     * and the tag from the share tag array at the same position.
     */
    public static class ShareAction {
        public int icon;
        public String title;
        public String tag;

        public ShareAction(int icon, String title, String tag) {
            this.icon = icon;
            this.title = title;
            this.tag = tag;
        }
    }

    public static class ShareDialogBuilder {
        public final Context context;
        public final int shareType;
        public final Object message;

        public ShareDialogBuilder(Context context, int shareType, Object message) {
            this.context = context;
            this.shareType = shareType;
            this.message = message;
        }

        @SuppressLint("CheckResult")
        public final void loadFriends(final ShareDialog shareDialog) {
            // Results are delivered on the main thread; a null item leaves friends unset, and
            // errors are only logged, in which case the dialog uses the layout without a friend
            // row.
            ContactRepository.getInstance().getContact(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    if (item != null) {
                        ShareDialog.setFriends(shareDialog, item.friends);
                    }
                }, error -> {
                    AppLog.logErrorTrace("DialogShare", error);
                });
        }

        /**
         * canDelete controls whether the report slot becomes a delete action.
         */
        public ShareDialog build(boolean canDelete, DialogNormal.ButtonClickListener buttonClickListener) {
            // Only creates and configures the dialog; nothing is shown until the caller invokes
            // show(hasVideo), and the friend row appears only if loading finished before that
            // call.
            ShareDialog shareDialog = new ShareDialog(this.context);
            ShareDialog.setShareType(shareDialog, this.shareType);
            ShareDialog.setMessage(shareDialog, this.message);
            ShareDialog.setCallback(shareDialog, buttonClickListener);
            ShareDialog.setCanDelete(shareDialog, canDelete);
            loadFriends(shareDialog);
            return shareDialog;
        }
    }

    public ShareDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.hashId = hashCode();
    }

    private void openContactAt(View view) {
        Intent intent = new Intent(this.context, ContactAtActivity.class);
        intent.putExtra("CONTACT_AT_HASH_CODE", this.hashId);
        this.context.startActivity(intent);
    }

    private void sendToRole(GameRoleBean gameRoleBean, View view) {
        // Sends to the tapped friend and closes this sheet; the loading dialog opened by sendShare
        // stays up until refresh.
        sendShare(gameRoleBean.roleId, gameRoleBean.server, gameRoleBean.cguid);
        dismiss();
    }

    public void onShareItemClick(int position, int specialIndex, List icons, String[] titles, String[] tags, View view) {
        // Closing comes first, so both the editor launch and the ShareHelper call happen after the
        // sheet is gone and unregistered from the EventBus.
        dismiss();
        // specialIndex is the send-dynamic tile (6 or 8), or -1 when shareType is 1, in which case
        // every tap goes to ShareHelper; a send-dynamic tap whose message is not a MessageBean
        // does nothing.
        if (position == specialIndex) {
            if (this.message != null && (this.message instanceof MessageBean)) {
                Intent intent = new Intent(this.context, MessagePostActivity.class);
                intent.putExtra("intentBean", (MessageBean) this.message);
                intent.putExtra("intentMediaFileIsVideo", false);
                if (this.shareType == 2) {
                    intent.putExtra("intentFromType", 17);
                }
                this.context.startActivity(intent);
                return;
            }
            return;
        }
        // Builds the action from the parallel lists at the tapped position; for example, position
        // 0 without video gives share_icon_weixin with names[0] and tags[0].
        shareSender.onShareItemClick(new ShareAction((Integer) icons.get(position), titles[position], tags[position]));
    }

    private void onDeleteClick(View view) {
        // Leaves the sheet open; closing it after a delete is up to the callback, which receives a
        // null view.
        if (this.callback != null) {
            this.callback.onClick(null);
        }
    }

    private void onReportClick(View view) {
        Object obj = this.message;
        if (obj instanceof MessageBean) {
            Report2Activity.start(this.context, (MessageBean) obj);
        }
        // Cancels even when the message is not a MessageBean and no report screen opens.
        cancel();
    }

    private void onCancelClick(View view) {
        cancel();
    }

    @Override
    public void refresh() {
        // Closes and clears the loading dialog opened by sendShare, then cancels the sheet;
        // Dialog.cancel goes through dismiss, so this also unregisters from the EventBus.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        cancel();
    }

    public void dismiss() {
        // Pairs with the register in show(hasVideo); cancel and every other close path end here.
        EventBus.unregister(this);
        super.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectAtRoleEvent selectAtRoleEvent) {
        AppLog.logDebugScoped("DialogShare", selectAtRoleEvent.toString());
        // Only the dialog whose hashId went out with the picker sends, but any SelectAtRoleEvent
        // closes this dialog, whether it matches or not.
        if (selectAtRoleEvent.pageHashCode == this.hashId) {
            GameRoleBean data = selectAtRoleEvent.data;
            sendShare(data.roleId, data.server, data.cguid);
        }
        dismiss();
    }

    public final void sendShare(String roleId, String server, String cguid) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LongTimeLoadingDialog.Builder(getContext()).setLoadingTip("发送中...").build();
            this.loadingDialog.setFinishActivityOnDismiss(true);
        }
        this.loadingDialog.startLoading();
        this.shareSender.sendToChat(roleId, server, cguid);
    }

    public final void setupFriendList() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.friend_container);
        LayoutInflater from = LayoutInflater.from(this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ScreenUtil.dpToPx(20.0f);
        // Caps the row at 10 tiles: 9 friends show 9 tiles, 15 friends show the first 9 plus a
        // "more" tile at index 9, and exactly 10 friends also show "more" in place of the tenth.
        int size = this.friends.size() > 9 ? 10 : this.friends.size();
        for (int i = 0; i < size; i++) {
            LinearLayout itemLayout = (LinearLayout) from.inflate(R.layout.dyn_share_friend_item, linearLayout, false);
            ImageView imageView = (ImageView) itemLayout.findViewById(R.id.iv);
            TextView textView = (TextView) itemLayout.findViewById(R.id.tv);
            if (i == 9) {
                imageView.setImageResource(R.drawable.icon_more_friends);
                textView.setText(R.string.more);
                // Opens the contact picker, whose selection comes back as a SelectAtRoleEvent
                // carrying hashId.
                itemLayout.setOnClickListener(view -> openContactAt(view));
            } else {
                GameRoleBean gameRoleBean = this.friends.get(i);
                AvatarLoader.loadAvatar(this.context, imageView, gameRoleBean);
                textView.setText(gameRoleBean.getRoleName());
                itemLayout.setOnClickListener(view -> sendToRole(gameRoleBean, view));
            }
            // The first tile is added without the 20dp left margin, so spacing appears between
            // tiles but not before the first one.
            if (i == 0) {
                linearLayout.addView(itemLayout);
            } else {
                linearLayout.addView(itemLayout, layoutParams);
            }
        }
    }

    /**
     * hasVideo adds two leading platforms, shifting the remaining tiles and moving the "send dynamic"
     * tile to index 8 instead of 6.
     */
    public final void setupShareItems(boolean hasVideo) {
        int sendDynamicIndex;
        String[] names = this.context.getResources().getStringArray(jalrotro.component.share.R.array.share_name);
        String[] tags = this.context.getResources().getStringArray(R.array.dynamic_share_tag);
        ArrayList icons = new ArrayList();
        // With video, the two extra icons go first and the longer name and tag arrays are loaded,
        // so names and tags stay aligned with icon positions.
        if (hasVideo) {
            icons.add(Integer.valueOf(jalrotro.component.share.R.drawable.share_icon_dy));
            icons.add(Integer.valueOf(jalrotro.component.share.R.drawable.share_icon_ks));
            names = this.context.getResources().getStringArray(jalrotro.component.share.R.array.share_name2);
            tags = this.context.getResources().getStringArray(R.array.dynamic_share_tag2);
            sendDynamicIndex = 8;
        } else {
            sendDynamicIndex = 6;
        }
        icons.add(Integer.valueOf(jalrotro.component.share.R.drawable.share_icon_weixin));
        icons.add(Integer.valueOf(jalrotro.component.share.R.drawable.share_icon_weixin_pyq));
        icons.add(Integer.valueOf(jalrotro.component.share.R.drawable.share_icon_qq));
        icons.add(Integer.valueOf(jalrotro.component.share.R.drawable.share_icon_qzone));
        icons.add(Integer.valueOf(jalrotro.component.share.R.drawable.share_icon_weibo));
        icons.add(Integer.valueOf(jalrotro.component.share.R.drawable.share_icon_copylink));
        // Without video and with shareType other than 1 there are 7 tiles, with send-dynamic at 6;
        // with video there are 9, with it at 8; shareType 1 drops that tile and sets the index to
        // -1.
        if (this.shareType != 1) {
            icons.add(Integer.valueOf(jalrotro.component.share.R.drawable.share_icon_dt));
        } else {
            sendDynamicIndex = -1;
        }
        String[] titles = new String[icons.size()];
        // Titles come from names by position, except the send-dynamic slot, which takes the
        // send_dynamic string, so names needs an entry for every other position.
        for (int i = 0; i < titles.length; i++) {
            if (i == sendDynamicIndex) {
                titles[sendDynamicIndex] = this.context.getResources().getString(R.string.send_dynamic);
            } else {
                titles[i] = names[i];
            }
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.container);
        LayoutInflater from = LayoutInflater.from(this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ScreenUtil.dpToPx(20.0f);
        int size = icons.size();
        for (int position = 0; position < size; position++) {
            LinearLayout itemLayout = (LinearLayout) from.inflate(R.layout.dyn_share_item, linearLayout, false);
            ImageView imageView = (ImageView) itemLayout.findViewById(R.id.iv);
            TextView textView = (TextView) itemLayout.findViewById(R.id.tv);
            imageView.setImageResource(((Integer) icons.get(position)).intValue());
            textView.setText(titles[position]);
            if (position == 0) {
                linearLayout.addView(itemLayout);
            } else {
                linearLayout.addView(itemLayout, layoutParams);
            }
            // Each tile gets its own listener carrying its position plus the shared lists and the
            // send-dynamic index.
            itemLayout.setOnClickListener(new ShareItemClickListener(this, position, sendDynamicIndex, icons, titles, tags));
        }
    }

    public final void setupViews(boolean hasVideo) {
        boolean hasFriends;
        // A null or empty friend list picks the layout without the friend row, and setupFriendList
        // is then skipped.
        if (this.friends == null || this.friends.size() <= 0) {
            hasFriends = false;
        } else {
            hasFriends = true;
        }
        if (hasFriends) {
            setContentView(R.layout.dyn_share_dialog);
        } else {
            setContentView(R.layout.dyn_share_dialog2);
        }
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // ShareHelper gets this dialog as its Refreshable so it can call refresh when done.
        this.shareSender = new ShareHelper(this.context, this.shareType, this.message, this);
        // The report slot takes one of three forms: hidden for shareType 1 even when canDelete is
        // set, a delete action when canDelete is true, and otherwise a report action.
        if (1 == this.shareType) {
            findViewById(R.id.report_ll).setVisibility(View.GONE);
        } else if (this.canDelete) {
            ((ImageView) findViewById(R.id.report_iv)).setImageResource(jalrotro.component.share.R.drawable.share_icon_del);
            ((TextView) findViewById(R.id.report_tv)).setText(R.string.delete);
            findViewById(R.id.report_ll).setOnClickListener(view -> onDeleteClick(view));
        } else {
            findViewById(R.id.report_ll).setOnClickListener(view -> onReportClick(view));
        }
        findViewById(R.id.share_cancel).setOnClickListener(view -> onCancelClick(view));
        if (hasFriends) {
            setupFriendList();
        }
        if (hasVideo) {
            findViewById(R.id.down_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.down_ll).setOnClickListener(new SimpleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Downloads only when the message is a MessageBean with a non-empty video URL;
                    // the dialog's context must be an Activity for the cast.
                    String videoUrl = null;
                    if (ShareDialog.this.message != null && (ShareDialog.this.message instanceof MessageBean)) {
                        videoUrl = ((MessageBean) ShareDialog.this.message).video;
                    }
                    if (!TextUtils.isEmpty(videoUrl)) {
                        VideoDownloadModel.getInstance().startDownload((Activity) ShareDialog.this.context, "save_video", "mp4", videoUrl);
                    }
                }
            });
        } else {
            findViewById(R.id.down_ll).setVisibility(View.GONE);
        }
        // Runs after setContentView so findViewById can reach the tile container.
        setupShareItems(hasVideo);
    }

    public void show(boolean hasVideo) {
        // Registers before the views are built so a SelectAtRoleEvent can arrive at any time while
        // the dialog is open; setupViews runs on every show, so views and ShareHelper are rebuilt
        // each time.
        EventBus.register(this);
        setupViews(hasVideo);
        super.show();
    }

    /**
     * Static setters used by ShareDialogBuilder; each returns the value it stored.
     */
    public static int setShareType(ShareDialog dialog, int shareType) {
        dialog.shareType = shareType;
        return shareType;
    }

    public static Object setMessage(ShareDialog dialog, Object message) {
        dialog.message = message;
        return message;
    }

    public static DialogNormal.ButtonClickListener setCallback(ShareDialog dialog, DialogNormal.ButtonClickListener callback) {
        dialog.callback = callback;
        return callback;
    }

    public static boolean setCanDelete(ShareDialog dialog, boolean canDelete) {
        dialog.canDelete = canDelete;
        return canDelete;
    }

    public static List setFriends(ShareDialog dialog, List friends) {
        dialog.friends = friends;
        return friends;
    }

    public static Object getMessage(ShareDialog dialog) {
        return dialog.message;
    }

    public static Context getHostContext(ShareDialog dialog) {
        return dialog.context;
    }
}
