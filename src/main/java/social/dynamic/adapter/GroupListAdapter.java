/*
 * Shows one row per group id: groupIds fixes the order and the count, and memberMap supplies each
 * group's member list, which onBindViewHolder hands with the id to
 * TeamSpaceHolder.bindTeamMembers. It is a plain RecyclerView.Adapter with a single row layout,
 * item_all_group.
 */
package social.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.holder.TeamSpaceHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jalrotro.component.common.bean.TeamSpaceBean;
import jalrotro.module.social.R;

public class GroupListAdapter extends RecyclerView.Adapter<TeamSpaceHolder> {
/**
 * Every id in groupIds needs a non-null entry here; a missing or null list makes
 * Objects.requireNonNull throw during bind.
 */
public HashMap<String, List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean>> memberMap;
public Context context;
public List<String> groupIds;

public GroupListAdapter(HashMap<String, List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean>> memberMap, List<String> groupIds,Context context) {
    this.memberMap = memberMap;
    this.groupIds=groupIds;
    this.context=context;

}

@Override
public void onBindViewHolder(@NonNull TeamSpaceHolder holder, int position) {
    String groupId=groupIds.get(position);
    holder.bindTeamMembers(groupId,Objects.requireNonNull(memberMap.get(groupIds.get(position))));
}

@NonNull
@Override
public TeamSpaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new TeamSpaceHolder(DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.item_all_group,parent,false),context);
}

@Override
public int getItemCount() {
    // The count follows groupIds alone, so map entries whose id is not in that list are never
    // shown.
    return groupIds.size();
}


}
