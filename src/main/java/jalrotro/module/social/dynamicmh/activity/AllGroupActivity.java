/*
 * Shows a team's members as a vertical list grouped by position, from a member list another screen
 * stores in the static teamMembers before launch. onCreate shows an empty-state message when that
 * list is null or empty. Otherwise setupRecyclerView asks groupMembersByPosition for a map from
 * position key to members, which also rebuilds the sorted positions list. It hands both to
 * GroupListAdapter, which gets the group order from positions. onDestroy drops the static list
 * unless the screen is only being rebuilt for a configuration change.
 */
package jalrotro.module.social.dynamicmh.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import social.chat.forward.NameKeyUtil;
import social.databinding.ListPageBinding;
import social.dynamic.adapter.GroupListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.TeamSpaceBean;
import jalrotro.module.social.R;

public class AllGroupActivity extends BaseBindingActivity<ListPageBinding> {
    /**
     * Supplied through setTeamMembers before the screen opens and cleared in onDestroy (kept when
     * the screen is rebuilt for a configuration change), so each launch must set it again.
     */
    public static List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean> teamMembers;
    /**
     * Rebuilt on each groupMembersByPosition call as the distinct position keys in sorted order,
     * giving the adapter its group order; null until that call.
     */
    public List<String> positions;

    /**
     * Keeps the given list by reference; it must be set before this screen starts, because
     * onCreate reads it to choose between the empty state and the list.
     */
    public static void setTeamMembers(List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean> teamMembers) {
        AllGroupActivity.teamMembers = teamMembers;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_group;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.v_titlebar).init();
    }


    public final void setupRecyclerView() {
        // This call has to come before the adapter is built, because it replaces positions, so the
        // adapter receives the fresh sorted list.
        HashMap<String, List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean>> groupMembersByPosition = groupMembersByPosition();
        GroupListAdapter adapter = new GroupListAdapter(groupMembersByPosition,positions,this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Files each member under every entry of its pos list, so one member can appear under several
     * positions but only once under each. Members whose pos is null or empty are left out. It
     * iterates teamMembers without a null check, so it relies on onCreate having checked that.
     */
    public final HashMap<String, List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean>> groupMembersByPosition() {
        HashMap<String, List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean>> groupedMembers = new HashMap<>();
        positions = new ArrayList<>();  // 用于存储所有唯一的职位
        for (TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean member : teamMembers) {
            if (member.pos != null && member.pos.size() > 0) {  // 检查职位列表是否为空
                // Four known titles get a leading digit from 0 to 3; the fourth is replaced by 3
                // and a different word. After sorting they come first in that order, ahead of
                // titles that begin with a letter or CJK character and keep their own text.
                for (String position : member.pos) {  // 对于每个可能的职位
                    // 加数字前缀，排序后职位按固定顺序排列
                    if (position.equals("队长")) {
                        position = "0" + position;
                    }
                    if (position.equals("队长")) {
                        position = "0" + position;
                    }
                    if (position.equals("教练")) {
                        position = "1" + position;
                    }
                    if (position.equals("主播")) {
                        position = "2" + position;
                    }
                    if (position.equals("队员")) {
                        position = "3成员";
                    }
                    // positions stays in first-seen order until it is sorted after the loop.
                    if (!positions.contains(position)) {  // 如果职位不在职位列表中
                        positions.add(position);  // 将职位添加到职位列表中
                    }
                    if (!groupedMembers.containsKey(position)) {  // 如果职位不在分组成员的键中
                        List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean> members = new ArrayList<>();  // 创建一个新的成员列表
                        members.add(member);  // 将当前成员添加到成员列表中
                        groupedMembers.put(position, members);  // 将成员列表放入分组成员的键中
                    } else {  // 否则，如果职位已经在分组成员的键中
                        // 检查当前成员是否已经在成员列表中
                        if (!groupedMembers.get(position).contains(member)) {
                            groupedMembers.get(position).add(member);  // 将当前成员添加到对应职位的成员列表中
                        }
                    }
                }
            }
        }
        if (positions.size() > 0) {
            Collections.sort(positions);  // 对职位列表进行排序
            // Within each group, members are ordered by comparing NameKeyUtil.getSortKey of their
            // names with String.compareTo.
            for (List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean> members : groupedMembers.values()) {
                // 按照 sortKey 对每个职位下的成员进行排序
                Collections.sort(members, (userB1, userB2) -> NameKeyUtil.getSortKey(userB1.name).compareTo(NameKeyUtil.getSortKey(userB2.name)));
            }
        }
        return groupedMembers;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This covers both an unset list and an empty one. When members exist but none has a
        // position, the list is still built, with no groups.
        if (teamMembers == null || teamMembers.size() == 0) {
            // 没有成员时显示空状态提示
            binding.loading.setVisibility(View.VISIBLE);
            binding.loading.showEmptyState("没有战队成员");
        } else {
            setupRecyclerView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so the list does not outlive this screen; a configuration
        // change rebuilds the screen from it, so it stays then.
        if (!isChangingConfigurations()) {
            teamMembers = null;
        }
    }

}
