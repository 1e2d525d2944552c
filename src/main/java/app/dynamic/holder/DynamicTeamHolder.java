/*
 * Shows a team-space entry: a member-count header, a horizontal strip of members and a button that
 * opens the full member list. bindMessage takes over from the base binding. It records the
 * position and message, reads teamSpaceBean, and builds one sorted member list with
 * buildSortedMembers. That list feeds a new TeamMemberAdapter and, on click, is handed to
 * AllGroupActivity through its static setter before that activity starts.
 */
package app.dynamic.holder;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.list.ListState;
import social.chat.forward.NameKeyUtil;
import social.databinding.ZoneTeamSpaceBinding;
import social.dynamic.adapter.TeamMemberAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.TeamSpaceBean;
import jalrotro.module.social.dynamicmh.activity.AllGroupActivity;

public class DynamicTeamHolder extends BaseMessageHolder<ZoneTeamSpaceBinding> {

    public DynamicTeamHolder(ListState listState, ZoneTeamSpaceBinding binding, int requestIdentity, int viewType) {
        super(listState, binding, requestIdentity, viewType);
    }


    @Override
    @NonNull
    public WidgetProvider createWidgets() {
        // Only the bottom view is supplied, because this layout has none of the shared message
        // widgets.
        return new WidgetProvider() {
            @Override
            @NonNull
            public View bottomView() {
                return binding.teamSpaceLayout;
            }
        };
    }

    @Override
    public void bindMessage(int position, boolean forceBind) {
        // Replaces the base binding, so boundPosition and message must be set here for the base
        // class to see them.
        this.boundPosition = position;
        message = (MessageBean) getItem(position).getData();
        TeamSpaceBean spaceBean = message.teamSpaceBean;
        // With a null teamSpaceBean nothing is written, so the views keep whatever an earlier bind
        // of this recycled holder set.
        if (spaceBean != null) {
            // The count is shown only when data holds at least one entry with non-null jsonData.
            if (spaceBean.data != null && !spaceBean.data.isEmpty() && spaceBean.data.get(0).jsonData != null) {
                // memberCnt comes from the first data entry, e.g. memberCnt 12 gives 战队成员(12).
                binding.zoneTeamSpace.setText(String.format("战队成员(%d)", spaceBean.data.get(0).jsonData.memberCnt));
            }

            List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean> memberBean = buildSortedMembers(message);
            TeamMemberAdapter mAdapter = new TeamMemberAdapter(memberBean, context, 0);
            // A fresh adapter and layout manager are installed on each bind, so the strip always
            // shows the current message's members.
            binding.teamGroupList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));//设置为水平排列
            binding.teamGroupList.setAdapter(mAdapter);
            // The listener captures this bind's list; AllGroupActivity gets it from the static
            // setter rather than the Intent, so setTeamMembers has to run before startActivity.
            binding.zoneTeamSpaceAllGroup.setOnClickListener(v -> {

                AllGroupActivity.setTeamMembers(memberBean);
                Intent intent = new Intent(rootContext, AllGroupActivity.class);
                rootContext.startActivity(intent);


            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @NonNull
    public final List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean> buildSortedMembers(@NonNull MessageBean messageBean) {
        List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean> leaders = new ArrayList<>();
        List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean> coaches = new ArrayList<>();
        List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean> hosts = new ArrayList<>();
        List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean> members = new ArrayList<>();
        List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean> allMembers = new ArrayList<>();
        List<TeamSpaceBean.DataDTO> data = messageBean.teamSpaceBean.data;
        // Returns an empty list when there is no data or the first entry has no jsonData; only the
        // first entry is ever read.
        if (data == null || data.size() <= 0 || messageBean.teamSpaceBean.data.get(0).jsonData == null) {
            return allMembers;
        }
        Collection<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean> memberBeans = messageBean.teamSpaceBean.data.get(0).jsonData.members.values();

        // Member map values are grouped here, so their iteration order only matters for members
        // whose sort keys tie.
        for (TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean member : memberBeans) {
            if (messageBean.teamSpaceRoleBeans != null && messageBean.teamSpaceRoleBeans.size() > 0) {
                // Roles are looked up by zoneUid and written onto the member objects themselves;
                // with a null or empty role map, gameRoleBean keeps its prior value.
                member.gameRoleBean = messageBean.teamSpaceRoleBeans.get(member.zoneUid);//组队角色及游戏角色
            }
            List<String> pos = member.pos;
            // Each member lands in one group by the first match in the order 队长, 教练, 主播, e.g. pos
            // [主播, 队长] goes to leaders; a null or empty pos counts as an ordinary member.
            if (pos != null && pos.size() > 0) {
                if (member.pos.contains("队长")) {
                    leaders.add(member);
                } else if (member.pos.contains("教练")) {
                    coaches.add(member);
                } else if (member.pos.contains("主播")) {
                    hosts.add(member);
                } else {
                    members.add(member);
                }
            } else {
                members.add(member);
            }
        }

        // 按名字排序
        Comparator<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean> comparator =
                (m1, m2) -> NameKeyUtil.getSortKey(m1.name).compareTo(NameKeyUtil.getSortKey(m2.name));
        // Each group is ordered by NameKeyUtil.getSortKey of the name, and Collections.sort is
        // stable, so equal keys keep their map order.
        Collections.sort(leaders, comparator);
        Collections.sort(coaches, comparator);
        Collections.sort(hosts, comparator);
        Collections.sort(members, comparator);

        // Concatenating the groups puts all leaders first, then coaches, hosts and the rest, each
        // already in name order.
        allMembers.addAll(leaders);
        allMembers.addAll(coaches);
        allMembers.addAll(hosts);
        allMembers.addAll(members);

        return allMembers;
    }
}
