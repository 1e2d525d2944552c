/*
 * Feeds a RecyclerView with video cards built from RecommendVideoItem data, optionally framed by
 * one header view and one footer view. Positions fall into three view types: 0 for the header, 1
 * for the footer and 2 for videos. getItemCount, getItemViewType, onBindViewHolder and the grid
 * span lookup all work this out from whether headerView and footerView are non-null. Callers add
 * the extra views with addHeaderSpace and addFooter, then switch the footer between a loading
 * animation and a no-more text. Taps on cards reach the registered OnItemClickListener with the
 * card's index into videos.
 */
package video.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.AppLog;
import app.util2.NumberUtil;
import app.util2.ScreenUtil;
import image.picker.view.ImageUrlUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.video.RecommendVideoItem;
import jalrotro.module.video.R;

public class CommonVideoListAdapter extends RecyclerView.Adapter<CommonVideoListAdapter.VideoViewHolder> {
    /**
     * Replaced wholesale by setVideos, which stores the caller's list itself rather than a copy.
     */
    public List<RecommendVideoItem> videos = new ArrayList<>();
    /**
     * When false, onBindViewHolder hides the user name and sets each card to 143.5 dp tall.
     */
    public boolean showStats = true;

    /**
     * The context is held weakly, and inflation and image loading call get() on it each time they
     * need it.
     */
    public WeakReference<Context> contextRef;
    //headerView和footerView
    public View headerView, footerView;

    public CommonVideoListAdapter(Context ctx) {
        contextRef = new WeakReference<>(ctx);
    }

    public void hideStats() {
        showStats = false;
    }

    /**
     * Caches a card's child views. Holders that wrap headerView or footerView use the same
     * constructor, but their fields are only read for type-2 positions.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView userNameView, playCountView, titleView, timeView;
        public ImageView coverView;
        public LinearLayout mainLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            userNameView = itemView.findViewById(R.id.tv_username);
            playCountView = itemView.findViewById(R.id.tv_play_count);
            coverView = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            mainLayout = itemView.findViewById(R.id.main_layout);
        }
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header and footer are single shared views, so each is wrapped in a holder directly
        // instead of being inflated per position; every other type inflates a fresh card.
        if (headerView != null && viewType == 0) {
            return new VideoViewHolder(headerView);
        }
        if (footerView != null && viewType == 1) {
            return new VideoViewHolder(footerView);
        }
        View itemView = LayoutInflater.from(contextRef.get()).inflate(R.layout.video_play_list_item_layout, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int pos) {
        // Only video cards are bound here; header and footer content is handled by addHeaderSpace,
        // startFooterLoading and showFooterNoMore.
        int type = getItemViewType(pos);
        if (type != 2) {
            return;
        }
        // Turns the adapter position into an index into videos. With 10 videos plus a header and
        // footer, positions 1 to 10 map to indices 0 to 9.
        if (headerView != null) {
            pos = pos - 1;
        }
        if (pos < 0 || pos >= videos.size()) {
            return;
        }
        final RecommendVideoItem item = videos.get(pos);
        if (!showStats) {
            holder.userNameView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = holder.mainLayout.getLayoutParams();
            params.height = ScreenUtil.dpToPx(143.5f);
            holder.mainLayout.setLayoutParams(params);
        }
        // The play count goes through NumberUtil.formatCount before it is shown.
        holder.playCountView.setText(NumberUtil.formatCount(item.pv));
        holder.titleView.setText(item.title);
        holder.timeView.setText(item.duration);
        ImageUrlUtil.loadImage(
                contextRef.get().getApplicationContext(),
                item.cover,
                holder.coverView,
                R.drawable.default_img_400_220
        );
        // The listener captures the data index, not the adapter position, so OnItemClickListener
        // gets a position in videos even when a header shifts the rows.
        final int clickPos = pos;
        holder.itemView.setOnClickListener(v -> onItemClick(clickPos, v));
        AppLog.logInfo("CommonVideoListAdapter", "onBindViewHolder --> " + item.title);
    }


    @Override
    public int getItemCount() {
        // The count is the number of videos plus one for each extra view present: 10 videos with
        // both header and footer gives 12, and with only one of them gives 11.
        if (headerView == null && footerView == null) {
            return videos.size();
        }
        if (headerView != null && footerView != null) {
            return videos.size() + 2;
        }
        return videos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With neither extra view, every position is a video. Otherwise position 0 is the header
        // when one exists and the last position is the footer when one exists, so with only a
        // footer and 5 videos, position 5 is type 1.
        if (headerView == null && footerView == null) {
            return 2;
        }
        if (headerView != null && position == 0) {
            return 0;
        }
        if (footerView != null && position == (getItemCount() - 1)) {
            return 1;
        }
        return 2;
    }

    /**
     * Triggers a full refresh. The list must not be null, because getItemCount reads its size.
     */
    public void setVideos(@NonNull List<RecommendVideoItem> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    public void addFooter(RecyclerView parent) {
        // footerView is assigned first, so getItemCount already counts it and the inserted
        // position is the new last one.
        footerView = LayoutInflater.from(contextRef.get()).inflate(R.layout.widget_load_footer, parent, false);
        notifyItemInserted(getItemCount() - 1);
    }

    public void addHeaderSpace(RecyclerView parent) {
        headerView = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_empty_space, parent, false);
        // The spacer's inner view is set to zero height, so the header takes up an item slot
        // without adding visible height from v_empty.
        View view = headerView.findViewById(R.id.v_empty);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = 0;
        view.setLayoutParams(params);
        notifyItemInserted(0);
    }

    public OnItemClickListener itemClickListener;
    /**
     * Passes taps on to the registered listener; taps are dropped while no listener is set.
     */
    private void onItemClick(int pos, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, pos);
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void startFooterLoading() {
        // Does nothing until addFooter has created the footer.
        if (footerView == null) {
            return;
        }
        ImageView loadImgView = footerView.findViewById(R.id.iv_loading);
        TextView footTextView = footerView.findViewById(R.id.foot_text);

        // The loading image's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) loadImgView.getDrawable();
        drawable.start();
        loadImgView.setVisibility(View.VISIBLE);
        footTextView.setVisibility(View.GONE);
    }

    public void showFooterNoMore() {
        if (footerView == null) {
            return;
        }
        ImageView loadImgView = footerView.findViewById(R.id.iv_loading);
        TextView footTextView = footerView.findViewById(R.id.foot_text);

        // Undoes startFooterLoading: hides the image, stops its animation and shows the
        // end-of-list text.
        loadImgView.setVisibility(View.GONE);
        footTextView.setVisibility(View.VISIBLE);
        ((AnimationDrawable)loadImgView.getDrawable()).stop();
        footTextView.setText(R.string.forum_load_footer_no_more);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is only installed if a GridLayoutManager is already set when the adapter
        // attaches; any other layout manager gets no special sizing.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) manager;
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, the header and footer each fill a whole row, while
                    // videos sit three to a row.
                    int type = getItemViewType(position);
                    if (type == 0 || type == 1) {
                        //headerView 和 footerView 占满整行
                        return layoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }
}
