/*
 * Shows one list of roles in a UserListWidget built at run time. onCreate maps intentListType to
 * the widget's type and target id and sets the matching title. It then adds the widget to the root
 * layout at full size and starts the widget's presenter.
 */
package jalrotro.module.social.dynamicmh.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import social.databinding.TitleBarBindingBase;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.widget.UserListWidget;

/**
 * A list of roles around a zone or a post (intentBean). intentListType 1 lists the zone's voters,
 * 2 its visitors, 3 the likers of a post.
 */
public class ZoneUserListActivity extends BaseBindingActivity<TitleBarBindingBase> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_zone_user_list_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 2, which lists visitors.
        int listType = getIntent().getIntExtra("intentListType", 2);
        Object bean = getIntent().getSerializableExtra("intentBean");
        String targetId;
        int type;
        int title;
        // Type 3 needs a MessageBean and uses its msgId, while the other types need a GameRoleBean
        // and use its tpuid; a bean of the wrong class leaves targetId null.
        if (listType == 3) {
            targetId = bean instanceof MessageBean ? ((MessageBean) bean).msgId : null;
            type = 4;
            title = R.string.dynamic_user_list_like_title;
        } else {
            targetId = bean instanceof GameRoleBean ? ((GameRoleBean) bean).tpuid : null;
            // Only 1 means voters. Both 2 and any other value fall through to visitors, so 5 gives
            // widget type 0 and the visit title.
            type = listType == 1 ? 3 : 0;
            title = listType == 1 ? R.string.dynamic_user_list_vote_title : R.string.dynamic_user_list_visit_title;
        }
        binding.titleBar.setTitle(getString(title));
        UserListWidget listWidget = new UserListWidget(this, type, targetId);
        binding.rootLayout.addView(listWidget, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listWidget.getPresenter().start();
    }
}
