/*
 * Lets the user browse local images, and optionally short videos, grouped by folder, and pick
 * them. onViewCreated reads the limits and starts a scan. scanMedia queries MediaStore on an io
 * thread, groups rows into per-folder buckets and prepends an "all" bucket. refreshAfterScan then
 * fills the grid from that bucket and builds the folder list. Choosing a folder rebuilds the grid
 * adapter over selectedMedia, with a camera entry at index 0. Grid events return through the
 * listener methods and are forwarded to selectCallback. In single-select mode a tapped preview or
 * video joins MediaSelection's pending set instead of opening a viewer.
 */
package app.ui.select.fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.util.PathUtils;
import app.databinding.DirectoryPickerBinding;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.CommonViewHolder;
import app.media.adapter.MediaAdapter;
import image.picker.listener.MediaPreviewListener;
import image.picker.listener.MediaSelectListener;
import image.picker.listener.VideoClickListener;
import app.media.model.MediaBucket;
import app.image.picker.CameraCapture;
import app.image.picker.MediaSelection;
import app.ui.select.video.VideoPlayer;
import app.ui.LoadingDialog;
import app.ui.toast.ToastUtil;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.rx.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jalrotro.component.common.R;
import jalrotro.component.common.activity.BaseLifeActivity;
import jalrotro.component.common.image.activity.ImagePagerActivity;
import jalrotro.component.common.image.bean.Media;
import jalrotro.component.common.image.provider.ImageFileProvider;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 按文件夹浏览并选择本地图片/视频
 */
