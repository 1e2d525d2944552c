/*
 * Full-screen image viewer that runs in one of three modes, chosen once in onCreate: a URL list
 * from the intent (page type 1), a static local media list used for picking images (type 2), or a
 * static remote media list (type 3). The adapter builds one ImageDetailFragment per entry. Each
 * page change refreshes the indicator text, the selection checkboxes and the "see original" bar
 * through updateCurrentImage. Local picks go into MediaSelection's pending set and are committed
 * by the title bar's right button. With support_change, a PhotoPicker swaps the shown image, and
 * the download button saves the bitmap and posts it as the new avatar; an AvatarUpdateEvent then
 * drives the loading dialog.
 */
package jalrotro.component.common.image.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;

import app.event.EventBus;
import app.image.ImageLoader2;
import app.logging.AppLog;
import app.util2.ScreenUtil;
import app.util2.UriUtils;
import app.util2.UrlUtils;
import app.ui.select.fragment.ImageDetailFragment;
import app.image.picker.ImageMemoryCache;
import app.image.picker.MediaSelection;
import app.image.picker.PhotoPicker;
import image.picker.view.ImageUrlUtil;
import app.util2.FileSizeUtil;
import app.web.util.ImageResolver;
import app.ui.dialog.LongTimeLoadingDialog;
import app.ui.toast.CustomToast;
import app.ui.toast.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.R;
import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.event.AvatarUpdateEvent;
import jalrotro.component.common.event.PostAvatarEvent;
import jalrotro.component.common.image.bean.Media;
import jalrotro.component.common.widget.imageviewer.HackyViewPager;

/**
 * 查看图片
 *
 */
@Route(path = "/image/ImagePager")
public class ImagePagerActivity extends BaseBindingActivity implements View.OnClickListener {

    /**
     * Static list of local media handed in before launch; non-null selects the local selection
     * mode (page type 2) unless image_urls was supplied. Cleared and nulled when the activity
     * finishes, so callers must set it again before every launch.
     */
    public static ArrayList<Media> mediaList;
    /**
     * Static list of remote media, used only when neither image_urls nor mediaList is present
     * (page type 3). Also cleared and nulled when the activity finishes.
     */
    public static ArrayList<Media> remoteMediaList;
    public HackyViewPager pager;
    public TextView indicatorView;
    public TextView titleBarTitleView;
    public TextView titleBarRightView;

    public TextView originalSizeView;
    public LinearLayout seeOriginalLayout;

    public CheckBox chooseImageCheckBox;
    public CheckBox originalImageCheckBox;
    /**
     * Index of the page shown in selection mode; onPageSelected updates it only while mediaList is
     * set, and selectMedia and refreshOriginalSizeText read it.
     */
    public int currentPosition;
    /**
     * When true, the done button finishes without committing or clearing MediaSelection's pending
     * picks.
     */
    public boolean dontClearReadySelect = false;
    /**
     * After onCreate this holds only the accepted URLs, and in type 1 it is the same list object
     * the adapter uses, so set() followed by notifyDataSetChanged changes the page that is shown.
     */
    public ArrayList<String> imageUrls;
    public int startIndex;

    /**
     * Overall cap on images; the room left for new picks is this minus MediaSelection's selected
     * count.
     */
    public int maxImageCount = 10;
    public boolean supportChange = false;
    public boolean supportMhImage = false;
    public boolean loadWithCache = true;

    /**
     * Set by the first tap on the done button so a second tap cannot commit and finish again.
     */
    public boolean resultDelivered = false;

    /**
     * Must be called before each launch, because onDestroy nulls the list when the activity
     * finishes.
     */
    public static void setRemoteMediaList(ArrayList<Media> _mediaList) {
        ImagePagerActivity.remoteMediaList = _mediaList;
    }

