/*
 * Binds a list of team members, one MemberBean per row, into MemberHolder instances built from
 * item_team_space_group. The mode value and a computed item width are passed to every holder at
 * creation, while onBindViewHolder supplies only the member.
 */
package social.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.holder.MemberHolder;
import app.util2.ScreenUtil;

import java.util.List;

import jalrotro.component.common.bean.TeamSpaceBean;
import jalrotro.module.social.R;

public class TeamMemberAdapter extends RecyclerView.Adapter<MemberHolder> {
    public List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean> members;
    public Context context;
    public int mode;

    public TeamMemberAdapter(List<TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean> members, Context context, int mode) {
        this.members = members;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(@NonNull MemberHolder holder, int position) {
        holder.bindMember(members.get(position));
    }

    @NonNull
    @Override
    public MemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets a quarter of the screen width by integer division; for a 1080-pixel
        // screen that is 270, and for 1083 pixels it is also 270.
        int itemWidth = ScreenUtil.getScreenWidth(context) / 4;
        return new MemberHolder(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_team_space_group, parent, false), context, mode, itemWidth);
    }

    @Override
    public int getItemCount() {
        // members must be non-null, since size() is called on it directly.
        return members.size();
    }

}
