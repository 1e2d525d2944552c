/*
 * Binds one team group: a title cut down to a short role label plus the member count, and a
 * four-column grid of the members. A new adapter and layout manager are built on every bind.
 */
package app.dynamic.holder;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import social.databinding.TeamGroupBinding;
import social.dynamic.adapter.TeamMemberAdapter;

import java.util.List;

import jalrotro.component.common.bean.TeamSpaceBean;

public class TeamSpaceHolder extends RecyclerView.ViewHolder {
    public TeamGroupBinding binding;
    public Context context;
    public TeamSpaceHolder(TeamGroupBinding binding, Context context) {
        super(binding.getRoot());
        this.binding = binding;
        this.context = context;
    }

    public void bindTeamMembers(String teamLeaderTitle, List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean> members) {
        // Later checks win, so a title containing both 队长 and 成员 ends as "成员". A title with none
        // of these words stays unchanged.
        if(teamLeaderTitle.contains("队长")){
            teamLeaderTitle = "队长";
        }
        if(teamLeaderTitle.contains("教练")){
            teamLeaderTitle = "教练";
        }
        if(teamLeaderTitle.contains("主播")){
            teamLeaderTitle = "主播";
        }
        if(teamLeaderTitle.contains("成员")){
            teamLeaderTitle = "成员";
        }
        // With 5 members and the title 队长, the header reads "队长(5)".
        binding.teamGroupTitle.setText(String.format(teamLeaderTitle + "(%d)", members.size()));
        TeamMemberAdapter memberAdapter = new TeamMemberAdapter(members , context, 1);
        binding.allGroupUserRv.setLayoutManager(new GridLayoutManager(context, 4));
        binding.allGroupUserRv.setAdapter(memberAdapter);
    }
}
