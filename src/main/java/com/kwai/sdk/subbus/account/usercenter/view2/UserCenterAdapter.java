/*
 * Backs a list of user-center tabs, all using one row layout. getView reuses row views and their
 * ViewHolder and binds each TabItemBean: icon, title, red-dot count, checked background and click
 * handling. For items not yet reported, it tracks a one-time <tabKey>_show event when the row is
 * attached to a window. Icons load through UserImageLoader, whose instance is kept in the icon
 * view's tag so a recycled row can cancel the previous load. setItems replaces the list and
 * refreshes it; clearRedDots resets the checked flag of every item.
 */
package com.kwai.sdk.subbus.account.usercenter.view2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.cache.BitmapLoader;
import com.kwai.sdk.subbus.account.bean.UserCenterBean.TabsBean.TabItemBean;
import com.kwai.sdk.subbus.account.listener.OnTabSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserCenterAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter's own list; setItems replaces its contents but never the reference.
     */
    private final List<TabItemBean> items = new ArrayList<>();
    private OnTabSelectedListener listener;
    private final BitmapLoader imageLoader;

    public UserCenterAdapter(Context context,BitmapLoader imageLoader,OnTabSelectedListener listener){
        this.context = context;
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are not used; every position returns 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // A single row type, so any convertView can be reused for any position.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){//没可用的item view 创建一个
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"kwai_usercenter_item"),parent,false);
        }

        // The holder lives in the view's tag, so the findViewById lookups run once per inflated
        // row.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if(holder == null){
            holder = new ViewHolder(convertView,imageLoader);
            convertView.setTag(holder);
        }
        final TabItemBean item = items.get(position);
        holder.bind(item,position,listener);

        // Items already reported get no listener; the flag is checked again at attach time in case
        // another row reported the same item in the meantime.
        if(!item.isReport()){
            convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The listener removes itself on its first attach, so each registration fires
                    // at most once.
                    v.removeOnAttachStateChangeListener(this);
                   // The item bound to this row is used at attach time, so the event goes to that
                   // item even if setItems changed the list.
                   TabItemBean target = item;
                   if(target.isReport()){
                       return;
                   }
                    // The event name is the tab key plus "_show"; a key of gift, for example,
                    // gives gift_show.
                    EventTracker.trackEvent(target.getTabKey() + "_show",Collections.EMPTY_MAP);
                    // Marking the bean makes later getView calls skip the listener for this item.
                    target.setReport(true);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }

        return convertView;
    }

    public void setItems(List<TabItemBean> data){
        // Clearing and refilling keeps the same list instance that getCount and getView read.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Only the model flags change here; rows show the new state once they are bound again.
     */
    public void clearRedDots(){
        for(TabItemBean item : items){
            item.setChecked(false);
        }
    }

    /**
     * Caches the three row views and binds a TabItemBean into them.
     */
    public static class ViewHolder{
        private final View itemView;
        private ImageView iconView;
        private TextView nameView;
        private TextView redHotView;

        private final BitmapLoader imageLoader;

        ViewHolder(View view,BitmapLoader imageLoader){
            itemView = view;
            this.imageLoader = imageLoader;
            bindViews();
        }

        private void bindViews(){
            iconView = itemView.findViewById(ResourceUtil.getId(itemView.getContext(),"item_icon"));
            nameView = itemView.findViewById(ResourceUtil.getId(itemView.getContext(),"item_name"));
            redHotView = itemView.findViewById(ResourceUtil.getId(itemView.getContext(),"item_redhot"));
        }


        public void bind(final TabItemBean item,final int position,final OnTabSelectedListener listener){
            // The local or default drawable is set first, so the row shows an icon while any
            // remote load is running.
            if(!TextUtils.isEmpty(item.getLocalResId())){
                iconView.setImageResource(ResourceUtil.getDrawableId(GlobalData2.getContext(),item.getLocalResId()));
            }else{
                iconView.setImageResource(ResourceUtil.getDrawableId(iconView.getContext(),"kwai_usercenter_defalut_icon"));
            }
             List<String> iconUrls = item.getIconUrls();
            // A new loader's constructor cancels the loader found in the icon's tag; it then
            // replaces that tag before loading starts.
            if(iconUrls != null && iconUrls.size() > 0){
                UserImageLoader loader = new UserImageLoader(iconUrls,false,iconView,imageLoader);
                iconView.setTag(loader);
                loader.load();

            }else if(iconView.getTag() != null && iconView.getTag() instanceof UserImageLoader){//重用的图件
                // With no URLs, a loader left over from the row's previous item is cancelled, so
                // its bitmap cannot replace the drawable set above.
                UserImageLoader lastLoader = (UserImageLoader) iconView.getTag();
                lastLoader.cancel();
            }
            nameView.setText(item.getTitle());
            // The red dot shows the count only when it is non-zero and the item is not clicked; a
            // count of 3 on an unclicked item, for example, displays "3".
            if(item.getRedhotCount() == 0 || item.isClick() == true){
                redHotView.setVisibility(View.GONE);
            }else{
                redHotView.setVisibility(View.VISIBLE);
                String redHotStr = String.valueOf(item.getRedhotCount());
                redHotView.setText(redHotStr);
            }

            // Checked items get the opaque #FF35353C background; for the others it is cleared,
            // since the view may be reused from a checked row.
            if(item.isChecked() == true){
                itemView.setBackgroundColor(Color.parseColor("#FF35353C"));
            }else{
                itemView.setBackground(null);
            }

            // The click listener is replaced on every bind, so a click always refers to the item
            // and position bound last.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click event is tracked even for a checked item; only the selection
                    // callback is skipped for it.
                    EventTracker.trackEvent(item.getTabKey()  + "_click",Collections.EMPTY_MAP);
                    if(item.isChecked() == true){
                        return;
                    }
                    if(listener != null) {
                        listener.onTabSelected(position, item);
                    }
                }
            });
        }
    }
}
