/*
 * Payment cashier screen hosted as a FrameView. The constructor reads the product name, price,
 * desk info and a statistics type from the Bundle, and reports failure at once when no pay channel
 * exists. attachActivity then builds the views, fills in the prices and logs the page show; that
 * order matters because setData writes into views created by initView. Every outcome goes back
 * through the view_game_cashier router callback: SUCCESS with the order JSON from the pay button,
 * CANCEL from close or back. The single CashierDeskInfo instance is shared with the channel
 * adapter and the coupon picker callback, so choosing a channel or coupon mutates it in place.
 */
package com.kwai.sdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.sdk.business.notify.TouchEvent;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.DialogUtils;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterResult;
import com.kwai.sdk.pay.appcheck.PayCommonUtil;
import com.kwai.sdk.pay.model.CashierDeskInfo;
import com.kwai.sdk.pay.model.PayChannel;
import com.kwai.sdk.subbus.account.usercenter.view2.UserImageLoader;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CashierDeskView extends FrameView {

    private View rootView;
    private TextView payButton;
    private ListView payListView;

    private RelativeLayout landExternalLayout;
    private RelativeLayout externalLayout;
    private CashierCouponView couponView;
    private TextView productNameView;
    private TextView productNameLandView;
    private TextView productPriceView;
    private TextView productPriceLandView;

    /**
     * Default empty info used when no Bundle is passed; a Bundle replaces it with the parcelled
     * desk_info.
     */
    private CashierDeskInfo deskInfo = new CashierDeskInfo(null, null);
    private String productName = "";
    private int productPrice;
    /**
     * Fixed at construction by whether a coupon was preselected. It decides whether a coupon row
     * is built at all, and clearing the coupon later does not change it.
     */
    private boolean hasSelectedCoupon;
    private boolean isLandscape;
    private int statisticsType;

    /**
     * Shared stats map holding only the type key; it is sent with the page-show and coupon-pick
     * events.
     */
    private final Map<String, String> statsParams = new HashMap<>();

    public CashierDeskView(Activity activity, Bundle data) {
        super(activity, data);
        if (data != null) {
            productName = data.getString("product_name");
            productPrice = data.getInt("product_price");
            deskInfo = data.getParcelable("desk_info");
            statisticsType = data.getInt("key_statics_type");
            Logger2.debug("CashierDeskView", "mCashierDeskInfo : " + deskInfo);
            // A preselected coupon is what makes initView build the coupon row later.
            if (deskInfo.getSelectedCoupon() != null) {
                hasSelectedCoupon = true;
            }
            List<PayChannel> payChannels = deskInfo.getPayChannels();
            // With no channels the caller is told FAIL and the view finishes; returning early
            // skips the orientation and stats setup below.
            if (payChannels == null || payChannels.size() == 0) {
                KwaiRouter.getInstance().get("view_game_cashier").callback(
                        new KwaiRouterResult(KwaiRouterResult.FAIL,
                                "无支付方式").toString());
                finish();
                return;
            }
        }
        // Orientation is sampled once here; the layout choices in initView and setData rely on
        // this snapshot.
        int currentOrientation = mActivity.getResources().getConfiguration().orientation;
        isLandscape = currentOrientation == Configuration.ORIENTATION_LANDSCAPE;

        statsParams.put("type", String.valueOf(statisticsType));
    }

    private void initView() {
        // Inflated without a parent; getView hands this root to the host.
        rootView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, "kwai_game_cashier_view"), null);
        landExternalLayout = rootView.findViewById(ResourceUtil.getId(mActivity, "rl_land_external"));
        externalLayout = rootView.findViewById(ResourceUtil.getId(mActivity, "rl_external"));
        View llContainer = rootView.findViewById(ResourceUtil.getId(mActivity, "ll_container"));
        View middle_ll = rootView.findViewById(ResourceUtil.getId(mActivity, "middle_ll"));
        int padding;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        }
        // In landscape the middle section takes the remaining space: height 0 plus weight 1 lets
        // its LinearLayout parent give it the leftover room.
        if (isLandscape) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) middle_ll.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.weight = 1;
            middle_ll.setLayoutParams(layoutParams);
        }

        // Landscape with a coupon: vertical padding is 10.6% of screen height, e.g. 1080 px gives
        // (int) 114.48 = 114. The coupon row is pinned to the bottom of the landscape side panel,
        // which is shown in place of the portrait external layout.
        if (hasSelectedCoupon && isLandscape) {
            padding = (int) (ViewUtil.getScreenHeight(mActivity) * 0.106);
            llContainer.setPadding(0, padding, 0, padding);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) middle_ll.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.weight = 1;
            middle_ll.setLayoutParams(layoutParams);

            couponView = new CashierCouponView(mActivity);
            RelativeLayout.LayoutParams parcot = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            parcot.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            landExternalLayout.addView(couponView, parcot);
            landExternalLayout.setVisibility(View.VISIBLE);
            externalLayout.setVisibility(View.GONE);
            View title = rootView.findViewById(ResourceUtil.getId(mActivity, "pay_des"));
            title.setBackgroundResource(0);
        } else if (hasSelectedCoupon){
            // Portrait with a coupon: padding is 4.8% of screen height, e.g. 2340 px gives (int)
            // 112.32 = 112. The coupon row is inserted at index 1, right after the container's
            // first child.
            padding = (int) (ViewUtil.getScreenHeight(mActivity) * 0.048);
            llContainer.setPadding(0, padding, 0, padding);
            landExternalLayout.setVisibility(View.GONE);
            externalLayout.setVisibility(View.VISIBLE);
            LinearLayout container = rootView.findViewById(ResourceUtil.getId(mActivity, "rl_casier"));
            couponView = new CashierCouponView(mActivity);
            container.addView(couponView, 1);
        } else {
            // Without a preselected coupon no coupon row exists, so couponView stays null and
            // setData shows the unreduced price on the button.
            padding = (int) (ViewUtil.getScreenHeight(mActivity) * 0.048);
            llContainer.setPadding(0, padding, 0, padding);
            landExternalLayout.setVisibility(View.GONE);
            externalLayout.setVisibility(View.VISIBLE);
        }
        // Tapping the coupon row opens the picker and logs the click with the shared type
        // parameter.
        if (couponView != null) {
            couponView.setSelectCouponListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.debug("CashierDeskView", " selectCoupon");
                    openCouponList();
                    EventTracker.trackEventWithTraceId("allin_sdk_coupon_pick_button_click", statsParams);
                }
            });
        }

        ImageView closeButton = rootView.findViewById(ResourceUtil.getId(mActivity, "iv_close"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null coupon, or one not expiring within 24 hours, gets a leave-confirmation
                // dialog; a coupon about to expire instead opens the expiry reminder screen.
                if (!PayCommonUtil.isCouponExpiringSoon(deskInfo.getSelectedCoupon())) {
                    AtomicInteger productState = new AtomicInteger();
                    // state is 1 when a coupon is selected and 2 when none is; the same params
                    // travel with every dialog event.
                    productState.set(deskInfo.getSelectedCoupon() == null ? 2 : 1);
                    final Map<String, String> params = new HashMap<>();
                    params.put("state", String.valueOf(productState.get()));
                    params.put("type", String.valueOf(statisticsType));
                    EventTracker.trackEventWithTraceId("allin_sdk_pay_reconfirmation_show", params);
                    DialogUtils.showCustomDialog("提示", "真的要放弃支付吗？", "继续支付", "狠心离开",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Continuing only logs the event; this listener does not
                                    // finish the cashier.
                                    EventTracker.trackEventWithTraceId("allin_sdk_pay_reconfirmation_pay", params);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Leaving and closing the dialog behave alike: both report
                                    // CANCEL to the caller and finish the view, and differ only in
                                    // the logged event.
                                    EventTracker.trackEventWithTraceId("allin_sdk_pay_reconfirmation_leave", params);
                                    KwaiRouter.getInstance().get("view_game_cashier").callback(
                                            new KwaiRouterResult(KwaiRouterResult.CANCEL,
                                                    "用户取消").toString());
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventTracker.trackEventWithTraceId("allin_sdk_pay_reconfirmation_close", params);
                                    KwaiRouter.getInstance().get("view_game_cashier").callback(
                                            new KwaiRouterResult(KwaiRouterResult.CANCEL,
                                                    "用户取消").toString());
                                    finish();
                                }
                            });
                } else {
                    Gson gson = new Gson();
                    KwaiRouter.getInstance().get("view_coupon_tiem_left")
                            .with("coupon_info", gson.toJson(deskInfo.getSelectedCoupon()))
                            .with("key_statics_type", statisticsType)
                            .request(new KwaiRouter.RouterResponse() {
                                @Override
                                public void handleResponse(String result) {
                                    // Only a close result ends the cashier with CANCEL; any other
                                    // result leaves it open.
                                    if ("close".equals(result)) {
                                        KwaiRouter.getInstance().get("view_game_cashier").callback(
                                                new KwaiRouterResult(KwaiRouterResult.CANCEL,
                                                        "用户取消").toString());
                                        finish();
                                    }
                                }
                            });
                }
            }
        });

        // Both the portrait and the landscape name and price views are looked up; setData picks
        // which pair to fill.
        productNameView = rootView.findViewById(ResourceUtil.getId(mActivity, "tv_product_name"));
        productNameLandView = rootView.findViewById(ResourceUtil.getId(mActivity, "tv_product_name_land"));
        productPriceView = rootView.findViewById(ResourceUtil.getId(mActivity, "tv_product_price"));
        productPriceLandView = rootView.findViewById(ResourceUtil.getId(mActivity, "tv_product_price_land"));


        payButton = rootView.findViewById(ResourceUtil.getId(mActivity, "tv_pay"));
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "1");
                // Tapping pay dereferences getSelectedChannel(), so a channel must be selected.
                // Each known channel type maps to a fixed pay_mode code, and other types send the
                // event without pay_mode.
                if ("ALIPAY".equals(deskInfo.getSelectedChannel().getType())) {
                    params.put("pay_mode", "2");
                } else if ("UNION_PAY".equals(deskInfo.getSelectedChannel().getType())) {
                    params.put("pay_mode", "4");
                } else if ("WECHAT".equals(deskInfo.getSelectedChannel().getType())) {
                    params.put("pay_mode", "1");
                }
                EventTracker.trackEventWithTraceId("allin_sdk_pay_button_click", params);
                // The cashier does not pay itself: it returns the order JSON as SUCCESS data to
                // the caller of the route and closes.
                String jsonString = deskInfo.getOrderJson();
                Logger2.debug("CashierDeskView", " jsonString : " + jsonString);
                KwaiRouter.getInstance().get("view_game_cashier").callback(
                        new KwaiRouterResult(KwaiRouterResult.SUCCESS,
                                null).setData(jsonString).toString());
                finish();
            }
        });
        payListView = rootView.findViewById(ResourceUtil.getId(mActivity, "pay_listview"));
        // The adapter receives the same deskInfo object, so the channel chosen in the list is the
        // one the pay button reads.
        PayModeAdapter adapter = new PayModeAdapter(mActivity );
        adapter.setDeskInfo(deskInfo);
        payListView.setAdapter(adapter);
    }

    /**
     * Fills the product name, original price and pay button text. It runs once after initView and
     * again after each coupon pick, so it assumes all views already exist.
     */
    private void setData() {
        // Example: a price of 600 with an applied coupon worth 100 gives finalPrice 500; the
        // product row still shows 600 and only the pay button shows 500.
        int finalPrice = productPrice;
        if (couponView != null) {
            finalPrice = couponView.applyCoupon(deskInfo.getSelectedCoupon(), productPrice);
        }
        // Landscape with a coupon fills the landscape views, sizes the currency sign at 16 dp and
        // bolds the whole price; every other case fills the portrait views with a 12 dp sign and
        // no bold.
        if (isLandscape && hasSelectedCoupon) {
            productNameLandView.setText(productName);
            String price = "￥" + KwaiUtils.formatFenToYuan(productPrice);
            SpannableString spannableString = new SpannableString(price);
            int start = price.indexOf("￥");
            int end = start + 1;
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), start, end, 0);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), price.indexOf("￥"), price.length(), 0);
            productPriceLandView.setText(spannableString);
        } else {
            productNameView.setText(productName);
            String price = "￥" + KwaiUtils.formatFenToYuan(productPrice);
            SpannableString spannableString = new SpannableString(price);
            int start = price.indexOf("￥");
            int end = start + 1;
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), start, end, 0);
            productPriceView.setText(spannableString);
        }



        // Button spans: the currency sign is 12 dp, everything from the sign onward is bold, and
        // the digits after it are 18 dp.
        String payButtonText = "确认支付  ￥" + KwaiUtils.formatFenToYuan(finalPrice);
        SpannableString payButtonText1 = new SpannableString(payButtonText);
        int start = payButtonText.indexOf("￥");
        int end = start + 1;
        payButtonText1.setSpan(new AbsoluteSizeSpan(12, true), start, end, 0);
        payButtonText1.setSpan(new StyleSpan(Typeface.BOLD), payButtonText.indexOf("￥"), payButtonText.length(), 0);
        payButtonText1.setSpan(new AbsoluteSizeSpan(18, true), payButtonText.indexOf("￥") + 1,
                payButtonText.length(), 0);
        payButton.setText(payButtonText1);
    }

    /**
     * Opens the picker only when the desk info has coupons. The list goes out as JSON with a
     * TypeToken so Gson keeps the generic element type, together with the selected id, or an empty
     * string when none is selected.
     */
    private void openCouponList() {
        if (deskInfo.getCouponList() != null && !deskInfo.getCouponList().isEmpty()) {
            Gson gson = new Gson();
            String selectCouponId = deskInfo.getSelectedCoupon() != null ? deskInfo.getSelectedCoupon().id : "";
            KwaiRouter.getInstance().get("view_coupon_list")
                    .with("product_coupon", gson.toJson(deskInfo.getCouponList(),  new TypeToken<List<CouponBean>>(){}.getType()))
                    .with("select_coupon", selectCouponId)
                    .with("key_statics_type", statisticsType)
                    .request(new KwaiRouter.RouterResponse() {
                        @Override
                        public void handleResponse(String result) {
                            // An empty result changes nothing. A returned coupon with useCoupon
                            // set is selected by id; otherwise the selection is cleared. setData
                            // then recomputes the coupon row and the pay button price.
                            if (!TextUtils.isEmpty(result)) {
                                Gson gson = new Gson();
                                CouponBean selectedCoupon = gson.fromJson(result, CouponBean.class);
                                if (selectedCoupon != null && couponView != null) {
                                    if (selectedCoupon.useCoupon) {
                                        deskInfo.setSelectedCouponId(selectedCoupon.id);
                                    } else {
                                        deskInfo.clearSelectedCoupon();
                                    }
                                    setData();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // mActivity is set before initView, which inflates views and reads screen metrics through
        // it.
        mActivity = activity;
        initView();
        setData();
        EventTracker.trackEventWithTraceId("allin_pay_page_show", statsParams);
    }

    @Override
    public boolean onBackPressed() {
        // Back reports CANCEL with no message and returns true; no confirmation dialog is shown on
        // this path.
        KwaiRouter.getInstance().get("view_game_cashier").callback(
                new KwaiRouterResult(KwaiRouterResult.CANCEL,
                        null).toString());
        return true;
    }

    /**
     * Lists the pay channels and tracks the selection through the shared CashierDeskInfo rather
     * than through state of its own.
     */
    public class PayModeAdapter extends BaseAdapter {
        private Context context;

        private List<PayChannel> payModes = new ArrayList<>();
        private CashierDeskInfo deskInfo;

        private PayModeAdapter(Context context) {
            this.context = context;
        }

        public void setDeskInfo(CashierDeskInfo deskInfo) {
            this.deskInfo = deskInfo;
            // The channels are copied into the adapter's own list; a null channel list keeps the
            // previous items.
            if (deskInfo.getPayChannels() != null) {
                payModes.clear();
                payModes.addAll(deskInfo.getPayChannels());
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return payModes.size();
        }

        @Override
        public Object getItem(int position) {
            return payModes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a holder is created once per inflated view and kept in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,
                        "kwai_game_cashier_item"), parent, false);
            }
            ProviderViewHolder providerViewHolder = (ProviderViewHolder) convertView.getTag();
            if (providerViewHolder == null) {
                providerViewHolder = new ProviderViewHolder(convertView);
                convertView.setTag(providerViewHolder);
            }
            final PayChannel channel = payModes.get(position);
            // The checked row is found by reference equality, so the selected channel must be the
            // same instance held in the channel list.
            providerViewHolder.bind(channel, deskInfo.getSelectedChannel() == channel);

            // The listener is reset on each bind because a recycled row may now show a different
            // channel.
            providerViewHolder.checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the channel that is already selected does nothing and logs nothing.
                    if (channel == deskInfo.getSelectedChannel()) {
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "1");
                    if ("ALIPAY".equals(channel.getType())) {
                        params.put("pay_mode", "2");
                    } else if ("UNION_PAY".equals(channel.getType())) {
                        params.put("pay_mode", "4");
                    } else if ("WECHAT".equals(channel.getType())) {
                        params.put("pay_mode", "1");
                    }
                    EventTracker.trackEventWithTraceId("allin_pay_mode_select", params);
                    deskInfo.setSelectedChannel(channel);
                    // Rebinding every row moves the checked state from the old channel to the new
                    // one.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the icon, name and check views of one channel row.
     */
    public static class ProviderViewHolder {

        private final View itemView;
        private ImageView providerIcon;
        private TextView providerName;
        private ImageView checkButton;


        ProviderViewHolder(final View itemView) {
            this.itemView = itemView;
            bindViews();
        }

        private void bindViews() {
            providerIcon = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "provider_icon"));
            providerName = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "provider_name"));
            checkButton = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "check_btn"));
        }

        public void bind(PayChannel item, boolean isChecked) {
            UserImageLoader loader;
            // For each known type, a non-empty icon URL is loaded through UserImageLoader, which
            // is kept as the icon's tag; an empty URL falls back to the bundled drawable for that
            // type.
            if ("ALIPAY".equals(item.getType())) {
                if (!TextUtils.isEmpty(item.getIconUrl())) {
                    loader = new UserImageLoader(item.getIconUrl(), false,
                            providerIcon, TouchEvent.diskCache);
                    providerIcon.setTag(loader);
                    loader.load();
                } else {
                    providerIcon.setImageResource(ResourceUtil.getDrawableRes(itemView.getContext(),
                            "kwai_icon_pay_alipay"));
                }
            } else if ("WECHAT".equals(item.getType())) {
                if (!TextUtils.isEmpty(item.getIconUrl())) {
                    loader = new UserImageLoader(item.getIconUrl(), false,
                            providerIcon, TouchEvent.diskCache);
                    providerIcon.setTag(loader);
                    loader.load();
                } else {
                    providerIcon.setImageResource(ResourceUtil.getDrawableRes(itemView.getContext(),
                            "kwai_icon_pay_wechat"));
                }
            } else if ("UNION_PAY".equals(item.getType())) {
                if (!TextUtils.isEmpty(item.getIconUrl())) {
                    loader = new UserImageLoader(item.getIconUrl(), false,
                            providerIcon, TouchEvent.diskCache);
                    providerIcon.setTag(loader);
                    loader.load();
                } else {
                    providerIcon.setImageResource(ResourceUtil.getDrawableRes(itemView.getContext(),
                            "kwai_icon_pay_union"));
                }
            }

            providerName.setText(item.getName());

            // The check button's selected state marks the channel currently chosen in the shared
            // desk info.
            if (isChecked) {
                checkButton.setSelected(true);
            } else {
                checkButton.setSelected(false);
            }
        }

    }

}