public class ImageSelectFragment extends BaseImageFragment<DirectoryPickerBinding> implements
        MediaSelectListener, MediaPreviewListener, VideoClickListener, View.OnClickListener {

    /**
     * Count of every media row grouped by the scan plus the files listed from the default
     * directory. It becomes the "all" bucket's count.
     */
    public int totalCount = 0;

    /**
     * The folder list flags the bucket that is identical to this one, comparing by reference in
     * bindView.
     */
    public MediaBucket selectedDir;

    /**
     * Filled by scanMedia on the io thread. After a scan, index 0 is the "all" bucket, followed by
     * folders in the order their first row was seen.
     */
    public final List<MediaBucket> directories = new ArrayList<>();

    public BaseListAdapter dirAdapter;

    public MediaAdapter gridAdapter;

    /**
     * Defaults to 10 unless the arguments override it. Any value of 1 or less switches to
     * single-select.
     */
    public int maxSelectCount = 10;

    public boolean supportVideo = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_image;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Both values are read before startScan, whose query and filter depend on
            // supportVideo.
            maxSelectCount = getArguments().getInt("max_select_image_count", 10);
            supportVideo = getArguments().getBoolean("intent_support_video", false);
        }
        binding.container.setOnClickListener(this);
        startScan();
    }

    public final boolean isSingleSelect() {
        // Example: a limit of 1 or 0 gives single-select; a limit of 9 gives multi-select.
        return maxSelectCount <= 1;
    }

    @Override
    public void onClick(View v) {
        // Hides the folder list only when the clicked view's id is select_dir_layout.
        if (v.getId() == R.id.select_dir_layout) {
            hideDirList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        directories.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the pending count whenever the fragment resumes, such as after returning from
        // the pager opened in onPreview, and redraws the grid.
        notifySelectedCount(MediaSelection.getPendingCount());
    }

    public void showDirList() {
        binding.container.setVisibility(View.VISIBLE);
        // dirAdapter is null until the first scan completes. Refreshing it moves the selected flag
        // to the current folder.
        if (dirAdapter != null) {
            dirAdapter.notifyDataSetChanged();
        }
    }

    public void hideDirList() {
        binding.container.setVisibility(View.GONE);
    }

    public boolean isDirListShown() {
        return binding.container.getVisibility() == View.VISIBLE;
    }

    public final void setupDirList() {
        // Each row shows the folder name, its count in parentheses and its thumbnail.
        dirAdapter = new BaseListAdapter<MediaBucket>(getContext(),
                directories, R.layout.select_image_list_dir_item) {
            @Override
            public void bindView(CommonViewHolder holder, MediaBucket item, int position) {
                holder.setText(R.id.id_dir_item_name, item.getFileName());
                holder.setText(R.id.id_dir_item_count, "(" + item.getIndex() + ")");
                holder.setImageUrl(R.id.id_dir_item_image, item.getThumbnailUrl());
                if (item == selectedDir) {
                    holder.setImageVisibility(R.id.selected_flag_imageview, View.VISIBLE);
                } else {
                    holder.setImageVisibility(R.id.selected_flag_imageview, View.GONE);
                }
            }
        };
        binding.listView.setAdapter(dirAdapter);
        binding.listView.setOnItemClickListener(this::onDirItemClicked);
    }

    /**
     * position indexes directories directly because the adapter was built on that same list.
     */
    private void onDirItemClicked(AdapterView parent, View view, int position, long id) {
        selectDir(directories.get(position));
    }

    public void selectDir(MediaBucket dir) {
        selectedDir = dir;
        // The "all" bucket is recognised by its display name; scanMedia never gives it a source
        // directory.
        if (dir.getFileName().equals(VIEW_ALL_IMAGES)) {
            if (selectCallback != null) {
                selectCallback.onDirSelected(VIEW_ALL_IMAGES);
            }
            showAllImages();
        } else {
            // selectedMedia doubles as the grid's data: it is cleared, refilled with the folder's
            // media, and given a camera entry at position 0.
            if (selectedMedia != null) {
                selectedMedia.clear();
            } else {
                selectedMedia = new ArrayList<>();
            }
            selectedMedia.addAll(dir.getMediaList());
            selectedMedia.add(0, Media.displayForCamera());
            // A new adapter is built on every folder switch. Unlike showAllImages, no data
            // listener is set here.
            gridAdapter = new MediaAdapter(getContext(), selectedMedia,
                    R.layout.select_image_grid_item, maxSelectCount);
            gridAdapter.setItemListener(this);
            gridAdapter.setSelectionListener(this);
            binding.gridView.setAdapter(gridAdapter);
            if (selectCallback != null) {
                selectCallback.onDirSelected(dir.getFileName());
            }
        }
        // The list is hidden after any pick, including the "all" bucket.
        hideDirList();
    }

    @Override
    public void onSelect(ArrayList<Media> selectedImages, Media pickedImage, int changedIndex) {
        // The callback hears of every change before the null check, so it can receive a null list.
        if (selectCallback != null) {
            selectCallback.onMediaSelected(selectedImages);
        }
        if (selectedImages == null) {
            return;
        }
        // Index 0 is the camera entry. A change there starts capture once the CAMERA permission is
        // granted, and the count callback is not fired.
        if (changedIndex == 0) {
            PermissionHelper.with(getContext())
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            CameraCapture.startCapture(getActivity(), false);
                        }

                        @Override
                        public void onDenied(boolean donotAsk) {
                            Toast.makeText(getContext(), "需要您授权相机权限才能拍照", Toast.LENGTH_LONG).show();
                        }
                    }, "android.permission.CAMERA");
        } else {
            if (selectCallback != null) {
                selectCallback.onCountChanged(selectedImages.size());
            }
        }
    }

    @Override
    public void onPreview(ArrayList<Media> allImages, int clickedIndex) {
        // In single-select mode the tapped media goes straight to the pending set, the host is
        // told, and no pager opens.
        if (isSingleSelect()) {
            MediaSelection.addPending(allImages.get(clickedIndex));
            if (selectCallback != null) {
                selectCallback.onSelectionChanged();
            }
            return;
        }
        // The list is handed to the pager statically before navigation. The extras carry the start
        // index and the limit, and request code 3 tags the result.
        ImagePagerActivity.setMediaList(allImages);
        ARouter.getInstance()
                .build("/image/ImagePager")
                .withInt("image_index", clickedIndex)
                .withInt("max_image_count", maxSelectCount)
                .withBoolean("dont_clear_ready_select", true)
                .navigation(getActivity(), 3);
    }

    public final void showAllImages() {
        // This is empty only if no scan has filled it; after scanMedia the "all" bucket always
        // exists.
        if (directories.size() == 0) {
            Toast.makeText(getContext(), "sorry，一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedMedia != null) {
            selectedMedia.clear();
        } else {
            selectedMedia = new ArrayList<>();
        }
        // directories.get(0) is the "all" bucket, so the grid shows every scanned item in
        // descending _ID order, after the camera entry.
        selectedMedia.addAll(directories.get(0).getMediaList());
        selectedMedia.add(0, Media.displayForCamera());
        gridAdapter = new MediaAdapter(getContext(), selectedMedia, R.layout.select_image_grid_item,
                maxSelectCount);
        gridAdapter.setItemListener(this);
        gridAdapter.setSelectionListener(this);
        gridAdapter.setDataListener(this);
        binding.gridView.setAdapter(gridAdapter);
    }

    public LoadingDialog getDirPopup() {
        // Casts the context to BaseLifeActivity and uses that activity's loading dialog.
        return ((BaseLifeActivity) getContext()).getLoadingDialog();
    }

    public LoadingDialog createLoadingDialog(String msg) {
        return getDirPopup().setMessage(msg);
    }

    public final void scanMedia() {
        ContentResolver cr = getContext().getContentResolver();
        // The Files table of the "external" volume holds both images and videos, so one query
        // covers both.
        Uri mediaUri = MediaStore.Files.getContentUri("external");

        String[] mediaColumnNames = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DURATION
        };

        String[] selectionImageArgs;
        String selectionImage;
        // With video on, the query takes every image plus videos of more than 0 and fewer than
        // 10485760 bytes (10 MB) and more than 0 and fewer than 60000 ms. The two type codes fill
        // the two "?" placeholders in order.
        if (supportVideo) {
            selectionImageArgs = new String[]{
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
            // 视频限制：大小在 10MB 以内，时长在 60 秒以内
            selectionImage = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR ("
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND "
                    + MediaStore.Files.FileColumns.SIZE + ">0 AND "
                    + MediaStore.Files.FileColumns.SIZE + "<10485760 AND "
                    + MediaStore.Files.FileColumns.DURATION + ">0 AND "
                    + MediaStore.Files.FileColumns.DURATION + "<60000)";
        } else {
            selectionImageArgs = new String[]{
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
            selectionImage = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        }

        Map<String, MediaBucket> imageDirs = new LinkedHashMap<>();

        List<Media> allImages = new ArrayList<>();
        // Sorted by _ID descending, so each bucket and allImages receive rows in that order.
        Cursor cursor = cr.query(mediaUri, mediaColumnNames, selectionImage, selectionImageArgs,
                MediaStore.Files.FileColumns._ID + " DESC");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor
                        .getColumnIndex(mediaColumnNames[1]));
                Uri uri = ImageFileProvider.getUriForFile(
                        getContext(), new File(path));
                String mimeType = cursor.getString(cursor
                        .getColumnIndex(mediaColumnNames[2]));
                long duration = cursor.getLong(cursor
                        .getColumnIndex(mediaColumnNames[4]));
                Media image = new Media(uri, path, mimeType, duration);
                // Images are grouped into buckets, and so are video rows when video is enabled.
                if (image.isImage() || supportVideo) {
                    // Rows whose path yields no provider URI are skipped and not counted.
                    if (uri != null) {
                        File parentFile = new File(path).getParentFile();
                        // Files with no parent directory are dropped.
                        if (parentFile == null) {
                            continue;
                        }
                        String fileDirectory = parentFile.getAbsolutePath();
                        MediaBucket mediaBucket;

                        // Buckets are keyed by absolute parent path, and the first row seen in a
                        // folder supplies its thumbnail.
                        if (imageDirs.containsKey(fileDirectory)) {
                            mediaBucket = imageDirs.get(fileDirectory);
                            mediaBucket.addMedia(image);
                        } else {
                            mediaBucket = new MediaBucket();
                            mediaBucket.setSource(fileDirectory);
                            mediaBucket.setThumbnailUrl(path);
                            mediaBucket.addMedia(image);
                            imageDirs.put(fileDirectory, mediaBucket);
                        }
                        allImages.add(image);
                        totalCount++;
                    }
                }
            }
            cursor.close();
        }
        // 默认目录不在扫描结果中时，手动列出其中的文件
        final String defaultDir = PathUtils.getForumDir();
        // When the default directory had no scanned rows, a bucket with no media is added for it.
        // Its matching files are only counted into totalCount, and the first name becomes the
        // thumbnail.
        if (!imageDirs.containsKey(defaultDir)) {
            MediaBucket mediaBucket = new MediaBucket();
            mediaBucket.setSource(defaultDir);
            File file = new File(defaultDir);
            String[] imageFileNames = file.list(new ImageFileFilter());
            if (imageFileNames != null && imageFileNames.length > 0) {
                int pictureCount = imageFileNames.length;
                totalCount += pictureCount;
                mediaBucket.setIndex(pictureCount);
                mediaBucket.setThumbnailUrl(imageFileNames[0]);
            }
            imageDirs.put(defaultDir, mediaBucket);
        }
        Set<Map.Entry<String, MediaBucket>> directorySet = imageDirs.entrySet();
        // Each bucket's count is set from its media list size before it is added to directories.
        for (Map.Entry<String, MediaBucket> directoryEntry : directorySet) {
            MediaBucket mediaBucket = directoryEntry.getValue();
            mediaBucket.setIndex(mediaBucket.getMediaList().size());
            directories.add(directoryEntry.getValue());
        }
        // The "all" bucket reuses the first folder's thumbnail and holds allImages.
        MediaBucket allImagesDir = new MediaBucket();
        allImagesDir.setIndex(totalCount);
        if (directories.size() > 0) {
            allImagesDir.setThumbnailUrl(directories.get(0).getThumbnailUrl());
        }
        allImagesDir.setFileName(VIEW_ALL_IMAGES);
        allImagesDir.setMediaList(allImages);
        directories.add(0, allImagesDir);
        selectedDir = allImagesDir;
        // Only the map is cleared; the buckets stay reachable through directories.
        imageDirs.clear();
    }

    private static final String VIEW_ALL_IMAGES = "全部图片";

    @SuppressLint("CheckResult")
    public final void startScan() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtil.show(getContext(), "未检测到外部存储");
            return;
        }

        createLoadingDialog("正在加载...").show();

        // The weak reference keeps the background scan from holding the fragment. On completion,
        // the refresh runs only if the fragment is still added and has a view.
        WeakReference<ImageSelectFragment> fragmentRef = new WeakReference<>(this);
        // onErrorReturn turns a scan exception into an emitted value, so the subscriber still runs
        // and refreshAfterScan still dismisses the dialog.
        RxUtils.createObservable(() -> runScanTask())
                .onErrorReturn(RxUtils.errorReturnTrue(getClass()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSuccess -> {
                    ImageSelectFragment fragment = fragmentRef.get();
                    if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                        fragment.refreshAfterScan();
                    }
                });
    }

    /**
     * Gives the Observable a value to emit once scanMedia returns.
     */
    private Boolean runScanTask() {
        scanMedia();
        return Boolean.TRUE;
    }

    public final void refreshAfterScan() {
        // Runs on the main thread. It dismisses the dialog shown in startScan, then fills the grid
        // from the "all" bucket and builds the folder list.
        getDirPopup().dismiss();

        showAllImages();
        setupDirList();
    }

    /**
     * Forwards the count to the host and redraws the grid when one exists.
     */
    public final void notifySelectedCount(int count) {
        if (selectCallback != null) {
            selectCallback.onCountChanged(count);
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * scanMedia uses this to list the default directory. Extensions are matched
     * case-insensitively: "IMG.JPG" passes, and "clip.mp4" passes only when supportVideo is on.
     */
    public class ImageFileFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String filename) {
            boolean rv = false;

            if (filename == null || filename.isEmpty()) {
                return rv;
            }
            String lowerName = filename.toLowerCase();

            boolean isImage = lowerName.endsWith(".jpg") || lowerName.endsWith(".png") || lowerName.endsWith(".jpeg");

            if (isSupportVideo(ImageSelectFragment.this)) {
                rv = isImage || lowerName.endsWith(".mp4");
            } else {
                rv = isImage;
            }

            return rv;
        }
    }

    @Override
    public void onVideoClick(Media media) {
        // The same single-select shortcut as onPreview. Otherwise the video is played from its
        // file path.
        if (isSingleSelect()) {
            MediaSelection.addPending(media);
            if (selectCallback != null) {
                selectCallback.onSelectionChanged();
            }
            return;
        }
        new VideoPlayer(
                getContext()).play(media.path);
    }

    /**
     * Static accessors for the fragment's fields; ImageFileFilter reads supportVideo through
     * isSupportVideo.
     */
    public static MediaBucket getSelectedDir(ImageSelectFragment fragment) {
        return fragment.selectedDir;
    }

    public static boolean isSupportVideo(ImageSelectFragment fragment) {
        return fragment.supportVideo;
    }
}
