/*
 * Plays one video item passed in through the launch intent and builds the page around it: the
 * player widget, the title and upload time, a team section for match videos, favorite, share,
 * download and Hutong buttons, and up to four recommended videos. onCreate creates videoModel and
 * takes videoPlayer from the binding, then init reads the item and starts the background lookups,
 * and initListeners wires the buttons. Results of team lookups are cached in homeTeamSpace and
 * awayTeamSpace for the team click handlers, and isFavored decides whether a favor click adds or
 * removes. onPause and onResume use wasPlaying to restore playback, and onDestroy reports how long
 * the page was open.
 */
package jalrotro.module.video.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.ui.adapter.RecyclerListAdapter;
import app.ui.adapter.RecyclerViewHolder;
import app.database.dao.FavoriteDao;
import app.listener.SimpleClickListener;
import image.picker.view.ImageUrlUtil;
import app.stat.StatHelper;
import jalrotro.ui.util.SystemUiHelper;
import app.chat.util.AccountUtil;
import app.chat.util.ShareLauncher;
import app.ui.toast.ToastUtil;
import app.event.EventBus;
import app.logging.AppLog;
import app.rx.RxUtils;
import app.util2.Md5Util;
import app.util2.ScreenUtil;
import video.marker.VideoItemMarker;
import video.binding.VideoDetailBinding;
import video.playback.VideoActionModel;
import video.playback.VideoPlayModel;
import app.playerui.GridSpacingItemDecoration;

import java.util.List;

import org.json.JSONObject;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.activity.BaseLifeActivity;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.TeamSpaceBean;
import jalrotro.component.common.bean.video.CollectVideoItem;
import jalrotro.component.common.bean.video.CommentaryVideoItem;
import jalrotro.component.common.bean.video.IVideoItem;
import jalrotro.component.common.bean.video.MatchVideoItem;
import jalrotro.component.common.bean.video.RecommendVideoItem;
import jalrotro.component.common.event.CollectEvent;
import jalrotro.component.common.model.VideoDownloadModel;
import jalrotro.module.video.R;
import jalrotro.module.video.widget.CcVideoPlayerWidget;

/**
 * 视频播放
 */
@Route(path = "/video/VideoPlay")
public class VideoPlayActivity extends BaseBindingActivity<VideoDetailBinding> implements VideoItemMarker {

    /**
     * Created in onCreate before init runs, because init and the click handlers call into it for
     * collect, team space and Hutong requests.
     */
    public VideoActionModel videoModel;
    /**
     * Set only in init from the intent extra; it stays null when the extra is missing or cannot be
     * read, and most handlers return early in that case.
     */
    public IVideoItem videoItem;

    /**
     * Taken from the binding in onCreate before init, which dereferences it at once.
     */
    public CcVideoPlayerWidget videoPlayer;

    /**
     * Set only in onPause when the player was not paused, and cleared in onResume, so the resume
     * logic runs once for each pause.
     */
    public boolean wasPlaying = false; //播放器在退出时的播放状态

    /**
     * Decides in onFavorClick whether a click adds or removes the favorite; it is updated by the
     * status lookup and by both collect results.
     */
    public boolean isFavored = false; // 该视频是已被收藏
    
    /**
     * Filled asynchronously by bindClubIcon and null until that response arrives, which the team
     * click listeners check before opening a zone.
     */
    public TeamSpaceBean homeTeamSpace;
    public TeamSpaceBean awayTeamSpace;

    /**
     * Main-thread callback of checkCollectStatus; the icon and the flag change together so the
     * next favor click picks the matching action.
     */
    private void onFavorStatusLoaded(Boolean aBoolean) {
        updateFavorIcon(aBoolean);
        isFavored = aBoolean;
    }

