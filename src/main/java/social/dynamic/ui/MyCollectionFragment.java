/*
 * Shows a two-page collection screen. Page 0 is a MessageListWidget created with 32 and loaded by
 * a MessageListPresenter that starts immediately; page 1 is a ForumCollectListView. Two text tabs
 * switch pages on click, and updateTabSelection keeps their selected state matched to the pager.
 * While the view exists, successful MessageEvents of type 16, 21 or 22 restart the message list.
 */
package social.dynamic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.Subscribe;

import app.ui.adapter.ViewListPagerAdapter;
import app.event.EventBus;
import app.dynamic.presenter.MessageListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.event.MessageEvent;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.widget.ForumCollectListView;
import jalrotro.module.social.dynamicmh.widget.MessageListWidget;

/**
 * 我的收藏
 */
@Route(path = "/social/dynamicmh/MyCollectionFragment")
public class MyCollectionFragment extends Fragment {
    public ViewPager pager;
    public TextView messageTab;
    public TextView forumTab;
    /**
     * Created and first started in initViews; the MessageEvent handler restarts it.
     */
    public MessageListPresenter messagePresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_collection, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated.
        EventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        switch (messageEvent.type) {
            case 16:
            case 21:
            case 22:
                // Failed events are ignored; successful ones reload the collected messages.
                if (messageEvent.isSuccess) {
                    if (messagePresenter != null) {
                        messagePresenter.start();
                    }
                }
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        // Registering after initViews means messagePresenter already exists when the first event
        // arrives.
        EventBus.register(this);
    }

    public final void initViews(View view) {
        messageTab = view.findViewById(R.id.collect_message_tab);
        messageTab.setOnClickListener(this::onMessageTabClick);
        forumTab = view.findViewById(R.id.collect_forum_tab);
        forumTab.setOnClickListener(this::onForumTabClick);
        pager = view.findViewById(R.id.pager);
        //设置fragmentpager
        List<View> views = new ArrayList<>();
        final MessageListWidget messageListWidget = new MessageListWidget(getActivity(), 32);

        messageListWidget.setEmptyTip(getString(R.string.loading_nodata_for_collect));

        messagePresenter = new MessageListPresenter(getActivity(), messageListWidget, null);
        // The message list loads at once; the forum page gets no presenter here.
        messagePresenter.start();
        views.add(messageListWidget);
        ForumCollectListView forumTopicList = new ForumCollectListView(getActivity());
        views.add(forumTopicList);
        List<String> tabs = new ArrayList<>();
        // Titles follow the same order as the views: dynamic first, then forum.
        tabs.add(getString(R.string.dynamic));
        tabs.add(getString(R.string.forum));
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(views, tabs);
        // 设置adapter
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        // A new adapter already starts at item 0, so no selection callback fires, and the tab
        // state is set directly below.
        pager.setCurrentItem(0);
        updateTabSelection(0);
    }

    private void onMessageTabClick(View view) {
        pager.setCurrentItem(0);
    }

    private void onForumTabClick(View view) {
        pager.setCurrentItem(1);
    }

    public final void updateTabSelection(int position) {
        messageTab.setSelected(position == 0);
        // Any position other than 0 selects the forum tab, which fits the two-page adapter.
        forumTab.setSelected(position != 0);
    }


}
