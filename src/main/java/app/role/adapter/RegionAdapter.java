/*
 * Shows a list of regions where tapping a region expands a wrapping grid of its servers, and
 * tapping a server reports the choice. At most one region is open at a time: selectedHolder
 * remembers it, and every click first collapses that holder before deciding whether to expand the
 * clicked one. A choice, either a server or a region without servers, is posted as a
 * ServerSelectEvent, with null for the latter, and can also finish the hosting activity.
 * setRecyclerView must be called before a region is expanded, because the post-layout scroll check
 * reads its layout manager, which has to be a LinearLayoutManager.
 */
package app.role.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.EventBus;
import app.util2.StringUtils;
import app.mine.databinding.ItemTextBinding;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.activity.BaseLifeActivity;
import jalrotro.component.common.bean.RegionBean;
import jalrotro.component.common.bean.ServerBean;
import jalrotro.component.common.event.ServerSelectEvent;
import jalrotro.module.mine.R;

/**
 * 分区列表适配器
 */
public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.RegionViewHolder> {
    public List<RegionBean> regions;
    public LayoutInflater inflater;
    /**
     * Holder of the currently open region, or null when none is open; holders are recycled, so
     * this tracks a view, not a data position.
     */
    public RegionViewHolder selectedHolder;
    public Context context;
    public RecyclerView recyclerView;
    /**
     * When true, a final selection closes the hosting activity before the event is posted.
     */
    public final boolean finishOnSelect;

    public RegionAdapter(Context context, List<RegionBean> regions, boolean finishOnSelect) {
        this.context = context;
        this.regions = regions;
        this.inflater = LayoutInflater.from(context);
        this.finishOnSelect = finishOnSelect;
    }

    private void onServerClicked(ServerBean bean, View view) {
        // 用户点击服务器
        if (finishOnSelect) {
            BaseLifeActivity.unwrapActivity(context).finish();
        }
        // 服务器改变事件
        EventBus.post(new ServerSelectEvent(bean));
    }

    public final void addServerViews(FlexboxLayout container, ArrayList<ServerBean> servers) {
        // A null or empty list leaves the container untouched, so any earlier server views stay in
        // place.
        if (servers != null && servers.size() > 0) {
            container.removeAllViews();
            for (int i = 0; i < servers.size(); i++) {
                ServerBean server = servers.get(i);
                // Servers whose name fails the StringUtils.isNullOrEmpty check get no view.
                if (!StringUtils.isNullOrEmpty(server.name)) {
                    addServerView(container, server);
                }
            }
        }
    }

    public final ItemTextBinding addServerView(FlexboxLayout container, ServerBean server) {
        // Passing true attaches the inflated server view to the container directly, so the caller
        // does not add it.
        ItemTextBinding textBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_server, container, true);
        textBinding.nameTextView.setText(server.name);

        // Each view's lambda captures its own server bean.
        textBinding.getRoot().setOnClickListener(v -> onServerClicked(server, v));
        return textBinding;
    }

    @Override
    public int getItemCount() {
        return regions != null ? regions.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RegionViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final RegionBean region = regions.get(position);
        holder.nameView.setText(region.name);
        // Only regions that have servers get the expand icon on the left.
        if (region.servers != null && region.servers.size() > 0) {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_expend, 0, 0, 0);
        } else {
            // Clears any icon a recycled row kept from a region that had servers.
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }
        // Every bind resets the row to collapsed, because a recycled holder may still show another
        // region's servers.
        holder.contentView.setSelected(false);
        holder.serverContainer.removeAllViews();
        holder.serverContainer.setVisibility(View.GONE);
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses whichever region is open, including the clicked one, before deciding
                // what to do.
                if (selectedHolder != null && selectedHolder.contentView.isSelected()) {
                    selectedHolder.contentView.setSelected(false);
                    selectedHolder.serverContainer.removeAllViews();
                    selectedHolder.serverContainer.setVisibility(View.GONE);
                }

                // Clicking the open region again only clears the selection, since the step above
                // already collapsed it.
                if (selectedHolder != null && selectedHolder.equals(holder)) {
                    // 按下的是相同分区
                    selectedHolder = null;
                } else {
                    selectedHolder = holder;
                    if (region.servers != null && region.servers.size() > 0) {
                        // Only a collapsed row is expanded; a row that is still selected is
                        // collapsed instead.
                        if (!holder.contentView.isSelected()) {
                            holder.contentView.setSelected(true);

                            // 添加服务器
                            addServerViews(holder.serverContainer, region.servers);
                            holder.serverContainer.setVisibility(View.VISIBLE);
                            // 获取ViewTree的Observer
                            ViewTreeObserver vto = holder.itemView.getViewTreeObserver();
                            // The check waits for layout, since the height of the expanded row is
                            // not known until then.
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Removed at once so the check runs for this one layout pass
                                    // only.
                                    holder.itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    int p = ((LinearLayoutManager) (recyclerView.getLayoutManager())).findLastVisibleItemPosition();
                                    // If the expanded row is the last visible one but is cut off,
                                    // the list scrolls to it; for example, with rows 0 to 5 on
                                    // screen and row 5 grown past the bottom edge, last visible is
                                    // 5 but last completely visible is 4, so it scrolls to 5.
                                    if (p == position) {
                                        int lc = ((LinearLayoutManager) (recyclerView.getLayoutManager())).findLastCompletelyVisibleItemPosition();
                                        if (lc != position) {
                                            recyclerView.getLayoutManager().scrollToPosition(position);
                                        }
                                    }
                                }
                            });

                        } else {
                            holder.contentView.setSelected(false);
                            holder.serverContainer.removeAllViews();
                            holder.serverContainer.setVisibility(View.GONE);
                        }
                    } else {
                        // 无子分类的分区，直接返回结果
                        if (finishOnSelect) {
                            BaseLifeActivity.unwrapActivity(context).finish();
                        }
                        // A region without servers is reported with a null server.
                        ServerSelectEvent event = new ServerSelectEvent(null);
                        EventBus.post(event);
                    }
                }
            }
        });

    }

    @Override
    public RegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RegionViewHolder(inflater.inflate(R.layout.item_region, parent, false));
    }

    /**
     * Returns this for chaining; no notify call is made here, so the list is not redrawn by it.
     */
    public RegionAdapter setRegions(List<RegionBean> regions) {
        this.regions = regions;
        return this;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static class RegionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public View contentView;
        public FlexboxLayout serverContainer;

        public RegionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            contentView = itemView.findViewById(R.id.content);
            serverContainer = itemView.findViewById(R.id.flexboxLayout);
        }
    }

}