    /**
     * teamNumber 1 stores into the home field and any other value into the away field, even when
     * the bean is null or empty. The club icon is loaded from the first data entry only, with
     * ic_cc_tx as placeholder.
     */
    private void bindClubIcon(int teamNumber, ImageView iv, TeamSpaceBean bean) {
        if (teamNumber == 1) {
            homeTeamSpace = bean;
        } else {
            awayTeamSpace = bean;
        }
        if (bean != null && bean.data != null && bean.data.size() > 0) {
            TeamSpaceBean.DataDTO dataDTO = bean.data.get(0);
            if (dataDTO != null && dataDTO.jsonData != null) {
                ImageUrlUtil.loadImage(VideoPlayActivity.this, dataDTO.jsonData.clubIcon, iv, R.drawable.ic_cc_tx);
            }
        }        
    }

    /**
     * Only the four concrete item types are stored, all under the key read by init and
     * onNewIntent; any other type starts the activity without the extra, and init then logs and
     * returns. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void start(Context context, IVideoItem videoItem) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (videoItem instanceof MatchVideoItem) {
            // 比赛视频
            intent.putExtra("extra_video_item", (MatchVideoItem) videoItem);
        } else if (videoItem instanceof CommentaryVideoItem) {
            // 解说视频
            intent.putExtra("extra_video_item", (CommentaryVideoItem) videoItem);
        } else if (videoItem instanceof RecommendVideoItem) {
            // 相关推荐
            intent.putExtra("extra_video_item", (RecommendVideoItem) videoItem);
        } else if (videoItem instanceof CollectVideoItem) {
            // 我的收藏
            intent.putExtra("extra_video_item", (CollectVideoItem) videoItem);
        }
        context.startActivity(intent);
    }

    /**
     * These static accessors give the anonymous listeners in init and showRecommendList access to
     * the activity's team spaces, item and full-screen methods.
     */
    public static TeamSpaceBean getHomeTeamSpace(VideoPlayActivity activity) {
        return activity.homeTeamSpace;
    }

    public static void openTeamZoneFrom(VideoPlayActivity activity, TeamSpaceBean teamSpaceBean, int teamNumber) {
        activity.openTeamZone(teamSpaceBean, teamNumber);
    }

    public static TeamSpaceBean getAwayTeamSpace(VideoPlayActivity activity) {
        return activity.awayTeamSpace;
    }

    public static void enterFullScreenFrom(VideoPlayActivity activity) {
        activity.enterFullScreen();
    }

    public static void exitFullScreenFrom(VideoPlayActivity activity) {
        activity.exitFullScreen();
    }

    public static IVideoItem getVideoItem(VideoPlayActivity activity) {
        return activity.videoItem;
    }

    private void onBackClick(View v) {
        finish();
    }

    /*
     * Programmatically click the big play button
     */
    private void clickBigPlayButton() {
        // Runs 500 ms after init through a Handler, and the click goes through the widget's own
        // play handling.
        View play = videoPlayer.findViewById(R.id.iv_play_big);
        play.performClick();
    }

    /**
     * Only a successful removal gives feedback; CollectEvent(2) marks a removal while
     * onCollectResult posts 1 for an addition.
     */
    private void onCancelCollectResult(Boolean aBoolean) {
        if (aBoolean) {
            ToastUtil.showShort(this, getString(R.string.del_my_collect));
            EventBus.post(new CollectEvent(2));
            isFavored = false;
            updateFavorIcon(false);
        }
    }

    /**
     * Only adding a favorite is reported to StatHelper; removal goes straight to the model.
     */
    private void onFavorClick(View v) {
        if (!isFavored) {
            StatHelper.reportEvent("ClkVideoPlayCollect");
            videoModel.addCollect(videoItem, this::onCollectResult);
        } else {
            videoModel.removeCollect(videoItem, this::onCancelCollectResult);
        }
    }

    /**
     * Receives the share URL from onShareClick and passes the item's title, cover and raw video
     * URL with a fixed description string.
     */
    private void shareVideo(String shareUrl) {
        ShareLauncher.shareWeb(
                this,
                videoItem.getTitle(),
                getString(R.string.match_video_share),
                shareUrl,
                videoItem.getCover(),
                true,
                videoItem.getUrl());
    }