    public static void setMediaList(ArrayList<Media> _mediaList) {
        ImagePagerActivity.mediaList = _mediaList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_detail_pager;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        // ImmersionBar's titleBar keeps the title bar clear of the status bar while the window
        // stays full screen.
        ImmersionBar.with(this).titleBar(R.id.common_titlebar).init();
    }

    /**
     * requestWindowFeature only works before content is set, so onCreate calls this ahead of
     * super.onCreate.
     */
    public void setFullscreenWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 获取当前位置的media对象
     */
    public final Media getMediaAt(int currentItemPos) {
        // Returns null when no list is set or the index is past the end; with 3 items, index 3
        // gives null.
        Media media = null;
        if (ImagePagerActivity.mediaList != null && ImagePagerActivity.mediaList.size() > currentItemPos) {
            media = ImagePagerActivity.mediaList.get(currentItemPos);
        }

        return media;
    }

    /**
     * Missing extras fall back to these defaults: cache on, change and thumbnail modes off, start
     * at 0, cap of 10, and null URLs, which lets onCreate fall through to the static lists.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            dontClearReadySelect = intent.getBooleanExtra("dont_clear_ready_select", false);
            loadWithCache = intent.getBooleanExtra("load_with_cache", true);
            supportMhImage = intent.getBooleanExtra("support_mh_image", false);
            supportChange = intent.getBooleanExtra("support_change", false);
            startIndex = intent.getIntExtra("image_index", 0);
            maxImageCount = intent.getIntExtra("max_image_count", 10);
            imageUrls = intent.getStringArrayListExtra("image_urls");
        }
    }

    public PhotoPicker imagePicker = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The picker gets the result first so it can handle its camera or gallery request.
        imagePicker.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.layout_original_image) {
            // Toggling the box fires onOriginalCheckedChanged, which flips the shared
            // original-image flag.
            originalImageCheckBox.setChecked(!originalImageCheckBox.isChecked());
            return;
        }
        if (resId == R.id.layout_choose_image) {
            // The wanted state is passed in; the box is flipped only when selectMedia accepts the
            // change, so a refused pick (limit reached, or already pending) leaves it as it was.
            boolean dealed = selectMedia(!chooseImageCheckBox.isChecked());
            if (dealed) {
                chooseImageCheckBox.setChecked(!chooseImageCheckBox.isChecked());
            }
            return;
        }
        if (resId == R.id.tv_titlebar_right) {
            if (this.resultDelivered)
                return;

            this.resultDelivered = true;
            setResult(RESULT_OK);
            // Pending picks become selected and the pending set is emptied, unless the caller
            // asked to keep them.
            if (!dontClearReadySelect) {
                MediaSelection.commitPending();
                MediaSelection.clearPending();
            }
            finish();
            return;
        }
        // The back arrow and the "back" title both go through onBackPressed, so they finish
        // without committing.
        if (resId == R.id.iv_titlebar_back_btn || resId == R.id.tv_titlebar_title) {
            onBackPressed();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //隐藏状态栏
        setFullscreenWindow();
        super.onCreate(savedInstanceState);
        // Registered here so onEvent gets avatar results; unregistered in onDestroy.
        EventBus.register(this);
        overridePendingTransition(R.anim.imageviewer_fade_in_anim, R.anim.no_anim);
        // A transparent window background lets the fade-in animation show what lies underneath.
        getWindow()
                .setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        pager = findViewById(R.id.pager);
        View titleBar = (View) findViewById(R.id.common_titlebar);
        indicatorView = (TextView) findViewById(R.id.indicator);
        titleBarTitleView = (TextView) findViewById(R.id.tv_titlebar_title);
        originalImageCheckBox = (CheckBox) findViewById(R.id.cb_original_image);
        chooseImageCheckBox = (CheckBox) findViewById(R.id.cb_choose_image);
        originalSizeView = (TextView) findViewById(R.id.tv_original_size);
        titleBarRightView = (TextView) findViewById(R.id.tv_titlebar_right);
        seeOriginalLayout = (LinearLayout) findViewById(R.id.llayout_see_original_image);
        //read intent extras
        readIntentExtras();

        if (supportChange) {
            imagePicker = new PhotoPicker(this, new PhotoPicker.PhotoPickerCallback() {
                @Override
                public void onImageReady(Uri uri, File file, int i) {
                    // A freshly picked image replaces everything: the URL list is emptied (so
                    // updateCurrentImage returns early from now on), and a new one-item mediaList
                    // is shown through a type 2 adapter.
                    imageUrls.clear();
                    mediaList = new ArrayList<>();
                    mediaList.add(new Media(uri, 1));
                    pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), MediaSelection.toUriStrings(mediaList), 2));
                    if (supportChange) {
                        findViewById(R.id.ibtn_download).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onDelete(int position) {

                }
            });

            ((TextView) findViewById(R.id.see_original_image)).setText("更换头像");
        }
        // The raw extras list is set aside and imageUrls is rebuilt below with only the URLs that
        // survive processing; it stays null when no URLs were passed.
        ArrayList<String> srcImageUrls = imageUrls;
        imageUrls = null;

        if (srcImageUrls != null) {
            // Processing image url by adding pic pictureSize
            imageUrls = new ArrayList<String>();
            for (String imageUrl : srcImageUrls) {
                // In this mode a size limit of 240dp in pixels is appended: after "&" when the URL
                // already carries "token", after "?" otherwise, and not at all for the avatar
                // endpoint.
                if (supportMhImage) {
                    if (imageUrl.contains("token")) {
                        imageUrl = imageUrl + "&fop=imageView/2/l/" + ScreenUtil.dpToPxCached(this, 240.0F);
                    } else if (imageUrl.contains("api/user/topicPost/get_avatar_png?")) {
                        // 头像接口地址不追加参数
                    } else {
                        imageUrl = imageUrl + "?fop=imageView/2/l/" + ScreenUtil.dpToPxCached(this, 240.0F);
                    }
                } else {
                    // Otherwise the URL goes through ImageResolver before the validity check.
                    imageUrl = ImageResolver.resolveImageUrl(getApplicationContext(), imageUrl);
                }

                // Only valid URLs and android.resource URIs are kept, so the page count can be
                // smaller than the number of URLs passed in.
                if (UrlUtils.isValidUrl(imageUrl)) {
                    imageUrls.add(imageUrl);
                } else if (imageUrl.startsWith("android.resource:")) {
                    imageUrls.add(imageUrl);
                }
            }

            // Type 1 pages load by URL; the list is shared with imageUrls, as noted on that field.
            pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), imageUrls,
                    1));
            TextView btnDownload = ((TextView) findViewById(R.id.ibtn_download));
            if (supportChange) {
                btnDownload.setText("上传");
                // In change mode the button is hidden until the picker delivers a new image.
                btnDownload.setVisibility(View.GONE);
            }
            btnDownload.setOnClickListener(v -> onDownloadClick(v));

            // URL mode shows no title bar; only the floating indicator remains.
            titleBar.setVisibility(View.GONE);
        } else if (mediaList != null) {
            ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(),
                    MediaSelection.toUriStrings(mediaList), 2);
            pager.setAdapter(adapter);
            // hide download btn
            findViewById(R.id.ibtn_download).setVisibility(View.GONE);
            // config titlebar
            TextView titleText = (TextView) findViewById(R.id.tv_titlebar_title);
            titleText.setText(R.string.back);
            titleText.setOnClickListener(this);
            findViewById(R.id.iv_titlebar_back_btn).setOnClickListener(this);
            // Selection mode shows the count in the title bar instead of the floating indicator.
            indicatorView.setVisibility(View.GONE);
            titleBarTitleView.setVisibility(View.VISIBLE);
            titleBarRightView.setVisibility(View.VISIBLE);

            refreshSelectedCountText();

            // config image selection
            findViewById(R.id.layout_option_image).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_original_image).setOnClickListener(this);
            findViewById(R.id.layout_choose_image).setOnClickListener(this);
            findViewById(R.id.tv_titlebar_right).setOnClickListener(this);

            Media media = getMediaAt(startIndex);
            // set initial choose check box status
            chooseImageCheckBox.setChecked(MediaSelection.isPending(media));
            originalImageCheckBox.setChecked(MediaSelection.multiSelect);
            currentPosition = startIndex; // set initial position

            refreshOriginalSizeText();
            // The listener is attached only after the initial setChecked, so restoring the box's
            // state does not flip the shared flag.
            originalImageCheckBox
                    .setOnCheckedChangeListener((buttonView, isChecked) -> onOriginalCheckedChanged(buttonView, isChecked));
        } else if (remoteMediaList != null) {
            ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(),
                    MediaSelection.toUriStrings(remoteMediaList), 3);
            pager.setAdapter(adapter);
            titleBar.setVisibility(View.GONE);
            findViewById(R.id.ibtn_download).setVisibility(View.GONE);
        }

        // The first label reads 1 of n, or 0/0 when there are no pages; e.g. 4 pages give the
        // viewpager_indicator text for (1, 4).
        final int pageCount = pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
        final String initialIndexText = getString(R.string.viewpager_indicator, (pageCount > 0) ? 1 : 0, pageCount);
        indicatorView.setText(initialIndexText);
        titleBarTitleView.setText(initialIndexText);

        // A single image needs no counter; this relies on the indicator string formatting (1, 1)
        // as "1/1".
        if (initialIndexText.equals("1/1")) {
            titleBarTitleView.setVisibility(View.GONE);
            indicatorView.setVisibility(View.GONE);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                CharSequence text = getString(R.string.viewpager_indicator, pos + 1, pager.getAdapter().getCount());
                indicatorView.setText(text);
                titleBarTitleView.setText(text);
                // Only selection mode keeps the checkboxes and size label in step with the page;
                // the lookup is by Uri, not by list position.
                if (mediaList != null) {
                    Uri uri = mediaList.get(pos).getUri();
                    currentPosition = pos;

                    chooseImageCheckBox.setChecked(MediaSelection.isPendingUri(uri));
                    originalImageCheckBox.setChecked(MediaSelection.multiSelect);

                    refreshOriginalSizeText();
                }

                // Called for every mode, but it does nothing unless imageUrls holds entries, which
                // happens only in URL mode.
                updateCurrentImage(pos);
            }
        });

        // After recreation the saved page wins over the image_index extra.
        if (savedInstanceState != null) {
            startIndex = savedInstanceState.getInt("STATE_POSITION");
        }

        // ViewPager does not report onPageSelected when the item is already current (as with index
        // 0), so the first page's bar state is computed directly.
        pager.setCurrentItem(startIndex);
        updateCurrentImage(startIndex);
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        // The static lists are dropped only when finishing, not on a configuration change, so a
        // recreated activity still finds them.
        if (isFinishing()) {
            if (mediaList != null) {
                mediaList.clear();
                mediaList = null;
            }
            if (remoteMediaList != null) {
                remoteMediaList.clear();
                remoteMediaList = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Built in saveBitmap in change mode; onEvent assumes it exists by the time an avatar result
     * arrives.
     */
    public LongTimeLoadingDialog avatarDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AvatarUpdateEvent event) {
        // A success, a failure with a server message, or a plain failure each picks its own dialog
        // state.
        if (event.isSuccess) {
            avatarDialog.showSuccess();
        } else if (!TextUtils.isEmpty(event.message)) {
            avatarDialog.showFailureMessage(event.message);
        } else {
            avatarDialog.showFailure();
        }
    }

    @Override
    public void onPause() {
        // Setting the transition while pausing gives the exit fade when the viewer closes.
        overridePendingTransition(R.anim.no_anim, R.anim.imageviewer_fade_out_anim);
        super.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate so the same page is shown after recreation.
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    private void onBitmapReady(Bitmap bitmap) {
        // The bitmap arrives asynchronously, so nothing is saved once the activity is going away.
        if (!isFinishing()) {
            saveBitmap(bitmap);
        }
    }

    private void onDownloadClick(View v) {
        ImagePagerAdapter adapter = (ImagePagerAdapter) pager.getAdapter();
        int currentItem = pager.getCurrentItem();
        // The URL is taken from the adapter, so after a thumbnail swap it is whatever the page
        // currently shows.
        String url = adapter.getUrlAt(currentItem);
        ImageLoader2.loadBitmap(this, url,
                (bitmap) -> onBitmapReady(bitmap));
    }

    private void onOriginalCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The shared flag is flipped on each change rather than set from isChecked; page changes
        // then copy the flag back into the box.
        MediaSelection.multiSelect = !MediaSelection.multiSelect;
        refreshOriginalSizeText();
    }

    private void onSeeOriginalClick(View v) {
        // In change mode the bar opens the picker to choose a new avatar instead of loading a
        // larger image.
        imagePicker.show();
    }

    private void restoreUrlAt(int position, String url, View v) {
        // Writes the full URL into the shared list; notifyDataSetChanged with POSITION_NONE
        // rebuilds the page, and the bar is hidden because the larger image is now shown.
        imageUrls.set(position, url);
        ImagePagerAdapter adapter = (ImagePagerAdapter) pager.getAdapter();
        adapter.notifyDataSetChanged();
        this.seeOriginalLayout.setVisibility(View.GONE);
    }

    private void replaceUrlAt(int position, String url, View v) {
        // Same swap as restoreUrlAt; updateCurrentImage uses it on the non-thumbnail-mode path.
        imageUrls.set(position, url);
        ImagePagerAdapter adapter = (ImagePagerAdapter) pager.getAdapter();
        adapter.notifyDataSetChanged();
        this.seeOriginalLayout.setVisibility(View.GONE);
    }

    /**
     * Builds one ImageDetailFragment per URL or Uri string; pageType picks how each one loads.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> urls;
        public int pageType;
        /**
         * The fragment ViewPager last made primary, updated by setPrimaryItem.
         */
        public ImageDetailFragment currentFragment;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls, int pageType) {
            super(fm);
            this.urls = urls;
            this.pageType = pageType;
        }

        public String getUrlAt(int position) {
            // Out-of-range positions and a null list give null instead of throwing.
            if (urls != null && position >= 0 && position < urls.size()) {
                return urls.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Types 2 (local) and 3 (remote) both load by path and differ only in the flag passed;
            // any other type loads by URL.
            if (pageType == 2) {
                return ImageDetailFragment.newInstanceWithPath(urls.get(position), false);

            } else if (pageType == 3) {
                return ImageDetailFragment.newInstanceWithPath(urls.get(position), true);

            } else {
                return ImageDetailFragment.newInstanceWithUrl(urls.get(position));
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this as the primary page changes, so the field follows the visible
            // page.
            currentFragment = (ImageDetailFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as gone makes notifyDataSetChanged rebuild all fragments, which
            // is how swapped URLs show up.
            return POSITION_NONE;
        }
    }

    /**
     * 选择或取消选择图片
     *
     * @param selected 当前选中状态
     * @return false 表示无法进行当前操作 true 表示操作可执行
     */
    public boolean selectMedia(boolean selected) {
        // False means the click is ignored and the checkbox stays as it was.
        if (mediaList == null || mediaList.size() == 0 || currentPosition >= mediaList.size()) {
            return false;
        }
        if (!selected) {
            if (MediaSelection.isPending(mediaList.get(currentPosition))) {
                MediaSelection.removePending(mediaList.get(currentPosition));
            }
        } else {
            // A pick that is already pending is refused, so the checkbox is not flipped again.
            if (MediaSelection.isPending(mediaList.get(currentPosition))) {
                return false;
            }
            // The room left counts images already selected elsewhere; with a cap of 10 and 4
            // selected, 6 remain, and a 7th pending pick is refused with "最多只能选取6张".
            int limitedMaxCount = maxImageCount - MediaSelection.getSelectedCount();
            if (MediaSelection.getPendingCount() >= limitedMaxCount) {
                chooseImageCheckBox.setChecked(false);
                ToastUtil.showToast(this, "最多只能选取" + limitedMaxCount + "张");
                return false;
            }
            MediaSelection.addPending(mediaList.get(currentPosition));
        }
        // The done button's count is refreshed after every accepted change.
        refreshSelectedCountText();
        return true;
    }

    //保存文件
    public final void saveBitmap(Bitmap bmp) {
        if (bmp == null) {
            new CustomToast(this, "保存图片失败", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The gallery title is the current time with the pattern
                // year-month-day-hour-minute-second.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
                Date now = new Date();
                String title = simpleDateFormat.format(now);

                // insertImage returns the new content URI as a string, or null when the insert
                // fails.
                String savedImgUrl = MediaStore.Images.Media.insertImage(this.getContentResolver(), bmp, title, "");
                if (savedImgUrl != null) {
                    // The scanner broadcast asks the system to index the new image for gallery
                    // apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.parse(savedImgUrl);
                    intent.setData(uri);
                    sendBroadcast(intent);
                }
                if (supportChange) {

                    avatarDialog = new LongTimeLoadingDialog.Builder(this)
                            .setFailTip("上传用户头像失败")
                            .setLoadingTip("正在上传...")
                            .setSuccessTip("设置成功")
                            .build();
                    // Dismissing the dialog finishes this activity, whether the upload worked or
                    // not.
                    avatarDialog.setFinishActivityOnDismiss(true);
                    avatarDialog.startLoading();
                    // The saved image's file path, resolved from its content URI, is handed to
                    // whoever uploads the avatar; the reply comes back as an AvatarUpdateEvent.
                    EventBus.post(new PostAvatarEvent(UriUtils.getFilePath(this, Uri.parse(savedImgUrl))));
                } else {
                    new CustomToast(this, "成功保存图片到手机", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                AppLog.logErrorTrace("ImagePagerActivity", e);
                new CustomToast(this, "保存图片失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void refreshSelectedCountText() {
        int pendingCount = MediaSelection.getPendingCount();
        // With 2 pending, a cap of 10 and 3 already selected, the label reads "完成(2/7)"; with none
        // pending it is plain "完成".
        if (pendingCount == 0) {
            titleBarRightView.setText("完成");
        } else {
            int limitedMaxCount = maxImageCount - MediaSelection.getSelectedCount();
            titleBarRightView.setText("完成(" + pendingCount + "/" + limitedMaxCount + ")");
        }
    }

    public final void refreshOriginalSizeText() {
        // Only selection mode has media to describe; no list or an out-of-range position leaves
        // the label unchanged.
        if (mediaList == null || currentPosition >= mediaList.size()) {
            return;
        }
        Media media = mediaList.get(currentPosition);
        if (media == null) {
            return;
        }
        // The file size is shown only for local files while the original flag is on; remote items
        // show no size.
        if (MediaSelection.multiSelect) {
            if (media.isRemote) {
                originalSizeView.setText("原图");
            } else {
                String fileSize = FileSizeUtil.getFileSizeText(media.path);
                originalSizeView.setText("原图(" + fileSize + ")");
            }
        } else {
            originalSizeView.setText("原图");
        }
    }

    /**
     * 更新当前加载到第几张图片
     *
     * @param currentPosition 从0开始
     */
    public final void updateCurrentImage(int currentPosition) {

        // Acts only in URL mode; bad positions and an empty or absent list return at once.
        if (currentPosition < 0) {
            return;
        }

        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }

        if (currentPosition >= imageUrls.size()) {
            return;
        }

        String currentImageUrl = imageUrls.get(currentPosition);

        // In change mode a full-size URL is reduced to its cache form and swapped in when that
        // form is not cached yet; the bar is always shown so the avatar can be replaced.
        if (supportChange) {
            if (!ImageUrlUtil.ThumbnailUrls.needsThumbnail(currentImageUrl)) {
                String cacheUrl;
                if (ImageUrlUtil.ThumbnailUrls.isCdnUrl(currentImageUrl)) {
                    cacheUrl = ImageUrlUtil.ThumbnailUrls.stripQuery(currentImageUrl);
                } else {
                    cacheUrl = ImageUrlUtil.ThumbnailUrls.stripHostAndSize(currentImageUrl);
                }
                if (!ImageMemoryCache.isCached(this, cacheUrl)) {
                    imageUrls.set(currentPosition, cacheUrl);
                    ((ImagePagerAdapter) pager.getAdapter()).notifyDataSetChanged();
                }
            }
            seeOriginalLayout.setVisibility(View.VISIBLE);
            // Each call sets a new listener, so the bar always acts for the page selected last.
            seeOriginalLayout.setOnClickListener(v -> onSeeOriginalClick(v));

        } else {
            if (supportMhImage) {
                if (currentImageUrl.contains("?fop=imageView/2/l/")) {
                    String[] imageUrlArray = currentImageUrl.split("\\?fop=imageView/2/l/");
                    if (imageUrlArray != null && imageUrlArray.length > 0) {
                        currentImageUrl = imageUrlArray[0];
                    }
                }

                // A full image already in the memory cache is shown at once and the bar is hidden;
                // otherwise the bar offers to load it.
                if (ImageMemoryCache.isCached(this, currentImageUrl)) {
                    imageUrls.set(currentPosition, currentImageUrl);
                    ((ImagePagerAdapter) pager.getAdapter()).notifyDataSetChanged();
                    seeOriginalLayout.setVisibility(View.GONE);
                } else {
                    seeOriginalLayout.setVisibility(View.VISIBLE);
                    String url = currentImageUrl;

                    seeOriginalLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This currentPosition is the method parameter, which hides the field,
                            // so the click acts on the page this call was made for.
                            restoreUrlAt(currentPosition, url, v);
                        }
                    });
                }

                return;
            }

            // URLs that still need a thumbnail have no larger version to offer, so the bar is
            // hidden.
            if (ImageUrlUtil.ThumbnailUrls.needsThumbnail(currentImageUrl)) {
                seeOriginalLayout.setVisibility(View.GONE);

            } else {

                // CDN URLs lose their query string; others lose their host and size parts, to give
                // the full-image form that the cache is checked with.
                if (ImageUrlUtil.ThumbnailUrls.isCdnUrl(currentImageUrl)) {
                    currentImageUrl = ImageUrlUtil.ThumbnailUrls.stripQuery(currentImageUrl);
                } else {
                    currentImageUrl = ImageUrlUtil.ThumbnailUrls.stripHostAndSize(currentImageUrl);
                }

                if (ImageMemoryCache.isCached(this, currentImageUrl)) {
                    imageUrls.set(currentPosition, currentImageUrl);
                    ((ImagePagerAdapter) pager.getAdapter()).notifyDataSetChanged();
                    seeOriginalLayout.setVisibility(View.GONE);
                } else {
                    seeOriginalLayout.setVisibility(View.VISIBLE);
                    String url = currentImageUrl;

                    seeOriginalLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the position captured for this call, as in the branch above.
                            replaceUrlAt(currentPosition, url, v);
                        }
                    });
                }
            }
        }

    }
}
