/*
 * Shows a coupon reminder screen hosted by FrameView: a title, a coupon list, an optional message
 * or link line, a footer link, and confirm and close buttons. The constructor reads all content
 * from the Bundle, parsing the coupon list from JSON, and registers an orientation listener and an
 * activity-resume listener. attachActivity then inflates and binds the views and records a show
 * event, so getView returns null until it has run. finish unregisters both listeners and calls the
 * router entry for this view, while CouponListAdapter and CouponViewHolder render each coupon row.
 */
package com.kwai.sdk.subbus.coupon.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.business.notify.TouchEventManager;
import com.kwai.sdk.subbus.touch.bean.CouponListTouchBean.Coupon;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GameListenerManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.KwaiActivityLifecycleListener;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.SpanUtil;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.cache.BitmapLoader;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.account.usercenter.view2.UserImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponTipListView extends FrameView {
    /**
     * Bundle keys read once in the constructor. KEY_LIST_COUPON holds a JSON array of Coupon
     * objects, and KEY_JUMP_TYPE is an int defaulting to 1.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_TIP = "key_tip";
    public static final String KEY_LIST_COUPON = "key_couponList";
    public static final String KEY_JUMP_TYPE = "key_jump_type";
    public static final String KEY_H5 = "key_h5";
    public static final String KEY_H5_MESSAGE = "key_h5_message";
    public static final String KEY_MESSAGE = "key_message";
    private TextView titleTV;
    private ListView listView;
    private View mRootView;
    private TextView h5TV;
    private ImageView close_btn;

    private String title;
    private String tips;
    private String h5Url;
    private String h5Message;
    private String message;
    private ArrayList<Coupon> couponList;
    private int jumpType;
    /**
     * Registered in the constructor and removed in finish, so a view that is never finished stays
     * registered with the singleton manager.
     */
    private  final  KwaiActivityLifecycleListener.ActivityLifecycleAdapter lifeCycleListener;

    private RelativeLayout containerFL;
    /**
     * Vertical padding last applied to containerFL: 22dp in landscape, otherwise 0.
     */
    private int padding;
    /**
     * One loader is shared by every row holder, so tag icons across rows go through the same
     * loader, which is created with a size argument of 10 * 1024 * 1024.
     */
    private final BitmapLoader mImageLoader;

    private final GameListenerManager.ConfigurationChangeListener mConfigurationChangeListener;




    private TextView txFooter;

    public CouponTipListView(Activity activity, Bundle data) {
        super(activity,data);
        String couponList = data.getString(KEY_LIST_COUPON);
        // An absent or empty string skips parsing. The JSON literal null makes Gson return null,
        // which the next check replaces with an empty list. Malformed JSON is not caught here, so
        // Gson's exception leaves the constructor.
        if(!TextUtils.isEmpty(couponList)){
            Gson gson = new Gson();
            this.couponList = gson.fromJson(couponList,new TypeToken<List<Coupon>>(){}.getType());
        }
        if(this.couponList==null){
            this.couponList = new ArrayList<>();
        }

        // The default title is built after the null fallback, so the count is always valid. Three
        // coupons with no KEY_TITLE give "你有3张优惠卷待使用". Bundle.getString also returns the default
        // when the stored value is null, so these fields are never null.
        this.title  = data.getString(KEY_TITLE,"你有" + this.couponList.size() + "张优惠卷待使用");
        this.tips  = data.getString(KEY_TIP,"");
        this.h5Url  = data.getString(KEY_H5,"");
        this.h5Message  = data.getString(KEY_H5_MESSAGE,"");
        this.message  = data.getString(KEY_MESSAGE,"");
        this.jumpType  = data.getInt(KEY_JUMP_TYPE,1);

        // Recomputes the container padding on each orientation change. setContainerPadding checks
        // containerFL for null, so a change before initView only records the padding.
        mConfigurationChangeListener = new GameListenerManager.ConfigurationChangeListener() {
            @Override
            public void onConfigurationChanged(Activity activity, Configuration newConfig) {
                boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
                setContainerPadding(isLandscape);
            }
        };

        // Redraws the list each time an activity resumes. listView is null until initView has run,
        // and the cast relies on initView always installing a CouponListAdapter.
        lifeCycleListener = new KwaiActivityLifecycleListener.ActivityLifecycleAdapter(){
            @Override
            public void onResume(Activity activity) {
                if(listView!=null){
                    ((CouponListAdapter)listView.getAdapter()).notifyDataSetChanged();
                }
            }
        };

        mImageLoader = new BitmapLoader(GlobalData2.getContext(), 10 * 1024 * 1024);
        // Both listeners are registered before any view exists; the callbacks above guard against
        // that.
        GameListenerManager.getInstance().addConfigurationChangeListener(mConfigurationChangeListener);
        ActivityLifecycleManager.getInstance().addLifecycleListener(lifeCycleListener);
    }

    /**
     * Needs mActivity, which attachActivity assigns just before calling this; every view id is
     * resolved by name through ResourceUtil.
     */
    private void initView() {
        mRootView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, "kwai_coupon_tip_list_layout"), null);
        containerFL = (RelativeLayout) mRootView.findViewById(ResourceUtil.getId(mActivity, "fl_container"));
        titleTV = (TextView) mRootView.findViewById(ResourceUtil.getId(mActivity, "tv_title"));
        txFooter = (TextView) mRootView.findViewById(ResourceUtil.getId(mActivity, "tx_footer"));
        listView = (ListView) mRootView.findViewById(ResourceUtil.getId(mActivity, "lv_listview"));
        h5TV = (TextView) mRootView.findViewById(ResourceUtil.getId(mActivity, "tv_h5_message"));
        close_btn  = (ImageView) mRootView.findViewById(ResourceUtil.getId(mActivity, "close_btn"));
        close_btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        // The link line is shown only when both h5Message and h5Url are set; otherwise the plain
        // message is shown, and when that is empty too the line is hidden. The text passed in is
        // message followed by h5Message wrapped in && markers, and the listener opens h5Url
        // through TouchEventManager using jumpType and title.
        if(!h5Message.isEmpty() && !h5Url.isEmpty()){
            SpannableStringBuilder ssb = SpanUtil.createLinkText(message + "&&"+h5Message+"&&", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TouchEventManager.getInstance().openPage(jumpType, title, h5Url);
                }
            });
            // LinkMovementMethod lets the TextView deliver taps to the clickable spans. A
            // transparent highlight stops a pressed link from leaving a coloured background.
            h5TV.setMovementMethod(LinkMovementMethod.getInstance());
            h5TV.setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent));
            h5TV.setText(ssb);
        }else if(!message.isEmpty()){
            h5TV.setText(message);
        }else{
            h5TV.setVisibility(View.GONE);
        }

        CouponListAdapter adapter = new CouponListAdapter(mActivity);
        setTitleInfo();
        // setDatas copies the items into the adapter's own list, so later changes to couponList do
        // not reach the adapter.
        adapter.setDatas(couponList);
        listView.setAdapter(adapter);
        // No configuration event has arrived yet, so landscape is inferred from the current
        // display: a display 2400 wide and 1080 high counts as landscape.
        DisplayMetrics dm = mRootView.getResources().getDisplayMetrics();
       setContainerPadding(dm.widthPixels > dm.heightPixels);

        setFooterInfo();

        ((TextView) mRootView.findViewById(ResourceUtil.getId(mActivity, "tv_confirm"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm records a click event with an empty traceId and type "1", then closes
                // the view through the same finish as the close button.
                HashMap<String, String> map = new HashMap<>();
                        map.put("traceId", "");
                        map.put("type", "1");
                        EventTracker.trackEvent("allin_sdk_coupon_reminder_click", map);

                        finish();
            }
        });


    }
    /**
     * padding is reset to 0 first so that a switch back to portrait clears the landscape value.
     * Only top and bottom are padded.
     */
    private void setContainerPadding(boolean isLandscape){
         padding = 0;
        if (isLandscape) {
            padding = ViewUtil.dp2px(22);
        }
        if(containerFL!=null)
        containerFL.setPadding(0, padding, 0, padding);
    }
    /**
     * An empty tips value hides the footer. Otherwise the tapped link opens the user centre and
     * then closes this view.
     */
    private void setFooterInfo() {
        if (!TextUtils.isEmpty(tips)) {
            txFooter.setMovementMethod(LinkMovementMethod.getInstance());
            txFooter.setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent));
            txFooter.setText(SpanUtil.createLinkText(tips, new View.OnClickListener() {
                @Override
                public void onClick(View widget) {
                    KwaiSdk.showUserCenter();
                    finish();
                }
            }));
        } else {
            txFooter.setVisibility(View.GONE);
        }
    }

    private void setTitleInfo() {
        // The title goes through the same link helper with a null listener, so the text is styled
        // by SpanUtil without a click action here.
        SpannableStringBuilder ssb = SpanUtil.createLinkText(title, null);
        titleTV.setText(ssb);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // Assigned before initView because every resource lookup and inflate there uses mActivity.
        // The show event is recorded on each attach, with type "1" like the click event.
        mActivity = activity;

        initView();

        HashMap<String,String> map = new HashMap<>();
                map.put("traceId","");
                map.put("type","1");
                EventTracker.trackEvent("allin_sdk_coupon_reminder_show",map);
    }

    @Override
    public void finish() {
        // Unregisters both listeners so the callbacks stop reaching this view, then calls
        // callbackUnRemove with an empty string on the router entry "view_coupon_tip_list".
        super.finish();
        if(lifeCycleListener!=null){
            ActivityLifecycleManager.getInstance().removeLifecycleListener(lifeCycleListener);
        }
        if(mConfigurationChangeListener!=null){
            GameListenerManager.getInstance().removeConfigurationChangeListener(mConfigurationChangeListener);
        }
        KwaiRouter.getInstance().get("view_coupon_tip_list").callbackUnRemove("");

    }

    @Override
    public View getView() {
        // Null until attachActivity has run initView.
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isFinishInLogout() {
        return true;
    }

    /**
     * Holds its own copy of the coupons, filled only through setDatas. Row positions double as
     * item ids.
     */
    public class CouponListAdapter extends BaseAdapter {
        private List<Coupon> datas;
        private Context mContext;
        private CouponListAdapter(Context context) {
            datas = new ArrayList<>();
            mContext = context;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Recycled rows keep their CouponViewHolder in the view tag, so findViewById and the
            // CornerLayout setup run once per inflated row, not once per bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "kwai_coupon_tip_list_item_layout"),
                        parent, false);
            }
            CouponViewHolder viewHolder = (CouponViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new CouponViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            viewHolder.setData(datas.get(i));
            return convertView;
        }

        public void setDatas(List<Coupon> datas) {
            // A null list is ignored and the current items stay. Otherwise the list is replaced
            // wholesale and the ListView is told to refresh.
            if (datas != null) {
                this.datas.clear();
                this.datas.addAll(datas);
                notifyDataSetChanged();
            }
        }
    }

    public class CouponViewHolder {
        private View rootView;

        private TextView couponNameTV;
        private TextView couponDateTV;
        private TextView couponPriceTV;
        private TextView couponLimitTV;

        private TextView couponTagTV;
        private CornerLayout leftCornerLayout;
        private CornerLayout rightCornerLayout;
        private LinearLayout leftTopTagLayout;
        private ImageView tagImg;
        private TextView tagDescTV;

        CouponViewHolder(View v) {
            rootView = v;
            intiView();
        }

        private void intiView() {
            couponNameTV = (TextView) rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "tv_coupon_name"));
            couponDateTV = (TextView) rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "tv_coupon_date"));
            couponPriceTV = (TextView) rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "tv_coupon_price"));
            couponLimitTV = (TextView) rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "tv_coupon_limit"));
            leftCornerLayout = (CornerLayout) rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "left_cornerlayout"));
            rightCornerLayout = (CornerLayout) rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "right_cornerlayout"));
            couponTagTV = (TextView) rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "tx_des"));
            // Example: 10dp radius and 5dp notch. The left half is rounded at top-left and
            // top-right and notched at bottom-left and bottom-right; the right half is the
            // reverse. The paddings stay at their default 0, so each notch centre sits exactly on
            // its corner and erases a 5dp quarter-disc there.
            int radiusValue = 10;
            int radiusPaddingValue = 5;
            int radiusdp =  ViewUtil.dp2px(radiusValue);
            int radiusPaddingdp =  ViewUtil.dp2px(radiusPaddingValue);
            leftCornerLayout.setRadius(radiusdp,-radiusPaddingdp,radiusdp,-radiusPaddingdp);
            rightCornerLayout.setRadius(-radiusPaddingdp,radiusdp,-radiusPaddingdp,radiusdp);

            leftTopTagLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "tag_layout"));
            tagImg = (ImageView) rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "tag_icon"));
            tagDescTV = (TextView) rootView.findViewById(ResourceUtil.getId(rootView.getContext(), "tv_tag_desc"));
        }

        public void setData(Coupon data) {
            // A null coupon returns early, so a recycled row keeps showing whatever it was last
            // bound to.
            if (data == null) {
                return;
            }
            // The tag area is hidden only when both icon and tag text are empty. Otherwise the
            // icon load starts, and the UserImageLoader is stored as the ImageView's tag.
            if(TextUtils.isEmpty(data.getIcon()) &&
                    TextUtils.isEmpty(data.getTagText())){
                leftTopTagLayout.setVisibility(View.GONE);
            }
            else {
                leftTopTagLayout.setVisibility(View.VISIBLE);
                tagDescTV.setText(data.getTagText());
                UserImageLoader imageLoader = new  UserImageLoader( data.getIcon(), false, tagImg, mImageLoader);
                tagImg.setTag(imageLoader);
                imageLoader.load();
            }

            couponNameTV.setText(data.getTitle());
            couponDateTV.setText(data.getEffectiveTime());
            couponLimitTV.setText(data.getUseCondition());
            // postValuesText takes priority over preValueText, and only the affix is set to 12dp
            // (AbsoluteSizeSpan with dip true). Example: price "10" with post text "元" gives "10元"
            // with the span over index 2 to 3. Pre text "¥" instead gives "¥10" with the span over
            // index 0 to 1.
            String price = String.valueOf(data.getValue());
            SpannableString ssPrice = new SpannableString(price);
            if (!TextUtils.isEmpty(data.getPostValuesText())) {
                String addPrefix = price + data.getPostValuesText();
                ssPrice = new SpannableString(addPrefix);
                int startIndex = addPrefix.indexOf(data.getPostValuesText());
                int endIndex = addPrefix.length();
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
                ssPrice.setSpan(span, startIndex, endIndex, 0);
            }else if(!TextUtils.isEmpty(data.getPreValueText())){
                String addPrefix = data.getPreValueText() + price ;
                ssPrice = new SpannableString(addPrefix);
                int startIndex = addPrefix.indexOf(data.getPreValueText());
                int endIndex = addPrefix.indexOf(data.getPreValueText()) + data.getPreValueText().length();
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
                ssPrice.setSpan(span, startIndex, endIndex, 0);
            }
            couponPriceTV.setText(ssPrice);


            if (!TextUtils.isEmpty(data.getTag())) {
                // The tag is compared after trim and lowercasing, so " New " selects
                // kwai_coupon_item_des_bg. Any other non-empty tag gets kwai_coupon_item_tag_bg,
                // and the original untrimmed text is still what is displayed.
                couponTagTV.setBackgroundResource(ResourceUtil.getDrawableId(couponTagTV.getContext(),  data.getTag().trim().toLowerCase().equals("new")? "kwai_coupon_item_des_bg" : "kwai_coupon_item_tag_bg"));
                couponTagTV.setText(data.getTag());
                couponTagTV.setVisibility(View.VISIBLE);
            } else {
                couponTagTV.setVisibility(View.GONE);
            }
        }
    }
}
