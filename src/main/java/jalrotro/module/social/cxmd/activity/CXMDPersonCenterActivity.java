/*
 * Shows one event entrant's profile, whose id comes from the "intentTpuid" extra.
 * PersonCenterPresenter loads the data through the CXMDUserView methods: it reads getTpuid, calls
 * showLoading, and passes the entrant to showUserDetail, which fills the text, the labels and the
 * cover pager. The presenter starts in onCreate and stops in onDestroy. On the user's own page,
 * toggleShowFlag sends the new show flag and updates the presenter only when the server accepts
 * it.
 */
package jalrotro.module.social.cxmd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import image.picker.view.ImageUrlUtil;
import app.chat.util.GameRoleHelper;
import app.presenter.PersonCenterPresenter;
import app.social.cxmd.model.CXMDModel;
import app.social.cxmd.view.CXMDUserView;
import app.social.cxmd.view.UserListView;
import app.ui.toast.ToastUtil;
import app.util.ServerNameHelper;
import social.databinding.ProfileBaseBinding;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.module.social.R;
import jalrotro.module.social.cxmd.bean.CXMDUserItem;

/**
 * An entrant's page (extra "intentTpuid"): covers, nick, votes, rank, server, place and labels.
 * On the user's own page the setting icon turns the event entry on the profile on or off.
 */
public class CXMDPersonCenterActivity extends BaseBindingActivity<ProfileBaseBinding> implements CXMDUserView {

    public String tpuid;
    public PersonCenterPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cxmd_person_center_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is missing.
        tpuid = getIntent().getStringExtra("intentTpuid");
        binding.backIcon.setOnClickListener(v -> finish());
        binding.rankIcon.setOnClickListener(v -> CXMDModel.startLeaderboardActivity(this));
        // The page counts as the user's own only when tpuid is non-empty and equals the current
        // role's tpuid, so a missing id never shows the setting icon.
        boolean own = !TextUtils.isEmpty(tpuid) && tpuid.equals(GameRoleHelper.getCurrentRoleOrEmpty().tpuid);
        binding.settingIcon.setVisibility(own ? View.VISIBLE : View.GONE);
        binding.settingIcon.setOnClickListener(v -> toggleShowFlag());
        // Stays hidden until showUserDetail has data to show.
        binding.successLayout.setVisibility(View.GONE);
        // The instance is not stored here; the presenter field is filled only through
        // setPresenter, and start() on the next line depends on it.
        new PersonCenterPresenter(this);
        presenter.start();
    }

    @Override
    public void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    public void toggleShowFlag() {
        // Asks for the opposite of the presenter's current flag, and changes the flag locally only
        // when the server answers true.
        boolean show = !presenter.isFollowing();
        CXMDModel.setChunxinShowFlagRequest(show)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                    if (ok) {
                        presenter.setFollowing(show);
                    }
                    // Success texts depend on the new value; a false answer and an error show the
                    // same failure text.
                    ToastUtil.show(this, ok ? (show ? "已展示活动入口" : "已隐藏活动入口") : "设置失败，请稍后再试");
                }, e -> ToastUtil.show(this, "设置失败，请稍后再试"));
    }

    @Override
    public void setPresenter(@NonNull UserListView presenter) {
        // Only a PersonCenterPresenter is expected here; any other UserListView fails this cast.
        this.presenter = (PersonCenterPresenter) presenter;
    }

    @Override
    public ListItemLoadWidget getLoadWidget() {
        return binding.loadWidget;
    }

    @Override
    public void showLoading() {
        binding.successLayout.setVisibility(View.GONE);
    }

    @Override
    public String getTpuid() {
        return tpuid;
    }

    @Override
    public void showUserDetail(CXMDUserItem userItem) {
        binding.successLayout.setVisibility(View.VISIBLE);
        binding.nickText.setText(userItem.nick);
        binding.idText.setText("ID：" + userItem.uid);
        binding.voteText.setText(String.format(getString(R.string.dynamic_cxmd_rank_num), userItem.vote));
        // The rank line is the leaderboard type name, a full-width colon, then the rank number.
        binding.rankText.setText(userItem.getLeaderboardType() + "：" + userItem.rank);
        binding.serverText.setText(ServerNameHelper.getServerName(String.valueOf(userItem.hostnum)));

        // Null parts count as empty. For example, province "A" with city null gives "A", and both
        // null give "", which hides the place row.
        String place = (userItem.province == null ? "" : userItem.province) + (userItem.city == null ? "" : userItem.city);
        binding.lbsLayout.setVisibility(TextUtils.isEmpty(place) ? View.GONE : View.VISIBLE);
        binding.lbsText.setText(place);

        List<String> labels = userItem.getLabels();
        // Cleared first so that repeated calls do not pile up old label views.
        binding.tagsFlexbox.removeAllViews();
        binding.tagsLayout.setVisibility(labels == null || labels.isEmpty() ? View.GONE : View.VISIBLE);
        if (labels != null) {
            for (String label : labels) {
                TextView tag = new TextView(this);
                tag.setText(label);
                // setPadding takes pixels, so these gaps do not scale with screen density.
                tag.setPadding(8, 4, 8, 4);
                binding.tagsFlexbox.addView(tag);
            }
        }

        // Every call builds a new adapter from the current entrant's covers.
        binding.coverPager.setAdapter(new CoverAdapter(userItem.getCovers()));
    }

    /**
     * One page per cover; a page shows the preview picture of its (preview, media) pair.
     */
    public class CoverAdapter extends PagerAdapter {
        /**
         * Each pair is (preview, media); only first is read here.
         */
        public final List<Pair<String, String>> covers;

        public CoverAdapter(List<Pair<String, String>> covers) {
            this.covers = covers;
        }

        @Override
        public int getCount() {
            return covers.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page's view itself, so the view serves as its own key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUrlUtil.loadImage(container.getContext(), covers.get(position).first, image, R.drawable.default_img_660_660);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
