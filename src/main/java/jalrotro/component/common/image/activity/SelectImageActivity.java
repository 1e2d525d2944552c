/*
 * Hosts a two-page image picker (a ViewPager with a tab strip) and a title-bar done button,
 * reading the selection limit, return mode, gif rule and follow-up action from the launching
 * intent. Both pages share one callback built in onCreate, which refreshes the done button,
 * redraws the first tab's arrow title, and calls finishSelection. Picks are held in the static
 * MediaSelection holder: finishSelection commits pending picks, may reject gif paths, then returns
 * uris and paths as a result, starts an optional action and finishes. onCreate must create both
 * fragments before initViews, because the adapter hands out those fields.
 */
package jalrotro.component.common.image.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

import app.social.spans.CenteredImageSpan;
import app.ui.select.callback.ImageSelectCallback;
import app.ui.select.fragment.BaseImageFragment;
import app.ui.select.fragment.ImageSelectFragment;
import app.image.picker.CameraCapture;
import app.image.picker.MediaSelection;
import app.ui.toast.ToastUtil;
import app.util2.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.R;
import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.image.bean.Media;
import jalrotro.component.common.widget.PagerSlidingTabStrip;

@Route(path = "/image/SelectImage")
public class SelectImageActivity extends BaseBindingActivity implements View.OnClickListener {
    /**
     * Label of the first tab; onDirSelected replaces it with the chosen directory name, and
     * updateTitleArrow redraws it with an arrow.
     */
    public String allImagesTitle = "全部图片";
    /**
     * Filled by createTabView at each tab's position; updateTitleArrow reads index 0, so it may
     * run only after the tab strip has built its views.
     */
    public final List<TextView> tabTitles = new ArrayList<>();
    /**
     * Read from "max_select_image_count" with default 10; used only to build the done button
     * label.
     */
    public int maxSelectCount = 10;
    public boolean returnByResult = false;
    public boolean noNeedGif = false; //是否需要选择gif格式的图片
    /**
     * Set only after the gif check passes, so a rejected gif selection leaves it false and the
     * user can try again.
     */
    public boolean selectionFinished = false;
    /**
     * Intent action started after finishing, when non-null and non-empty.
     */
    public String jumpAction;

    public ImageSelectFragment imageFragment;
    public BaseImageFragment screenshotFragment;
    public TextView rightTitleView;
    /**
     * Only a click on tab 0 with the selected flag set toggles the directory list, with the arrow
     * flipped before the fragment shows or hides it; any other click does nothing here and paging
     * is left to the tab strip.
     */
    private void onTabClick(int i, boolean nowSelected) {
        if (i == 0 && nowSelected) {
            if (imageFragment.isDirListShown()) {
                updateTitleArrow(false);
                imageFragment.hideDirList();
            } else {
                updateTitleArrow(true);
                imageFragment.showDirList();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_image;
    }
    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.title_bar).init();
    }

