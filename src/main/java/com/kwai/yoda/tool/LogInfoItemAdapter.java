/*
 * Shows log items in a RecyclerView, one inflated text row per item, with each row colored from
 * its item. setData stores the caller's list reference and redraws every row. The list is held
 * rather than copied, so later changes by the caller appear at the next notify.
 */
package com.kwai.yoda.tool;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.sdk.R;

import java.util.List;

public class LogInfoItemAdapter extends RecyclerView.Adapter<LogInfoItemAdapter.ItemViewHolder> {

  public List<LogInfoItem> mDataList;
  public Context mContext;

  public LogInfoItemAdapter(Context context) {
    mContext = context;
  }

  public void setData(List<LogInfoItem> infos) {
    mDataList = infos;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // Before any setData call the list is null, and this reports it as empty.
    return mDataList != null ? mDataList.size() : 0;
  }

  @Override
  public void onBindViewHolder(final ItemViewHolder holder, int position) {
    // For a position past the end of the list, or a null entry, the row is left unchanged and may
    // still show text from a recycled row.
    if (mDataList.size() > position && mDataList.get(position) != null) {
      LogInfoItem item = mDataList.get(position);
      holder.mInfoTv.setText(item.getInfo());
      holder.mInfoTv.setTextColor(item.getTextColor());

    }
  }

  @Override
  public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_logcat_item, parent, false));
  }


  public class ItemViewHolder extends RecyclerView.ViewHolder {

    public TextView mInfoTv;

    public ItemViewHolder(View itemView) {
      super(itemView);
      mInfoTv = itemView.findViewById(R.id.log_info);
    }
  }

}
