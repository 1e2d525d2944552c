/*
 * Shows game regions in a list with a letter index bar and sticky section titles, so the user can
 * pick a server. The list is loaded asynchronously from ServerNameHelper. setRegionList then
 * rebuilds the shared regions list, corrects the reading of names beginning with 重, sorts it by
 * pinyin, and hands it to RegionAdapter, the index bar and the SuspensionDecoration. Two intent
 * extras decide whether an "all" row is shown and whether a selected server continues to role
 * selection. EventBus events close the page or forward the selected server.
 */
package jalrotro.module.mine.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import org.greenrobot.eventbus.Subscribe;

import app.chat.util.GameRoleHelper;
import app.util.ServerNameHelper;
import app.event.EventBus;
import app.rx.RxUtils;
import app.rx.SchedulerTransformers;
import app.util2.ScreenUtil;
import app.role.adapter.RegionAdapter;
import app.mine.databinding.FragmentIndexBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.RegionBean;
import jalrotro.component.common.event.RoleBindEvent;
import jalrotro.component.common.event.ServerSelectEvent;
import jalrotro.module.mine.R;

/**
 * 游戏区服选择 activity。
 */
@Route(path = "/mine/GameRegionsServersSelect")
public class GameRegionsServersSelectActivity extends BaseBindingActivity<FragmentIndexBinding> {
    public LinearLayoutManager layoutManager;
    public RegionAdapter adapter;
    /**
     * Passed by reference to the adapter and the decoration when they are created. setRegionList
     * replaces it with a new list and hands that list to each of them again.
     */
    public List<RegionBean> regions = new ArrayList<>();
    public SuspensionDecoration indexDecoration;
    /**
     * Read from the "intent_need_finish" extra and given to the adapter. When true, an "all
     * servers" row is put ahead of the loaded regions.
     */
    public boolean needFinish = false;
    /**
     * The initializer says true, but onCreate overwrites it with the "intent_from_login" extra,
     * which defaults to false. So only callers that pass true continue to role selection.
     */
    public boolean fromLogin = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_regions_servers_select;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.title_bar).init();
    }

    /**
     * The adapter and index bar receive the list before the pinyin fixes and the sort, and the
     * decoration receives it after them. All three hold this same list instance, so they see its
     * final order.
     */
    public final void setRegionList(ArrayList<RegionBean> list) {
        regions = new ArrayList<>();
        if (needFinish)//只有需要finish时才显示全部
        {
            // Marked as top with the "↑" tag so it sits apart from the lettered groups.
            regions.add((RegionBean) new RegionBean(getString(R.string.match_video_server_all)).setTop(true).setBaseIndexTag("↑"));
        }
        regions.addAll(list);
        adapter.setRegions(regions);
        adapter.notifyDataSetChanged();
        binding.indexBar.setSourceDatasAlreadySorted(false).setmSourceDatas(regions);
        for (RegionBean region : regions) {
            // 重 has two readings, and names that begin with it are moved from the Z group to the C
            // group. For example, pinyin "ZHONG…" becomes "CHONG…" and tag "Z" becomes "C".
            if (region.name.startsWith("重")) {
                String baseIndexPinyin = region.getBaseIndexPinyin();
                if (baseIndexPinyin.startsWith("ZHONG")) {
                    baseIndexPinyin = baseIndexPinyin.replace("ZHONG", "CHONG");
                    region.setBaseIndexPinyin(baseIndexPinyin);
                }
                String baseIndexTag = region.getBaseIndexTag();
                if (baseIndexTag.startsWith("Z")) {
                    baseIndexTag = baseIndexTag.replace("Z", "C");
                    region.setBaseIndexTag(baseIndexTag);
                }
            }
        }
        // Only pairs where both items need pinyin are ordered: a "#" tag goes after everything,
        // and the rest follow pinyin order. Any other pair compares equal, and because
        // Collections.sort is stable, those pairs keep the order in which they were added.
        Collections.sort(regions, (o1, o2) -> {
            if (o1.isNeedToPinyin() && o2.isNeedToPinyin()) {
                //"#"放在最后面
                if (o1.getBaseIndexTag().equals("#")) {
                    return 1;
                } else if (o2.getBaseIndexTag().equals("#")) {
                    return -1;
                }
                return o1.getBaseIndexPinyin().compareTo(o2.getBaseIndexPinyin());
            }

            return 0;
        });
        indexDecoration.setmDatas(regions);
        // The bar's letters are taken again from the rewritten tags; setmSourceDatas would redo the pinyin.
        binding.indexBar.setNeedRealIndex(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleBar.setTitle(getString(R.string.match_video_select_server));
        binding.titleBar.setBack(R.drawable.close, this::onBackClicked);
        // Without extras, both flags end up false: there is no "all" row and no hand-off to role
        // selection.
        if (getIntent() != null) {
            needFinish = getIntent().getBooleanExtra("intent_need_finish", false);
            fromLogin = getIntent().getBooleanExtra("intent_from_login", false);
        }
        // The adapter and decoration are built around the still-empty list before loading starts.
        // The load must come after them because setRegionList uses both.
        adapter = new RegionAdapter(this, regions, needFinish);
        layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        adapter.setRecyclerView(binding.recyclerView);
        indexDecoration = new SuspensionDecoration(this, regions);
        indexDecoration.setColorTitleBg(0xFFF7F7F7);
        indexDecoration.setColorTitleFont(0xFF999999);
        indexDecoration.setmTitleHeight(ScreenUtil.dpToPxCached(this, 21.0F));
        indexDecoration.setTitleFontSize(ScreenUtil.dpToPxByContext(this, 13.0F));
        binding.recyclerView.addItemDecoration(indexDecoration);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_ebebeb_vertical));
        binding.recyclerView.addItemDecoration(decoration);
        binding.indexBar.setmPressedShowTextView(binding.sideBarHint).setNeedRealIndex(true).setmLayoutManager(layoutManager);

        // When the load succeeds, onRegionsLoaded fills the list. Errors go to a consumer tagged
        // with this class's simple name.
        ServerNameHelper.loadRegions()
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(
                        this::onRegionsLoaded,
                        RxUtils.createErrorConsumer(GameRegionsServersSelectActivity.class.getSimpleName())
                );

        // Paired with the unregister call in onDestroy, which runs before super.onDestroy.
        EventBus.register(this);
    }

    private void onBackClicked(View backView) {
        finish();
    }

    private void onRegionsLoaded(ArrayList<RegionBean> list) {
        setRegionList(list);
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(RoleBindEvent event) {
        // A role-bind event of type 5 closes this page. Other types are ignored.
        if (event.type == 5) {
            finish();
        }
    }

    @Subscribe
    public void onEvent(ServerSelectEvent event) {
        // The selected server's numeric id is passed on as a string, but only when the page was
        // opened from login.
        if (fromLogin) {
            GameRoleHelper.openSelectRole(String.valueOf(event.server.serverId));
        }
    }
}