    /**
     * Adapter for exactly two pages that also builds the tab views; getItem returns the fragments
     * made in onCreate rather than creating new ones.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabViewProvider {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return imageFragment;
                case 1:
                // Any position other than 0 falls through to the screenshot page, in the titles
                // and tab views as well.
                default:
                    return screenshotFragment;
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int i) {
            switch (i) {
                case 0:
                    return "全部图片";
                case 1:
                default:
                    return "游戏截图";
            }
        }

        /**
         * Tab 0 gets a tag instead of text so onTabSelected can recognise it, and its text is
         * drawn by updateTitleArrow; tab 1 gets its label directly.
         */
        @Override
        public View createTabView(ViewGroup parent, int position) {
            LayoutInflater inflater = LayoutInflater.from(SelectImageActivity.this);
            View tabView = inflater.inflate(R.layout.psts_tab, parent, false);

            TextView tabTitle = tabView.findViewById(R.id.psts_tab_title);
            // add(position, ...) needs positions to arrive as 0 then 1; position 1 on an empty
            // list would throw IndexOutOfBoundsException.
            tabTitles.add(position, tabTitle);

            switch (position) {
                case 0:
                    tabView.setTag("全部图片");
                    break;
                case 1:
                default:
                    tabTitle.setText("游戏截图");
            }
            return tabView;
        }
        @Override
        public void onTabDeselected(View tabView) {
        }
        @Override
        public void onTabSelected(View tabView) {
            // Selecting the first tab redraws its title with the arrow pointing down, the
            // collapsed state.
            Object tag = tabView.getTag();
            if ("全部图片".equals(tag)) {
                updateTitleArrow(false);
            }
        }
    }

    public final void bindClickListeners() {
        findViewById(R.id.iv_titlebar_back_btn).setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
    }

    /**
     * Creates the second page only once and returns the same instance on later calls.
     */
    public final BaseImageFragment ensureScreenshotFragment() {
        if (screenshotFragment == null) {
            screenshotFragment = new ImageSelectFragment();
        }
        return screenshotFragment;
    }

    public final void initViews() {
        rightTitleView = findViewById(R.id.tv_titlebar_right);
        ViewPager viewPager = findViewById(R.id.pager);
        PagerSlidingTabStrip tabStrip = findViewById(R.id.tabs_view);
        // The adapter reads imageFragment and screenshotFragment, so both must already be assigned
        // when this runs.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        // Tab clicks are passed to onTabClick with the tab position and the selected flag.
        tabStrip.setOnTabClickListener((pos, selected) -> onTabClick(pos, selected));
        viewPager.setCurrentItem(0);
    }

    public final void finishSelection() {

        // After one completed finish, later clicks or callbacks return here, so nothing is
        // committed or started twice.
        if (selectionFinished) return;
        // Pending picks are merged into the selected set and then dropped before any check runs.
        MediaSelection.commitPending();
        MediaSelection.clearPending();

        //判断所选图片中是否包含gif
        if(noNeedGif){
            List<String> paths = MediaSelection.getSelectedPaths();
            for (String path : paths) {
                if(!TextUtils.isEmpty(path) && path.endsWith(".gif")){
                    ToastUtil.show(this,"暂时只支持上传png、jpg格式的表情包哦~");
                    MediaSelection.clearSelected();
                    return;
                }
            }
        }
        selectionFinished = true;
        if (returnByResult) {
            // Copied into ArrayLists because putStringArrayListExtra takes ArrayList; the shared
            // selection is then cleared, and only in this return-by-result mode.
            ArrayList<String> uris = new ArrayList<>();
            ArrayList<String> paths = new ArrayList<>();
            uris.addAll(MediaSelection.getSelectedUris());
            paths.addAll(MediaSelection.getSelectedPaths());
            MediaSelection.clearSelected();

            // 放在intent里传递
            Intent passIntent = new Intent();
            passIntent.putStringArrayListExtra("image_uri_list", uris);
            passIntent.putStringArrayListExtra("image_path_list", paths);
            setResult(RESULT_OK, passIntent);
        }

        // Runs whether or not a result was set; the intent carries only the action, no extras.
        if (jumpAction != null && !jumpAction.isEmpty()) {
            Intent intent = new Intent();
            intent.setAction(jumpAction);
            startActivity(intent);
        }

        finish();
    }

    /**
     * Zero disables and greys the button; otherwise it reads "完成(selectedNum/rest)", with rest =
     * maxSelectCount minus MediaSelection's selected count, e.g. max 10, count 3, selectedNum 3
     * gives "完成(3/7)".
     */
    public final void refreshDoneButton(int selectedNum) {

        if (selectedNum == 0) {
            rightTitleView.setClickable(false);
            rightTitleView.setText("完成");
            rightTitleView.setTextColor(ContextCompat.getColor(this, R.color.night_text_gray_666666));
        } else {
            rightTitleView.setClickable(true);
            int selectNum = maxSelectCount - MediaSelection.getSelectedCount();
            rightTitleView.setText("完成(" + selectedNum + "/" + selectNum + ")");
            rightTitleView.setTextColor(getResources().getColor(R.color.app_main_color));
        }
    }

    public final void updateTitleArrow(boolean isShow) {
        // Two trailing spaces are added and the span runs from length+1 to the end, so only the
        // last space becomes the arrow; e.g. a 4-character title gives a 6-character string with
        // the span over [5, 6).
        SpannableString spannableString = new SpannableString(allImagesTitle + "  ");
        Drawable arrowDrawable = ContextCompat.getDrawable(this,
                isShow ? R.drawable.ic_media_dir_up : R.drawable.ic_media_dir_down);
        // Bounds are set explicitly at 12dp by 8dp because the span draws the drawable at its
        // bounds.
        arrowDrawable.setBounds(0, 0, ScreenUtil.dpToPx(12.0F), ScreenUtil.dpToPx(8.0F));
        CenteredImageSpan imageSpan = new CenteredImageSpan(arrowDrawable);
        spannableString.setSpan(imageSpan, allImagesTitle.length() + 1, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the first tab's text changes; tabTitles must already hold it.
        tabTitles.get(0).setText(spannableString);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 finishes on RESULT_OK and ignores any other result code.
        if (requestCode == 3) {

            if(resultCode == RESULT_OK) {
                finishSelection();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {// take a photo successfully
                // CameraCapture holds the uri and file of the last capture; a null uri adds
                // nothing and the picker stays open.
                Uri uri = CameraCapture.getCaptureUri();
                File captureFile = CameraCapture.getCaptureFile();
                if (uri != null) {

                    Media m = new Media(uri, Media.TYPE_IMAGE);
                    /**要传一个path*/
                    m.path = captureFile.getAbsolutePath();
                    // The capture goes straight into the selected set, so the commit in
                    // finishSelection is not needed for it.
                    MediaSelection.addSelected(m);
                    finishSelection();
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_titlebar_back_btn) {
            onBackPressed();
        } else if (viewId == R.id.tv_titlebar_right) {
            finishSelection();
        }
    }
    /**
     * Intent extras are read before the fragments are built, so the counts and flags are set when
     * the callback first fires.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults when extras are missing: 10 images, no result, gifs allowed, no follow-up
        // action.
        if (getIntent() != null) {
            maxSelectCount = getIntent().getIntExtra("max_select_image_count", 10);
            returnByResult = getIntent().getBooleanExtra("intent_return_by_result", false);
            noNeedGif = getIntent().getBooleanExtra("intent_no_need_gif",false);
            jumpAction = getIntent().getStringExtra("intent_action_to_jump");
        }

        // One callback shared by both pages, so counts, completion and directory choice from
        // either page drive the same title bar.
        ImageSelectCallback callback = new ImageSelectCallback() {
            @Override
            public void onCountChanged(int count) {
                refreshDoneButton(count);
            }

            @Override
            public void onSelectionChanged() {
                finishSelection();
            }

            @Override
            public void onDirSelected(String dirName) {
                allImagesTitle = dirName;
                updateTitleArrow(false);
            }

            @Override
            public void onMediaSelected(@Nullable List<Media> mediaList) {
                // A null list hides the done button; a non-null list leaves it as it is.
                if(null == mediaList){
                    rightTitleView.setVisibility(View.GONE);
                }
            }
        };
        imageFragment = new ImageSelectFragment();
        imageFragment.setSelectCallback(callback);
        // Both pages get the same launching extras as their arguments.
        imageFragment.setArguments(getIntent().getExtras());

        screenshotFragment = ensureScreenshotFragment();
        screenshotFragment.setSelectCallback(callback);
        screenshotFragment.setArguments(getIntent().getExtras());

        initViews();
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        // MediaSelection is used statically, so its pending picks outlive this activity unless
        // cleared here.
        MediaSelection.clearPending();
        super.onDestroy();
    }

}
