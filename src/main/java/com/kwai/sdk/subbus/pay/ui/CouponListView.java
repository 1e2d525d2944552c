/*
 * Shows the coupons passed in the launch bundle as a selectable list and returns the chosen one as
 * JSON through the router entry "view_coupon_list". The constructor parses the list and registers
 * the orientation and lifecycle listeners. attachActivity then builds the views with initView,
 * shows either the list or the empty layout, applies padding for the current orientation and logs
 * a show event. initView adds a "don't use a coupon" row and preselects a coupon. Each row is
 * drawn by CouponListAdapter through a reused CouponViewHolder. finish removes both listeners
 * added by the constructor.
 */
package com.kwai.sdk.subbus.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.sdk.combus.GameListenerManager;
import com.kwai.sdk.combus.KwaiActivityLifecycleListener;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.cache.BitmapLoader;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.account.usercenter.view2.UserImageLoader;
import com.kwai.sdk.subbus.coupon.view.CornerLayout;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListView extends FrameView {

    private static final String TAG = "CouponListView";
    private View mRootView;
    private FrameLayout containerFL;
    private TextView titleTV;
    private ListView listView;
    private ViewGroup emptyLayout;
    private View mDialogView;
    private List<CouponBean> dataList = new ArrayList<>();
    /**
     * Image loader shared by every row holder to load the tag icons. It is built with 1024 * 1024
     * * 10 = 10,485,760 and is released in detachedActivity.
     */
    private final BitmapLoader mImageLoader = new BitmapLoader(
            GlobalData2.getContext(),
            1024 * 1024 * 10);

    /**
     * Overwritten by the bundle's "select_coupon" value, which may be null. initView matches it
     * against each bean id with TextUtils.equals.
     */
    private String mSelectCouponId = "";
    /**
     * The bean whose JSON the confirm button sends back. It stays null when the parsed list is
     * empty.
     */
    private CouponBean selectCouponBean;
    /**
     * Index in dataList of the bean whose isSelect is true. It stays 0 when no id matches, because
     * the first coupon is the default.
     */
    private int lastSelectPosition;
    /**
     * Read by setTitleInfo to choose between the "selected" and "auto-selected" title wording.
     */
    private static boolean isUserSelect; //是否是用户选择 的优惠券, 初始选中不算是用户选择
    private String mProduceCoupon;
    /**
     * Computed by setContainerPadding for the current orientation and applied to containerFL.
     */
    private int paddingBottom, paddingLeft, paddingRight, paddingTop;

    private int staticsType; // 标识是从哪里进入 优惠券页面
    /**
     * Event parameters attached to every tracking call in this view. They carry only "type", taken
     * from staticsType.
     */
    private final Map<String, String> couponListkShow = new HashMap<String, String>();

    /**
     * Reads "product_coupon" (a JSON array of CouponBean), "key_statics_type" and "select_coupon"
     * from the bundle. It also registers listeners that stay active until finish.
     */
    public CouponListView(Activity activity, Bundle bundle) {
        super(activity,bundle);
        if (bundle != null) {
            Logger2.debug(TAG, " CouponListView");
            mProduceCoupon = bundle.getString("product_coupon");
            Logger2.debug(TAG, " mProduceCoupon : " + mProduceCoupon);
            staticsType = bundle.getInt("key_statics_type");
            mSelectCouponId = bundle.getString("select_coupon");
            if (!TextUtils.isEmpty(mProduceCoupon)) {
                Gson gson = new Gson();
                // Parses the coupon list from the "product_coupon" JSON. When the string is null
                // or empty, dataList stays an empty list.
                dataList = gson.fromJson(mProduceCoupon, new TypeToken<List<CouponBean>>() {
                }.getType());
                // Gson returns null for the JSON literal null. Without this fallback, the later
                // isEmpty and add calls on dataList would fail.
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
            }
        }
        // Placed after the bundle is read. With a null bundle, staticsType keeps its default of 0
        // and the type is sent as "0".
        couponListkShow.put("type", String.valueOf(staticsType));
        // Both listeners are registered here. Both are removed in finish().
        GameListenerManager.getInstance().addConfigurationChangeListener(mConfigurationChangeListener);
        ActivityLifecycleManager.getInstance().addLifecycleListener(lifeCycleListener);
    }

    private final GameListenerManager.ConfigurationChangeListener mConfigurationChangeListener = new GameListenerManager.ConfigurationChangeListener() {

        @Override
        public void onConfigurationChanged(Activity activity, Configuration newConfig) {
            // Recomputes the dialog size and padding whenever the orientation changes while this
            // view is registered.
            setContainerPadding(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    };

    private final KwaiActivityLifecycleListener.ActivityLifecycleAdapter lifeCycleListener = new KwaiActivityLifecycleListener.ActivityLifecycleAdapter() {

        @Override
        public void onResume(Activity activity) {
            // listView is only set once initView has run. A resume before attachActivity therefore
            // skips the redraw.
            if (listView != null) {
                ((CouponListAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }

    };

    private void initView() {
        mRootView = LayoutInflater.from(mActivity).inflate(
                ResourceUtil.getLayoutId(mActivity, "kwai_coupon_list_layout"), null);

        containerFL = (FrameLayout) mRootView.findViewById(ResourceUtil.getViewId(mActivity, "fl_container"));

        titleTV = (TextView) mRootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_title"));
        mDialogView = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "dialog_view"));
        emptyLayout = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "fl_empty"));
        listView = (ListView) mRootView.findViewById(ResourceUtil.getViewId(mActivity, "lv_listview"));

        final CouponListAdapter adapter = new CouponListAdapter(mActivity);
        // With no coupons, the list is left empty and the "don't use" row is not added, so
        // attachActivity shows the empty layout.
        if (!dataList.isEmpty()) {
            selectCouponBean = dataList.get(0);
            CouponBean noUseCouponBean = new CouponBean();
            noUseCouponBean.useCoupon = false;
            // Appended after parsing, so it is always the last row. The row holder draws it from
            // useCoupon == false.
            dataList.add(noUseCouponBean);  //添加不使用优惠券的实体bean
            // The first bean whose id equals mSelectCouponId wins. If none matches, the first
            // coupon and position 0 stay selected.
            for (int i = 0; i < dataList.size(); ++i) {
                if (TextUtils.equals(mSelectCouponId, dataList.get(i).id)) {
                    selectCouponBean = dataList.get(i);
                    lastSelectPosition = i;
                    break;
                }
            }
            // setTitleInfo reads only useCoupon and value from the selected bean, so it can run
            // before isSelect is set.
            setTitleInfo();
            selectCouponBean.isSelect = true;
        }
        adapter.setDatas(dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger2.debug(TAG, " position : " + position);
                // Clicking the row that is already selected does nothing and logs no event. This
                // keeps exactly one bean flagged.
                if (position != lastSelectPosition) {
                    // Moves the flag: with row 0 selected and row 2 clicked, bean 2 becomes
                    // selected, bean 0 is cleared and lastSelectPosition becomes 2.
                    selectCouponBean = dataList.get(position);
                    selectCouponBean.isSelect = true;
                    dataList.get(lastSelectPosition).isSelect = false;
                    lastSelectPosition = position;
                    adapter.notifyDataSetChanged();
                    // 点击优惠券列表项,刷新标题
                    setTitleInfo();
                    isUserSelect = true;
                    EventTracker.trackEventWithTraceId("allin_sdk_coupon_verification_select", couponListkShow);
                }
            }
        });


        // If the "don't use" row is chosen, its bean is returned with useCoupon false. With an
        // empty list, Gson turns the null selection into the string "null".
        final TextView confirmTV = (TextView) mRootView.findViewById(ResourceUtil.getViewId(mActivity, "tv_confirm"));
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回选中的优惠券
                KwaiRouter.getInstance().get("view_coupon_list").callback(
                        new Gson().toJson(selectCouponBean));
                EventTracker.trackEventWithTraceId("allin_sdk_coupon_verification_click", couponListkShow);
                finish();
            }
        });

        // Closing only finishes the view. Unlike confirm, no router callback is sent.
        final ImageView closeBtn = mRootView.findViewById(ResourceUtil.getViewId(mActivity, "close_btn"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                EventTracker.trackEventWithTraceId("allin_sdk_coupon_verification_close", couponListkShow);
            }
        });
    }

    /**
     * Landscape uses a 327dp-wide, full-height dialog with 20dp top and bottom container padding.
     * Portrait uses a full-width, wrap-height dialog with 107dp top and bottom and 24dp side
     * padding. emptyLayout is not null-checked, so initView must have run first.
     */
    private void setContainerPadding(boolean isLandscape) {
        if (isLandscape) {
            paddingLeft = 0;
            paddingRight = 0;
            paddingTop = ViewUtil.dp2px(20);
            paddingBottom = ViewUtil.dp2px(20);
            if (mDialogView != null) {
                ViewGroup.LayoutParams params = mDialogView.getLayoutParams();
                params.width = ViewUtil.dp2px(327);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mDialogView.setLayoutParams(params);
                mDialogView.setBackgroundResource(ResourceUtil.getDrawableId(
                        GlobalData2.getContext(), "kwai_tip_bg"));
            }
            emptyLayout.setPadding(0, 0, 0, 0);
        } else {
            paddingTop = ViewUtil.dp2px(107);
            paddingBottom = ViewUtil.dp2px(107);
            paddingLeft = ViewUtil.dp2px(24);
            paddingRight = ViewUtil.dp2px(24);
            if (mDialogView != null) {
                ViewGroup.LayoutParams params = mDialogView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mDialogView.setLayoutParams(params);
                mDialogView.setBackgroundResource(ResourceUtil.getDrawableId(
                        GlobalData2.getContext(), "kwai_tip_bg"));
            }
            // The empty layout gets 12dp top padding only in portrait. Landscape clears it to
            // zero.
            emptyLayout.setPadding(0, ViewUtil.dp2px(12), 0, 0);
        }

        if (containerFL != null) {
            containerFL.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * 设置 优惠券 列表的标题
     */
    private void setTitleInfo() {
        if (selectCouponBean == null) {
            return;
        }
        if (selectCouponBean.useCoupon) {
            String couponStrInfo = KwaiUtils.formatFenToYuan(selectCouponBean.value);
            if (isUserSelect) {
                titleTV.setText("已选择1张优惠券，将抵扣" + couponStrInfo + "元");
            } else {
                titleTV.setText("已自动选择1张优惠券，将抵扣" + couponStrInfo + "元");
            }
        } else {
            //选择了不使用优惠券
            titleTV.setText("不使用优惠券");
        }
    }

    /**
     * Toggles the empty layout against the title and list. Exactly one of the two groups is
     * visible.
     */
    private void showCouponOrEmptyLayout(boolean isEmptyList) {
        if (isEmptyList) {
            emptyLayout.setVisibility(View.VISIBLE);
            titleTV.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            titleTV.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps its own list that holds the same bean objects as dataList. isSelect changes made
     * through dataList show after notifyDataSetChanged, but rows added to dataList later do not.
     */
    public class CouponListAdapter extends BaseAdapter {
        private List<CouponBean> datas = new ArrayList<>();
        private Context mContext;

        private CouponListAdapter(Context context) {
            this.mContext = context;
        }

        public int getCount() {
            return datas.size();
        }

        public Object getItem(int position) {
            return datas.get(position);
        }

        /**
         * The row position doubles as its id, so ids are not stable across data changes.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled row and the holder stored in its tag. findViewById and setRadius
         * therefore run only once per inflated row.
         */
        public View getView(int postion, View convertView, ViewGroup parent) {
            View mView = convertView;
            if (mView == null) {
                mView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext,
                                "kwai_coupon_list_item_layout"),
                        parent, false);
            }

            CouponViewHolder viewHolder = (CouponViewHolder) mView.getTag();
            if (viewHolder == null) {
                viewHolder = new CouponViewHolder(mView);
                mView.setTag(viewHolder);
            }
            viewHolder.setData(datas.get(postion));
            return mView;
        }

        public void setDatas(List<CouponBean> beanList) {
            // A null list is ignored and the previous rows are kept.
            if (beanList != null) {
                datas.clear();
                datas.addAll(beanList);
                notifyDataSetChanged();
            }
        }

    }

    public class CouponViewHolder {

        private View rootView;

        private TextView noCouponTV;
        private TextView couponNameTV, couponDateTV, couponPriceTV, couponLimitTV;
        private TextView couponTagTV;

        private View divideLine;
        private LinearLayout leftTopTagLayout;
        private ImageView selectIV, noUseSelectIV;
        private ImageView tagImg;
        private TextView tagDescTV;
        private CornerLayout leftCornerLayout, rightCornerLayout;

        CouponViewHolder(View view) {
            this.rootView = view;
            intiView();

        }

        /**
         * Formats epoch milliseconds as "yyyy.MM.dd" in the device's default time zone. Returns ""
         * if formatting throws.
         */
        private String getDateFormat(long timeLong) {
            String formatString = "";
            try {
                Date date = new Date(timeLong);
                formatString = new SimpleDateFormat("yyyy.MM.dd").format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return formatString;
        }

        private void intiView() {
            final View convertView = rootView;
            noCouponTV = convertView.findViewById(ResourceUtil.getViewId(convertView.getContext(), "tv_no_coupon"));
            couponNameTV = convertView.findViewById(ResourceUtil.getViewId(convertView.getContext(), "tv_coupon_name"));
            couponDateTV = convertView.findViewById(ResourceUtil.getViewId(convertView.getContext(), "tv_coupon_date"));
            couponPriceTV = convertView.findViewById(ResourceUtil.getViewId(convertView.getContext(), "tv_coupon_price"));
            couponLimitTV = convertView.findViewById(ResourceUtil.getViewId(convertView.getContext(), "tv_coupon_limit"));
            selectIV = convertView.findViewById(ResourceUtil.getViewId(convertView.getContext(), "iv_select"));
            noUseSelectIV = convertView.findViewById(ResourceUtil.getViewId(convertView.getContext(), "iv_no_coupon_select"));
            couponTagTV = convertView.findViewById(ResourceUtil.getViewId(convertView.getContext(), "tv_coupon_tag"));
            divideLine = convertView.findViewById(ResourceUtil.getViewId(convertView.getContext(), "divide_line"));

            leftCornerLayout = (CornerLayout) convertView.findViewById(
                    ResourceUtil.getViewId(convertView.getContext(), "left_cornerlayout"));
            rightCornerLayout = (CornerLayout) convertView.findViewById(
                    ResourceUtil.getViewId(convertView.getContext(), "right_cornerlayout"));
            final int dp10 = ViewUtil.dp2px(10);
            final int dp5 = ViewUtil.dp2px(5);
            leftCornerLayout.setRadius(dp10, -dp5, dp10, -dp5);
            rightCornerLayout.setRadius(-dp5, dp10, -dp5, dp10);

            leftTopTagLayout = convertView.findViewById(ResourceUtil.getViewId(convertView.getContext(), "tag_layout"));
            tagImg = convertView.findViewById(ResourceUtil.getViewId(convertView.getContext(), "tag_icon"));
            tagDescTV = convertView.findViewById(ResourceUtil.getViewId(convertView.getContext(), "tv_tag_desc"));
        }

        /**
         * A null bean leaves the recycled row showing its previous contents.
         */
        public void setData(final CouponBean bean) {
            if (bean != null) {
                couponNameTV.setText(bean.title);
                final String startTime = getDateFormat(bean.effectiveTime);
                final String endTime = getDateFormat(bean.noneffectiveTime);
                couponDateTV.setText(startTime + " - " + endTime);
                couponLimitTV.setText(bean.useCondition);
                // The tag area is shown when either the icon or the text is present. The loader is
                // stored in tagImg's tag before loading starts.
                if (TextUtils.isEmpty(bean.icon) && TextUtils.isEmpty(bean.couponText)) {
                    leftTopTagLayout.setVisibility(View.GONE);
                } else {
                    leftTopTagLayout.setVisibility(View.VISIBLE);
                    tagDescTV.setText(bean.couponText);
                    UserImageLoader imageLoader =
                            new UserImageLoader(bean.icon, false, tagImg, mImageLoader);
                    tagImg.setTag(imageLoader);
                    imageLoader.load();
                }
                // By default the price is the fen value formatted as yuan plus "元". A positive
                // discountRatio replaces it with that ratio, formatted the same way, plus "折".
                String priceStr = KwaiUtils.formatFenToYuan(bean.value) + "元";
                if (bean.discountRatio > 0) {
                    priceStr = KwaiUtils.formatFenToYuan(bean.discountRatio) + "折";
                    if (bean.maxDiscountRatio > 0) { //如果有最大抵扣额度 则显示（单位 分）
                        // Integer division of fen by 100 drops the remainder: a cap of 550 fen is
                        // shown as 5 yuan. This text replaces the plain useCondition set above.
                        long value = bean.maxDiscountRatio / 100;
                        couponLimitTV.setText("可抵扣" + value + "元   " + bean.useCondition);
                    }
                }
                // Shrinks only the last character, the "元" or "折" unit, to 12 dip, because the
                // second AbsoluteSizeSpan argument is true.
                SpannableString spannableString = new SpannableString(priceStr);
                spannableString.setSpan(new AbsoluteSizeSpan(12, true),
                        priceStr.length() - 1, priceStr.length(), 0);
                couponPriceTV.setText(spannableString);

                selectIV.setSelected(bean.isSelect);
                // Both selection icons get the same state. The useCoupon branch below decides
                // which of the two is visible.
                noUseSelectIV.setSelected(bean.isSelect);
                if (!TextUtils.isEmpty(bean.tag)) {
                    // The tag is matched to "new" after trimming and lowercasing, so " NEW "
                    // chooses the first background. Any other tag text chooses the second.
                    couponTagTV.setBackgroundResource(ResourceUtil.getDrawableId(couponTagTV.getContext(),
                            bean.tag.trim().toLowerCase().equals("new") ? "kwai_coupon_item_des_bg" : "kwai_coupon_item_tag_bg"));
                    couponTagTV.setText(bean.tag);
                    couponTagTV.setVisibility(View.VISIBLE);
                } else {
                    couponTagTV.setVisibility(View.GONE);
                }
                if (bean.useCoupon) { //使用优惠券
                    leftCornerLayout.setVisibility(View.VISIBLE);
                    rightCornerLayout.setVisibility(View.VISIBLE);
                    divideLine.setVisibility(View.VISIBLE);
                    selectIV.setVisibility(View.VISIBLE);
                    noCouponTV.setVisibility(View.GONE);
                    noUseSelectIV.setVisibility(View.GONE);
                } else { //不使用优惠券
                    leftCornerLayout.setVisibility(View.GONE);
                    rightCornerLayout.setVisibility(View.GONE);
                    divideLine.setVisibility(View.GONE);
                    selectIV.setVisibility(View.GONE);
                    // Hides the tag area even if it was shown above, so the "don't use" row never
                    // shows a tag.
                    leftTopTagLayout.setVisibility(View.GONE);
                    noCouponTV.setVisibility(View.VISIBLE);
                    noUseSelectIV.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    /**
     * initView must run before showCouponOrEmptyLayout and setContainerPadding, because both use
     * the inflated views. The isEmpty check sees the list after the extra row was added, so it is
     * empty only when no coupons were parsed.
     */
    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        mActivity = activity;
        initView();

        final int orientation = mActivity.getResources().getConfiguration().orientation;
        Logger2.debug(TAG, "is land :" + (orientation == Configuration.ORIENTATION_LANDSCAPE));

        showCouponOrEmptyLayout(dataList.isEmpty());
        setContainerPadding(orientation == Configuration.ORIENTATION_LANDSCAPE);

        EventTracker.trackEventWithTraceId("allin_sdk_coupon_verification_show", couponListkShow);
    }

    @Override
    public void detachedActivity() {
        super.detachedActivity();
        // Frees the shared row image loader when the view leaves the activity.
        mImageLoader.release();
    }

    /**
     * Undoes both registrations made in the constructor, so no callbacks reach the finished view.
     */
    @Override
    public void finish() {
        super.finish();
        if (lifeCycleListener != null) {
            ActivityLifecycleManager.getInstance().
                    removeLifecycleListener(lifeCycleListener);
        }
        GameListenerManager.getInstance().removeConfigurationChangeListener(mConfigurationChangeListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View getView() {
        // Returns null until attachActivity has run initView.
        return mRootView;
    }
}
