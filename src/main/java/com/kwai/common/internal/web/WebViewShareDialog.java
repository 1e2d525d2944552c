/*
 * Shows a bottom-anchored share sheet that turns a bitmask of share targets into a row of
 * icon-and-label buttons. getShareView decodes the mask into an ordered list, getItem builds one
 * tappable view per target, and addItem sizes and positions those views inside the share_content
 * container. onCreate inflates the layout, builds the row and styles the window. A layout listener
 * rebuilds the row whenever the decor width stops matching the display width, such as after
 * rotation. A tap on an item reports its option to the listener given at construction and then
 * dismisses the dialog.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.common.internal.web.model.AllInWebViewShareOption;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class WebViewShareDialog extends Dialog {


    Activity mActivity;
    /**
     * Receives the chosen option; it may be null, in which case a tap only dismisses the dialog.
     */
    WebViewShareItemClickListener mListener;
    /**
     * Bitmask of share targets, decoded by getShareView each time the row is built.
     */
    int shareValue = 0;

    /**
     * Theme 0 passes no explicit theme to Dialog. The activity is kept because the layout
     * inflater, resources and display width are all read from it rather than from the dialog's own
     * context.
     */
    public WebViewShareDialog(Activity activity, int shareValue, WebViewShareItemClickListener listener) {
        super(activity, 0);
        this.mActivity = activity;
        this.mListener = listener;
        this.shareValue = shareValue;


    }

    /**
     * Places items by absolute left margins, not with a horizontal LinearLayout: each view gets a
     * fixed width and sits at i * itemWidth from the left. The container is first widened to the
     * full display width so those margins measure against the screen. A null or empty list adds
     * nothing and leaves the container blank.
     */
    private void addItem(List<AllInWebViewShareOption> shareItemList, RelativeLayout contentView, WebViewShareItemClickListener listener) {
        int maxWidth = mActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = maxWidth;
        if (shareItemList != null && shareItemList.size() > 0) {
            // A single target is centred instead of being placed at the left edge.
            if (shareItemList.size() == 1) {
                View shareItem = getItem(shareItemList.get(0), listener);
                if (shareItem != null) {
                    RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    contentView.addView(shareItem, itemLayoutParams);
                }
            } else {
                // item view
                List<View> shareItemViewList = new ArrayList<>();
                for (AllInWebViewShareOption shareOption : shareItemList) {
                    View shareItem = getItem(shareOption, listener);
                    if (shareItem != null) {
                        shareItemViewList.add(shareItem);
                    }
                }
                int itemWidth = 0;
                int orientation = mActivity.getResources().getConfiguration().orientation;
                //横屏多少一样
                if (orientation == Configuration.ORIENTATION_LANDSCAPE
                        || (shareItemList.size() > 1 && shareItemList.size() <= 4)) {
                    int averageWidth = maxWidth / shareItemList.size();
                    itemWidth = averageWidth;
                } else {
                    // Fits about four and a half items per width. If dip2px gives 144 for 48 dp on
                    // a 1080 px screen, (1080 - 144 * 0.2) / 4.5 = 233.6, which truncates to 233
                    // px.
                    itemWidth = (int) ((maxWidth - DataUtil.dip2px(mActivity, 48f) * 0.2) / 4.5);
                }
                for (int i = 0; i < shareItemViewList.size(); i++) {
                    RelativeLayout.LayoutParams tu = new RelativeLayout.LayoutParams(itemWidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Item i starts at i * itemWidth, for example 0, 360 and 720 for three 360 px
                    // items. Views dropped as null leave no gap, because the index comes from the
                    // filtered view list.
                    tu.leftMargin = i * itemWidth;
                    tu.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    tu.addRule(RelativeLayout.CENTER_VERTICAL);
                    contentView.addView(shareItemViewList.get(i), tu);
                }
            }
        }
    }

    /**
     * Wraps a vertical icon-over-title column in a RelativeLayout that centres it, so the column
     * sits in the middle of whatever width addItem gives the wrapper. Icon and text are looked up
     * by resource name through ResUtil. An option not covered by the switch yields a blank icon
     * and title but is still a clickable item.
     */
    private View getItem(AllInWebViewShareOption webViewShareOption, WebViewShareItemClickListener listener) {
        RelativeLayout rootLayout = new RelativeLayout(mActivity);
        WebViewLinearLayout shareItemView = new WebViewLinearLayout(mActivity);
        shareItemView.setOrientation(LinearLayout.VERTICAL);
        ImageView shareIcon = new ImageView(mActivity);
        shareItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told before dismiss runs, so it receives the choice even though
                // the dialog closes right after.
                if (listener != null) {
                    listener.onClick(webViewShareOption);
                }
                dismiss();
            }
        });
        TextView shareTitle = new TextView(mActivity);
        shareTitle.setTextSize(12);
        shareTitle.setTextColor(Color.parseColor("#B4B4B5"));
        shareTitle.setGravity(Gravity.CENTER);
        switch (webViewShareOption) {
            case KWAI: {
                shareIcon.setImageResource(ResUtil.getDrawable(mActivity, "webview_btn_shareks_narmal"));
                shareTitle.setText(ResUtil.getString(mActivity, "allin_webview_kwai_share"));
            }
            break;
            case WECHAT: {
                shareIcon.setImageResource(ResUtil.getDrawable(mActivity, "webview_btn_sharewx_narmal"));
                shareTitle.setText(ResUtil.getString(mActivity, "allin_webview_kwai_wechat"));
            }
            break;
            case QQ: {
                shareIcon.setImageResource(ResUtil.getDrawable(mActivity, "webview_btn_shareqq_narmal"));
                shareTitle.setText(ResUtil.getString(mActivity, "allin_webview_kwai_qq"));
            }
            break;
            case WEIBO: {
                shareIcon.setImageResource(ResUtil.getDrawable(mActivity, "webview_btn_sharewb_narmal"));
                shareTitle.setText(ResUtil.getString(mActivity, "allin_webview_kwai_weibo"));
            }
            break;
            case QZONE: {
                shareIcon.setImageResource(ResUtil.getDrawable(mActivity, "webview_btn_shareqzone_narmal"));
                shareTitle.setText(ResUtil.getString(mActivity, "allin_webview_kwai_qzone"));
            }
            break;
            case FRIEND: {
                shareIcon.setImageResource(ResUtil.getDrawable(mActivity, "webview_btn_sharepyq_narmal"));
                shareTitle.setText(ResUtil.getString(mActivity, "allin_webview_kwai_friend"));
            }
            break;
            default:
                break;
        }
        // The icon is a fixed 48 dp square, the same figure addItem uses in its narrow-width
        // formula.
        LinearLayout.LayoutParams shareLiconayoutParams = new LinearLayout.LayoutParams(DataUtil.dip2px(mActivity, 48), DataUtil.dip2px(mActivity, 48));
        shareLiconayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        shareItemView.addView(shareIcon, shareLiconayoutParams);

        LinearLayout.LayoutParams shareTitleayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareTitleayoutParams.topMargin = DataUtil.dip2px(mActivity, 8);
        shareTitleayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        shareItemView.addView(shareTitle, shareTitleayoutParams);

        RelativeLayout.LayoutParams shareItemLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareItemLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(shareItemView, shareItemLayoutParams);
        return rootLayout;
    }

    /**
     * Tests each option's getValue as a bit against shareValue. The list order is fixed by these
     * checks (KWAI, FRIEND, WECHAT, QQ, QZONE, WEIBO), not by bit position. A value of 0 yields an
     * empty list. Being static, it can decode a mask without building a dialog.
     */
    public static List<AllInWebViewShareOption> getShareView(int shareValue) {
        List<AllInWebViewShareOption> itemList = new ArrayList<>();
        if ((AllInWebViewShareOption.KWAI.getValue() & shareValue) > 0) {
            itemList.add(AllInWebViewShareOption.KWAI);
        }
        if ((AllInWebViewShareOption.FRIEND.getValue() & shareValue) > 0) {
            itemList.add(AllInWebViewShareOption.FRIEND);
        }
        if ((AllInWebViewShareOption.WECHAT.getValue() & shareValue) > 0) {
            itemList.add(AllInWebViewShareOption.WECHAT);
        }
        if ((AllInWebViewShareOption.QQ.getValue() & shareValue) > 0) {
            itemList.add(AllInWebViewShareOption.QQ);
        }
        if ((AllInWebViewShareOption.QZONE.getValue() & shareValue) > 0) {
            itemList.add(AllInWebViewShareOption.QZONE);
        }
        if ((AllInWebViewShareOption.WEIBO.getValue() & shareValue) > 0) {
            itemList.add(AllInWebViewShareOption.WEIBO);
        }
        return itemList;
    }

    /**
     * Called from onCreate and again on each width mismatch; repeated calls need the container
     * cleared first, because addItem only appends views.
     */
    private void initIconByShareValue(int shareValue, RelativeLayout contentView, WebViewShareItemClickListener listener) {
        List<AllInWebViewShareOption> itemList = getShareView(shareValue);
        addItem(itemList, contentView, listener);
    }

    @Override
    public void onContentChanged() {
        // Dialog calls this when setContentView installs the view. It re-stretches the window to
        // the display width, pins it to the bottom and sets a 0.5 dim. The layout listener also
        // calls it directly to reapply these settings after the display width changes.
        super.onContentChanged();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setDimAmount(0.5f);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        final View view = inflater.inflate(ResUtil.getLayout(mActivity, "allin_webview_share_dialog"), null);
        // The row is built before setContentView, so the width addItem reads comes from the
        // activity's display, not from the dialog window.
        initIconByShareValue(shareValue, (RelativeLayout) view.findViewById(ResUtil.getId(mActivity, "share_content")), mListener);
        view.findViewById(ResUtil.getId(mActivity, "cancel_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A mismatch means the window was sized for an older screen width, for example a
                // 1080 px decor after rotation to a 1920 px display. The window is then
                // re-stretched, and the row is cleared and rebuilt at the new width. Once the
                // widths match, later layout passes skip the rebuild.
                int width = getWindow().getDecorView().getWidth();
                int dWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
                if (width != dWidth) {
                    onContentChanged();
                    ((RelativeLayout) view.findViewById(ResUtil.getId(mActivity, "share_content"))).removeAllViews();
                    initIconByShareValue(shareValue, (RelativeLayout) view.findViewById(ResUtil.getId(mActivity, "share_content")), mListener);
                }
            }
        });
        // MATCH_PARENT width with wrapped height lets the sheet span the window while its height
        // follows the content.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().addFlags(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Enter and exit animations come from an anim resource looked up by name.
        getWindow().setWindowAnimations(ResUtil.getAnim(mActivity, "share_webview_anim"));
        // Repeats the settings of onContentChanged after the window background and animations have
        // been set.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setDimAmount(0.5f);
        getWindow().setAttributes(layoutParams);

    }
}
