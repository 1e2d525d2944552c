/*
 * Keeps the team row's four views: the row layout, two TextViews and the RecyclerView of groups. A
 * subclass hands them over once in that order and the final fields never change. The first three
 * constructor arguments go straight to ViewDataBinding.
 */
package social.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the team members row of a club zone.
 */
public abstract class ZoneTeamSpaceBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout teamSpaceLayout;
    @NonNull
    public final TextView zoneTeamSpace;
    @NonNull
    public final TextView zoneTeamSpaceAllGroup;
    @NonNull
    public final RecyclerView teamGroupList;

    public ZoneTeamSpaceBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout teamSpaceLayout,
            TextView zoneTeamSpace,
            TextView zoneTeamSpaceAllGroup,
            RecyclerView teamGroupList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.teamSpaceLayout = teamSpaceLayout;
        this.zoneTeamSpace = zoneTeamSpace;
        this.zoneTeamSpaceAllGroup = zoneTeamSpaceAllGroup;
        this.teamGroupList = teamGroupList;
    }
}
