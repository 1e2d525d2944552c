/*
 * Shows one leaderboard page whose layout depends on an int type kept in the arguments. Type 3
 * inflates a theme layout; given a content-type ThemeBean, it fills the banner, title and info and
 * finds the leaderboard widget inside that layout. Any other type builds a CXMDLeaderboardWidget
 * in code. Once the view exists, a LeaderboardPresenter is made for the widget and started; for
 * type 3 this happens only when a content-type theme is present. The theme must be stored through
 * setTheme before onCreate, which reads both type and theme back from the arguments.
 */
package app.social.cxmd.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

import image.picker.view.ImageUrlUtil;
import app.logging.AppLog;
import app.presenter.LeaderboardPresenter;
import app.util2.UrlUtils;

import jalrotro.component.common.bean.dynamic.ThemeBean;
import jalrotro.module.social.R;
import jalrotro.module.social.cxmd.widget.CXMDLeaderboardWidget;

public class LeaderboardFragment extends Fragment {

    /**
     * Theme used by type 3. When it is null, the theme page shows only its notice.
     */
    public ThemeBean theme;
    public int leaderboardType;
    /**
     * Set in onCreateView for non-theme types, and in setupThemeView for type 3 when a content
     * theme is present; otherwise it stays null.
     */
    public CXMDLeaderboardWidget leaderboard;
    public LeaderboardPresenter leaderboardLoader;

    public LeaderboardFragment() {
    }

    /**
     * Keeps the type in the arguments, so a Fragment recreated by the system through its
     * no-argument constructor gets it back in onCreate.
     */
    public LeaderboardFragment(int type) {
        leaderboardType = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, which the int constructor sets; the no-argument constructor alone
        // leaves none.
        leaderboardType = getArguments().getInt("type");
        theme = (ThemeBean) getArguments().getSerializable("theme");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (leaderboardType == 3) {
            view = inflater.inflate(R.layout.fragment_cxmd_rank_theme, container, false);
        } else {
            leaderboard = new CXMDLeaderboardWidget(getContext());
            leaderboard.initView(leaderboardType);
            view = leaderboard;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.logDebugScoped("LeaderboardFragment","onDestroyView");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        AppLog.logDebugScoped("LeaderboardFragment","onViewCreated");
        // For type 3 the widget sits inside the inflated layout, so finding it and starting the
        // presenter waits until the theme is checked.
        if (leaderboardType == 3) {
            setupThemeView(view);
        } else {
            leaderboardLoader = new LeaderboardPresenter(getContext(), leaderboard);
            leaderboardLoader.start();
        }
    }

    public final void setupThemeView(View view) {
        // With no theme, or a theme that is not a content type, no widget is set up and no
        // presenter is created; only the notice layout shows.
        if (theme != null && theme.isContentType()) {
            ImageView banner = view.findViewById(R.id.banner);
            // An invalid banner URL hides the image instead of loading it with the placeholder
            // drawable.
            if (UrlUtils.isValidUrl(theme.banner)) {
                ImageUrlUtil.loadImage(getContext(), theme.banner, banner,R.drawable.default_img_720_220);
            } else {
                banner.setVisibility(View.GONE);
            }
            TextView title = view.findViewById(R.id.theme_title);
            // Inserts the theme name into the localized title format string.
            title.setText(String.format(getContext().getString(R.string.dynamic_theme_title_append), theme.name));
            title.setEnabled(true);
            title.setOnClickListener(this::openTopicDetail);
            TextView info = view.findViewById(R.id.theme_info);
            if (TextUtils.isEmpty(theme.info)) {
                info.setVisibility(View.GONE);
            } else {
                info.setText(theme.info);
            }
            leaderboard = view.findViewById(R.id.leaderboard);
            leaderboard.initView(leaderboardType);
            leaderboard.setThemeCategory(theme.category);
            leaderboardLoader = new LeaderboardPresenter(getContext(), leaderboard);
            leaderboardLoader.start();
        } else {
            view.findViewById(R.id.content_layout).setVisibility(View.GONE);
            view.findViewById(R.id.notice_layout).setVisibility(View.VISIBLE);
        }
    }

    private void openTopicDetail(View view) {
        // Opens the topic page for the theme's category and flags that it was reached from this
        // leaderboard.
        ARouter.getInstance().build("/social/dynamicmh/TopicDetail")
                .withString("intentTopicCategory", theme.category)
                .withBoolean("fromCxmdLeaderboard", true)
                .navigation();
    }

    /**
     * Also writes the theme into the arguments, so onCreate, including after recreation, reads it
     * back. Requires arguments to exist, as the int constructor provides.
     */
    public void setTheme(ThemeBean theme) {
        this.theme = theme;
        getArguments().putSerializable("theme", theme);
    }
}
