/*
 * Lists the device's mp4 videos in a grid, newest first, and closes once the preview screen
 * reports a final choice. onCreate registers on the event bus and starts queryVideos on an IO
 * thread. Its result reaches showVideos on the main thread, which either fills the grid adapter or
 * shows the empty layout. onDestroy undoes both the bus registration and any pending load.
 */
package jalrotro.module.video.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.event.EventBus;
import app.rx.RxUtils;
import video.adapter.SelectVideoAdapter;
import video.binding.EmptyListBinding;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.event.SelectVideoPlayEvent;
import jalrotro.component.common.image.bean.Media;
import jalrotro.module.video.R;

/**
 * 选择本地 mp4 视频（最新的在前）；点一个进入预览，预览页确定后本页关闭。
 */
@Route(path = "/video/SelectVideo")
public class SelectVideoActivity extends BaseBindingActivity<EmptyListBinding> {

    /**
     * Kept so onDestroy can dispose the load; without that, showVideos could still run after the
     * page is gone.
     */
    public Disposable loadTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_video;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.commonTitleBar.setTitle(getString(R.string.select_video_title));
        EventBus.register(this);
        // The MediaStore query runs on Schedulers.io and the list is delivered on the main thread,
        // where touching views is allowed; errors go to the shared error consumer instead of
        // crashing.
        loadTask = RxUtils.createObservable(this::queryVideos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showVideos, RxUtils.errorConsumer(getClass()));
    }

    public final ArrayList<Media> queryVideos() {
        ArrayList<Media> list = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The cursor is read by position, so this order must match the indexes 0 to 5 used when
        // each Media is built.
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
        try (Cursor cursor = getContentResolver().query(uri, columns, MediaStore.Video.Media.MIME_TYPE + "=?",
                new String[]{"video/mp4"}, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            // A null cursor from the query yields an empty list; try-with-resources closes a
            // non-null cursor on every path.
            while (cursor != null && cursor.moveToNext()) {
                // The item uri is the collection uri with the row id appended; for example, id
                // "42" gives the collection uri plus "/42".
                list.add(new Media(Uri.withAppendedPath(uri, cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                        cursor.getLong(3), cursor.getInt(4), cursor.getInt(5)));
            }
        }
        return list;
    }

    public final void showVideos(ArrayList<Media> list) {
        binding.emptyListLayout.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        binding.idGridView.setAdapter(new SelectVideoAdapter(this, list, R.layout.select_video_item));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectVideoPlayEvent event) {
        // Events that do not set finish are ignored here.
        if (event.finish) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        if (loadTask != null) {
            loadTask.dispose();
        }
        super.onDestroy();
    }
}
