/*
 * Shows a paged list of a team's videos. onCreate sets the title, then builds a TeamVideoPresenter
 * from the cclubid extra and an inner list controller. It then wires the presenter and a
 * TeamVideoProvider into a ListState with load-more on.
 */
package jalrotro.module.video.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.databinding.ActivityAllTeamVideoBinding;
import app.list.BaseListPresenter2;
import app.list.ListState;
import video.adapter.TeamVideoProvider;
import video.playback.TeamVideoPresenter;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.video.R;

/**
 * 战队全部视频，extra：intent_cclubid（战队的 cclubid）。
 */
@Route(path = "/video/AllTeamVideo")
public class AllTeamVideoActivity extends BaseBindingActivity<ActivityAllTeamVideoBinding> {

    public TeamVideoPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_team_video;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleBar.setTitle(getString(R.string.all_team_video_title));
        // A missing extra passes null as the club id.
        presenter = new TeamVideoPresenter(this, new TeamVideoListController(), getIntent().getStringExtra("intent_cclubid"));
        new ListState.ListStateBuilder(this)
                .view(presenter)
                .adapter(new TeamVideoProvider(this))
                .loadMoreEnabled(true)
                .loadMoreMode(0)
                .build();
        presenter.setLoading(false);
    }

    /**
     * Reads the enclosing activity's binding when constructed, so it must be created after binding
     * is set, as onCreate does after super.onCreate.
     */
    public class TeamVideoListController extends BaseListPresenter2 {
        public TeamVideoListController() {
            super(binding.listWidget, binding.listLoadWidget);
        }
    }
}