    /**
     * The share URL is fetched on the io scheduler and the share sheet opens on the main thread;
     * errors are only logged, so a failed fetch shows nothing.
     */
    private void onShareClick(View v) {
        if (videoItem == null || videoItem.getUrl() == null) {
            return;
        }
        videoItem.getShareUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::shareVideo,
                        throwable -> {
                            AppLog.logErrorTrace("VideoPlayActivity", throwable);
                        });
    }

    // 点击分享按钮
    private void clickShareButton() {
        // Share presses from the player widget are routed through the page's share button so both
        // go through onShareClick.
        binding.layoutShare.performClick();
    }

    /**
     * Same routing for favor presses, so both reach onFavorClick and read isFavored.
     */
    private void clickFavorButton() {
        binding.layoutCollect.performClick();
    }

    /**
     * Sends the item's file simple name through videoModel after reporting the click.
     */
    private void onHutongClick(View v) {
        if (videoItem == null) {
            return;
        }
        StatHelper.reportEvent("ClkVideoPlayHutong");
        videoModel.sendToHutong(videoItem.getVideoFileSimpleName());
    }

    /**
     * On success the EventBus post tells subscribers about the change before the flag and icon
     * flip; a failure only shows a toast and leaves both unchanged.
     */
    private void onCollectResult(Boolean aBoolean) {
        if (aBoolean) {
            ToastUtil.showShort(this, getString(R.string.add_my_collect_success));
            // notify that collect status changed
            EventBus.post(new CollectEvent(1));
            isFavored = true;
            updateFavorIcon(true);
        } else {
            ToastUtil.showShort(this, getString(R.string.add_my_collect_fail));
        }
    }

    /**
     * Used from onResume after the player was released, so playback starts again through the
     * widget's play button.
     */
    private void clickBigPlayOnResume() {
        View play = videoPlayer.findViewById(R.id.iv_play_big);
        play.performClick();
    }

    /**
     * Recommendations come from the item's recommend URL on the io scheduler and are shown on the
     * main thread; errors are logged and the section is left as it was.
     */
    @SuppressLint("CheckResult")
    public final void loadRecommendVideos() {
        if (videoItem == null) {
            return;
        }
        videoItem.getRecommendItems(videoItem.getRecommendUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::showRecommendList,
                        throwable -> {
                            AppLog.logErrorTrace("VideoPlayActivity", throwable);
                        });
    }

    public final void enterFullScreen() {
        // The system auto-rotate setting decides the orientation: when it reads 1, sensor
        // landscape lets the device use either landscape side, otherwise plain landscape forces
        // one.
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            //自动旋转开启，即屏幕方向锁定没开启
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            //设备自动旋转关闭，即屏幕方向锁定已开启，这时强制屏幕
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Mode 1 marks full screen; onBackPressed checks it to leave full screen instead of
        // closing the page.
        videoPlayer.setMode(1);
        // 调整播放器布局
        adjustPlayerLayout();
        videoPlayer.setShowFavor(false);
        videoPlayer.setShowShare(false);
        videoPlayer.showToolbar();
    }

    /**
     * No mode is set here; adjustPlayerLayout sets mode 0 when it finds the activity in portrait.
     * Favor and share icons stay hidden in both modes, and the toolbar is shown only in full
     * screen.
     */
    public final void exitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        adjustPlayerLayout();
        videoPlayer.setShowFavor(false);
        videoPlayer.setShowShare(false);
        videoPlayer.hideToolbar();
    }

    @SuppressLint("CheckResult")
    public final void checkCollectStatus() {
        if (videoItem == null || TextUtils.isEmpty(videoItem.getUrl())) {
            return;
        }
        // The favorite record is keyed by the MD5 of the video URL and looked up with type 3 on
        // the io scheduler; errors go to RxUtils.errorConsumer.
        String videoId = Md5Util.md5(videoItem.getUrl());
        RxUtils.createObservable(() -> FavoriteDao.exists(videoId, 3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFavorStatusLoaded, RxUtils.errorConsumer(getClass()));
    }

    public final void loadTeamSpace(String clubId, ImageView iv, int teamNumber) {
        // An empty club id skips the request, so that team's space stays null and its click shows
        // a toast.
        if (TextUtils.isEmpty(clubId)) {
            return;
        }
        videoModel.requestTeamSpace(clubId, bean -> bindClubIcon(teamNumber, iv, bean));        
    }

    // 根据屏幕方向调整VideoPlayer Layout
    public final void adjustPlayerLayout() {
        // Portrait: the shorter side is the width and the height is 9/16 of it, e.g. 1080 x 2340
        // gives 1080 x 607 after integer division. Landscape: the full height is used and the
        // width is 16/9 of it, e.g. a height of 1080 gives 1920.
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        if (BaseLifeActivity.isPortrait(this)) {
            int width = Math.min(screenWidth, screenHeight);
            int height = width * 9 / 16;

            videoPlayer.getLayoutParams().width = width;
            videoPlayer.getLayoutParams().height = height;
            videoPlayer.setMode(0);
            videoPlayer.setWidth(width);
            // These layout flags let the content extend under the status bar in portrait.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            int width = screenHeight * 16 / 9;
            videoPlayer.getLayoutParams().width = width;
            videoPlayer.getLayoutParams().height = screenHeight;
            videoPlayer.setMode(1);
            videoPlayer.setWidth(width);
            // The landscape branch sets its system UI flags through SystemUiHelper instead of the
            // portrait flags above.
            SystemUiHelper.setUiVisibility(this, 5890);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    /**
     * Sizes the status bar spacer view to the real status bar height.
     */
    @Override
    public void setupImmersionBar() {
        binding.viewStatusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
    }

    /**
     * Keeps the page icon and the player widget's favor state in step.
     */
    public final void updateFavorIcon(boolean isFavor) {
        if (isFavor) {
            binding.ivCollect.setImageResource(R.drawable.ic_collect_s);
        } else {
            binding.ivCollect.setImageResource(R.drawable.ic_collect);
        }
        videoPlayer.setFavor(isFavor);
    }

    /**
     * Match data comes straight from a MatchVideoItem or is converted from a CollectVideoItem;
     * every other type yields null, and init then hides the team section.
     */
    public final MatchVideoItem getMatchVideoItem() {
        MatchVideoItem matchItem = null;
        if (videoItem instanceof MatchVideoItem) {
            matchItem = (MatchVideoItem) videoItem;
        } else if (videoItem instanceof CollectVideoItem) {
            CollectVideoItem cvi = (CollectVideoItem) videoItem;
            matchItem = cvi.toMatchVideoItem();
        }
        return matchItem;
    }

    /**
     * Needs a non-null bean and a passing login check, and uses only the first data entry.
     * specialId is the first entry's dataId prefixed with "club_", and teamNumber travels as
     * intentFrom.
     */
    public final void openTeamZone(TeamSpaceBean teamSpaceBean, int teamNumber) {
        if(teamSpaceBean == null){
           return;
        }
        if(!AccountUtil.checkLoginAndNavigate(true)){
            return;
        }
        GameRoleBean gameRoleBean = new GameRoleBean();
        if (teamSpaceBean.data.get(0).jsonData == null) {
            return;
        }
        gameRoleBean.tpuid = teamSpaceBean.data.get(0).jsonData.zoneUid;
        gameRoleBean.cguid = teamSpaceBean.data.get(0).jsonData.clubId;
        gameRoleBean.specialId = "club_" + teamSpaceBean.data.get(0).dataId;
        ARouter.getInstance().build("/social/dynamicmh/Zone")
                .withInt("intentFrom", teamNumber)
                .withSerializable("intentTargetBean", gameRoleBean)
                .withSerializable("intentTeamSpaceBean", teamSpaceBean)
                .navigation();
    }

    @SuppressLint("CheckResult")
    public final void initListeners() {
        // The widget's back, share and favor callbacks reuse the activity's own handlers.
        videoPlayer.setOnBackPressedListener(VideoPlayActivity.this::onBackPressed);
        videoPlayer.setOnSharePressedListener(VideoPlayActivity.this::clickShareButton);
        videoPlayer.setOnFavorPressedListener(VideoPlayActivity.this::clickFavorButton);
        videoPlayer.setOnFullScreenListener(new CcVideoPlayerWidget.FullScreenListener() {
            @Override
            public void onEnterFullScreen() {
                enterFullScreen();
                binding.ivBack.setVisibility(View.GONE);
            }

            @Override
            public void onExitFullScreen() {
                exitFullScreen();
                binding.ivBack.setVisibility(View.VISIBLE);
            }
        });
        binding.layoutHutong.setOnClickListener(this::onHutongClick);
        binding.layoutCollect.setOnClickListener(this::onFavorClick);
        binding.layoutShare.setOnClickListener(this::onShareClick);
        // The download passes the fixed names "save_video" and "mp4" with the item URL to
        // VideoDownloadModel.
        binding.layoutDownload.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (getVideoItem(VideoPlayActivity.this) == null) {
                    return;
                }
                VideoDownloadModel.getInstance().startDownload(VideoPlayActivity.this, "save_video", "mp4", getVideoItem(VideoPlayActivity.this).getUrl());
            }
        });
    }

    public final void showRecommendList(List<IVideoItem> videoItems) {
        // Null or empty results leave the recommend layout untouched. Longer lists are cut to the
        // first four, e.g. 7 items show 4 and 3 items show all 3.
        if (videoItems == null || videoItems.isEmpty()) {
            return;
        }
        List<IVideoItem> itemsToDisplay = videoItems.size() > 4 ? videoItems.subList(0, 4) : videoItems;
        binding.layoutRecommend.setVisibility(View.VISIBLE);
        // The adapter starts without items and receives the trimmed list through setItems after
        // the grid is set up.
        RecyclerListAdapter<IVideoItem> adapter = new RecyclerListAdapter<IVideoItem>(this, R.layout.recommend_video_item, null) {
            @Override
            public void bindItem(RecyclerViewHolder holder, IVideoItem item, int pos) {
                AppLog.logDebugScoped("VideoPlayActivity", "Recommend : " + item.getTitle());

                ImageView cover = (ImageView) holder.findView(R.id.cover);
                ImageUrlUtil.loadImage(VideoPlayActivity.this, item.getCover(), cover, R.drawable.default_img_400_220);
                TextView title = (TextView) holder.findView(R.id.title_tv);
                title.setText(item.getTitle());
                TextView subtitle = (TextView) holder.findView(R.id.time_tv);
                subtitle.setText(item.getUploadTime());

                // Items without a tab name inherit the current video's, so the tab name reaches
                // the next page and its browse record.
                if (getVideoItem(VideoPlayActivity.this) != null && TextUtils.isEmpty(item.getTabName())) {
                    item.setTabName(getVideoItem(VideoPlayActivity.this).getTabName());
                }

                // Tapping a recommendation starts a new VideoPlayActivity through start.
                holder.findView(R.id.video_player_img).setOnClickListener(v -> openVideo(item, v));
            }

            private void openVideo(IVideoItem item, View v) {
                VideoPlayActivity.start(VideoPlayActivity.this, item);
            }
        };
        // Two columns with 12 dp spacing both ways between cells.
        binding.rvRecommend.setLayoutManager(new GridLayoutManager(this, 2));
        int spacing = ScreenUtil.dpToPx(12.0F);
        binding.rvRecommend.addItemDecoration(new GridSpacingItemDecoration(2, spacing, spacing));
        binding.rvRecommend.setAdapter(adapter);
        adapter.setItems(itemsToDisplay);
    }

    public final void init() {
        Object item = null;
        try {
            // Any failure while reading or casting the extra is caught and logged, leaving
            // videoItem null so the null check below ends init.
            item = getIntent().getSerializableExtra("extra_video_item");

            if (item instanceof CollectVideoItem) {
                videoItem = (CollectVideoItem) item;
            } else if (item instanceof MatchVideoItem) {
                videoItem = (MatchVideoItem) item;
            } else if (item instanceof RecommendVideoItem) {
                videoItem = (RecommendVideoItem) item;
            } else if (item instanceof CommentaryVideoItem) {
                videoItem = (CommentaryVideoItem) item;
            } else {
                // Any other IVideoItem is taken through the interface cast; a null extra leaves
                // videoItem null.
                videoItem = (IVideoItem) item;
            }

        } catch (Exception e) {
            AppLog.logErrorTrace("VideoPlayActivity", e);
        }
        if (videoItem == null) {
            AppLog.logError("VideoPlayActivity", "empty VideoItem");
            return;
        }
        videoPlayer.initVideo(videoItem.getUrl(), videoItem.getCover(), ScreenUtil.screenWidth, 1);
        binding.ivBack.setOnClickListener(this::onBackClick);

        String title = videoItem.getTitle();

        videoPlayer.setTitle(title);
        binding.tvTitle.setText(title);
        binding.tvUploadTime.setText(getString(R.string.match_video_upload_time, videoItem.getUploadTime()));

        MatchVideoItem matchItem = getMatchVideoItem();
        // The team section appears only for match data where hasSpace is true; otherwise the whole
        // layout is gone.
        if (matchItem != null && matchItem.hasSpace()) {
            // The team1 badge shows when the winner equals team1; any other winner value shows the
            // team2 badge.
            if (matchItem.winner.equals(matchItem.team1)) {
                binding.ivTeam1Win.setVisibility(View.VISIBLE);
                binding.ivTeam2Win.setVisibility(View.INVISIBLE);
            } else {
                binding.ivTeam2Win.setVisibility(View.VISIBLE);
                binding.ivTeam1Win.setVisibility(View.INVISIBLE);
            }
            binding.tvTeam1Name.setText(matchItem.team1);
            binding.tvTeam2Name.setText(matchItem.team2);
            String clubId1, clubId2;
            try {
                // Club ids come from the etc_info JSON; optString returns an empty string for a
                // missing key, which loadTeamSpace skips. A parse failure is logged and leaves the
                // team icons and click listeners unset.
                JSONObject etcInfoJson = new JSONObject(matchItem.etc_info);
                clubId1 = etcInfoJson.optString("cclubid1");
                clubId2 = etcInfoJson.optString("cclubid2");
                loadTeamSpace(clubId1, binding.ivTeam1Icon, 1);
                loadTeamSpace(clubId2, binding.ivTeam2Icon, 2);

                // A click first rejects an empty club id, then shows a retry toast while the team
                // space is still loading, and otherwise reports the club name and opens the zone
                // with intentFrom 17.
                SimpleClickListener teamClickListener1 = new SimpleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        if(TextUtils.isEmpty(clubId1)){
                            ToastUtil.show(VideoPlayActivity.this, "战队信息获取失败", 0);
                            return;
                        }
                        if(getHomeTeamSpace(VideoPlayActivity.this) == null || getHomeTeamSpace(VideoPlayActivity.this).data == null || getHomeTeamSpace(VideoPlayActivity.this).data.size() == 0){
                            ToastUtil.show(VideoPlayActivity.this, "数据正在请求，请稍后重试", 0);
                        } else {
                            StatHelper.reportWithKey("ClkVideoPlayEfuture", "name", getHomeTeamSpace(VideoPlayActivity.this).data.get(0).clubName);
                            openTeamZoneFrom(VideoPlayActivity.this, getHomeTeamSpace(VideoPlayActivity.this), 17);
                        }
                    }
                };
                // Same checks as the home listener, applied to clubId2 and the away team space.
                SimpleClickListener teamClickListener2 = new SimpleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        if(TextUtils.isEmpty(clubId2)){
                            ToastUtil.show(VideoPlayActivity.this, "战队信息获取失败", 0);
                            return;
                        }
                        if(getAwayTeamSpace(VideoPlayActivity.this) == null || getAwayTeamSpace(VideoPlayActivity.this).data == null || getAwayTeamSpace(VideoPlayActivity.this).data.size() == 0){
                            ToastUtil.show(VideoPlayActivity.this, "数据正在请求，请稍后重试", 0);
                        } else {
                            StatHelper.reportWithKey("ClkVideoPlayEfuture", "name", getAwayTeamSpace(VideoPlayActivity.this).data.get(0).clubName);
                            openTeamZoneFrom(VideoPlayActivity.this, getAwayTeamSpace(VideoPlayActivity.this), 17);
                        }
                    }
                };

                binding.tvTeam1Name.setOnClickListener(teamClickListener1);
                binding.ivTeam1Icon.setOnClickListener(teamClickListener1);
                binding.tvTeam2Name.setOnClickListener(teamClickListener2);
                binding.ivTeam2Icon.setOnClickListener(teamClickListener2);
            } catch (Exception e) {
                AppLog.logErrorTrace("VideoPlayActivity", e);
            }

        } else {
            binding.layoutTeamInfo.setVisibility(View.GONE);
        }

        // Favor, share and toolbar start hidden in the widget, then favorite status, delayed
        // autoplay and recommendations start.
        videoPlayer.setShowFavor(false);
        videoPlayer.setShowShare(false);
        videoPlayer.hideToolbar();
        checkCollectStatus();
        new Handler().postDelayed(this::clickBigPlayButton, 500);
        loadRecommendVideos();
    }

    @Override
    public void onBackPressed() {
        // Mode 1 means the player is in full screen, so back only returns to portrait there.
        if (videoPlayer.getMode() == 1) {
            exitFullScreen();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // videoModel and videoPlayer must exist before init and initListeners run; the layout is
        // sized afterwards.
        videoModel = new VideoActionModel(this, this);

        videoPlayer = binding.videoPlayer;
        init();
        initListeners();

        adjustPlayerLayout();
        // Marks the start of the browse time reported in onDestroy.
        startTime = System.currentTimeMillis();
    }

    public long startTime;

    @Override
    public void onDestroy() {
        if (videoItem != null) {
            // Duration is in whole seconds, e.g. 95,400 ms gives 95. Nothing is recorded when
            // videoItem is null, and JSON errors are swallowed so super.onDestroy still runs.
            int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
            try {
                JSONObject des = new JSONObject();
                des.put("id", videoItem.getVideoId());
                des.put("title", videoItem.getTitle());
                des.put("author", videoItem.getAuthorNick());
                VideoPlayModel.recordBrowse(duration, videoItem.getTabName(), des.toString());
            } catch (Exception e) {
                //ignore
            }
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new item is not loaded in place: a fresh instance is started with it and this one
        // finishes; read failures are ignored.
        setIntent(intent);
        try {
            IVideoItem item = (IVideoItem) getIntent().getSerializableExtra("extra_video_item");
            if (item != null) {
                start(this, item);
                finish();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a running player sets wasPlaying; an idle player is stopped and released, otherwise
        // the video is paused.
        if (videoPlayer != null && !videoPlayer.isPaused()) {
            wasPlaying = true;
            if (videoPlayer.isIdle()) {
                videoPlayer.stopPlayback();
                videoPlayer.releasePlayer();
            } else {
                videoPlayer.pauseVideo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A paused player resumes; an idle one is stopped and released, then the big play button
        // is clicked 500 ms later to start again.
        if (videoPlayer != null && wasPlaying) {
            wasPlaying = false;
            if (videoPlayer.isPaused()) {
                videoPlayer.resumeVideo();
            } else if (videoPlayer.isIdle()) {
                videoPlayer.stopPlayback();
                videoPlayer.releasePlayer();
                new Handler().postDelayed(this::clickBigPlayOnResume, 500L);
            }
        }
    }
}
