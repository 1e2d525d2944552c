/*
 * Builds the new-server topic screen according to the current role's level. Below level 10 it
 * hides the tab view and the post button and shows a single list in its not-enough-level state.
 * Otherwise it creates two MessageListWidget pages, each created with 38 and true, whose
 * presenters share dynamic type 17 and a category read from KvStore and differ only in topic
 * filter 0 or 1. The post button opens MessagePostActivity with a preset theme, but only from
 * level 30, so a level 20 role can browse the tabs yet gets a toast on posting.
 */
package social.dynamic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.chat.util.GameRoleHelper;
import app.ui.toast.ToastUtil;
import app.logging.AppLog;
import app.storage.KvStore;
import app.dynamic.presenter.MessageListPresenter;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.DynamicFilter;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.dynamic.ThemeBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.MessagePostActivity;
import jalrotro.module.social.dynamicmh.bean.PageViewBean;
import jalrotro.module.social.dynamicmh.widget.MessageListWidget;
import jalrotro.module.social.dynamicmh.widget.TabPageView;

@Route(path = "/social/dynamicmh/NewServerTopicFragment")
public class NewServerTopicFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final String tag = "NewServerTopicFragment";
        AppLog.logDebugScoped(tag, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_new_server_topic, container, false);
        TabPageView pageView = root.findViewById(R.id.tab_page_view);
        final GameRoleBean role = GameRoleHelper.getCurrentRoleOrEmpty();
        // The level is checked once, when the view is created; a role that levels up later keeps
        // this layout until the view is rebuilt.
        if (role.getLevel() < 10) {
            pageView.setVisibility(View.GONE);
            MessageListWidget messageListWidget = root.findViewById(R.id.msg_list_view);
            messageListWidget.setVisibility(View.VISIBLE);
            messageListWidget.setEmptyImage(R.drawable.load_danamic_no_enough_level);
            messageListWidget.setEmptyTip(getString(R.string.dynamic_not_meet_level_text));
            View postView = root.findViewById(R.id.post_view);
            postView.setVisibility(View.GONE);
            messageListWidget.getListBaseView().refreshPage(3);
        } else {
            // Falls back to the default given here when the key was never stored; both tabs use
            // the same value.
            String category = KvStore.getString("category_newservertopic", "");
            AppLog.logDebugScoped(tag, "category = " + category);
            List<PageViewBean> pageViewBeans = new ArrayList<>(2);
            PageViewBean listPageViewBean = createPageBean(getString(R.string.d_tab_zr));
            // Each page gets a new widget, filter and presenter; only the category value is shared
            // between them.
            listPageViewBean.view = new MessageListWidget(getContext(), 38, true);
            DynamicFilter filter = new DynamicFilter();
            filter.setDynamicType(17);
            filter.setNewServerTopicCategory(category);
            // Topic filter 0 marks the first tab; the second page below uses 1.
            filter.setCurrentTopicFilter(0);
            listPageViewBean.presenter = new MessageListPresenter(getContext(), (MessageListWidget) listPageViewBean.view, null, filter);
            pageViewBeans.add(listPageViewBean);

            listPageViewBean = createPageBean(getString(R.string.d_tab_zx));
            listPageViewBean.view = new MessageListWidget(getContext(), 38, true);
            filter = new DynamicFilter();
            filter.setDynamicType(17);
            filter.setNewServerTopicCategory(category);
            filter.setCurrentTopicFilter(1);
            listPageViewBean.presenter = new MessageListPresenter(getContext(), (MessageListWidget) listPageViewBean.view, null, filter);
            pageViewBeans.add(listPageViewBean);
            // The page list is handed over before setupTabs is called on it.
            pageView.setPageViewBeans(pageViewBeans);
            pageView.setupTabs();
            // The post click is wired only in the level 10 and above branch; below that the post
            // view is hidden.
            root.findViewById(R.id.post_view).setOnClickListener(v -> {
                openPostActivity(v);
            });
        }

        return root;
    }

    private void openPostActivity(View v) {
        // Reads the role again at click time, so the posting check uses the current level, not the
        // one seen when the view was created.
        if (GameRoleHelper.getCurrentRoleOrEmpty().getLevel() < 30) {
            ToastUtil.show(getContext(),getString(R.string.dynamic_message_post_level_limit_tip));
            return;
        }
        Intent intent = new Intent(getContext(), MessagePostActivity.class);
        // The theme passed to the post screen is fixed; its name, info, category, priority, type
        // and search keyword are all literals.
        ThemeBean newTheme = new ThemeBean();
        newTheme.name = "组队冲新区";
        newTheme.info = "新服开启，和志同道合的伙伴们一起冲啊！";
        newTheme.category = "xinfu";
        newTheme.priority = 1;
        newTheme.type = 1;
        newTheme.searchKeyWord = "组队";
        // MessagePostActivity receives the theme under the intentSelectTheme extra key.
        intent.putExtra("intentSelectTheme", newTheme);
        getContext().startActivity(intent);
    }

    /**
     * Sets only the tab title; callers fill in the view and the presenter.
     */
    public final PageViewBean createPageBean(String tab) {
        PageViewBean pageViewBean = new PageViewBean();
        pageViewBean.tab = tab;
        return pageViewBean;
    }
}
