/*
 * Pages through the current role's game screenshots and deletes them. fetchPage asks
 * ScreenshotService for up to 60 images older than a time cursor. toLoadedResult groups them under
 * month headers and drops repeated image paths, and dispatchItems turns the resulting objects into
 * header and image rows. images, dateSet and pathSet persist across pages and are reset only when
 * the first page reloads, so headers and de-duplication span the whole loaded list. The
 * constructor attaches itself to the view and starts the first load at once.
 */
package mine.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import app.chat.util.GameRoleHelper;
import app.list.ListItem;
import app.list.view.ListPagePresenter;
import app.mine.bind.ListPresenterView;
import app.mine.bind.ListView2;
import app.rx.SchedulerTransformers;
import mine.fragment.GameScreenshotFragment;
import mine.service.ScreenshotService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.module.mine.bean.GameImageBean;
import jalrotro.module.mine.http.result.GameScreenshotResult;

public class ScreenshotPresenter extends ListPagePresenter implements ListView2 {

    public static final int TYPE_IMAGE = 41;
    public static final int TYPE_HEADER = 42;

    public final ScreenshotService screenshotService;
    public final ListPresenterView listPresenterView;

    public final List<GameImageBean> images;
    public final Set<String> dateSet;
    public final Set<String> pathSet;

    /**
     * This month key is used both as header text and as the dateSet entry, so one header is
     * emitted per calendar month.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM",
            Locale.getDefault());

    public ScreenshotPresenter(Context context, ListPresenterView listPresenterView) {
        super(context, listPresenterView.getListBaseView());
        this.listPresenterView = listPresenterView;
        listPresenterView.attachView(this);
        screenshotService = new ScreenshotService();
        images = new ArrayList<>();
        dateSet = new HashSet<>();
        pathSet = new HashSet<>();
        loadFirstPage();
    }

    @Override
    public void loadFirstPage() {
        fetchPage(false, 0, 0L, 60);
    }

    /**
     * Gives the maxTime cursor. Long.MAX_VALUE asks for the newest images; otherwise the cursor is
     * the createTime of the last image held, so the next page continues from there.
     */
    public long getLastTime(boolean isRefresh) {
        if (isRefresh || images.isEmpty()) {
            return Long.MAX_VALUE;
        }
        return images.get(images.size() - 1).createTime;
    }

    /**
     * Deletes the given image ids and reports the outcome to listPresenterView.
     */
    @Override
    @SuppressLint("CheckResult")
    public void deleteImages(List<String> imageIds) {
        screenshotService.deleteImages(imageIds)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(result -> {
                    onDeleteSuccess(result);
                }, throwable -> {
                    onDeleteError(throwable);
                });
    }

    private void onDeleteError(Throwable throwable) {
        // A transport failure gets a fixed failure message, while a server reply passes on its own
        // success flag and message.
        listPresenterView.onResult(false, "网络请求失败，删除失败");
    }

    private void onDeleteSuccess(GameScreenshotResult gameScreenshotResult) {
        listPresenterView.onResult(gameScreenshotResult.isSuccess(), gameScreenshotResult.message);
    }

    @Override
    public void dispatchItems() {
        // The rows are rebuilt from items on every dispatch, so header and image rows mirror items
        // in order.
        helper.clearItems();
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof String) {
                    ListItem listItem = new ListItem(TYPE_HEADER, items.get(i));
                    helper.addItem(listItem);
                }
                if (items.get(i) instanceof GameImageBean) {
                    ListItem listItem = new ListItem(TYPE_IMAGE, items.get(i));
                    helper.addItem(listItem);
                }
            }

            //还能加载更多时在末尾追加加载项
            if ((helper.isEmpty() || helper.getItem(helper.size() - 1).viewType != Integer.MAX_VALUE) && shouldLoadMore()) {
                // The load-more row has view type Integer.MAX_VALUE and carries the count of items
                // loaded so far.
                helper.addItem(new ListItem(Integer.MAX_VALUE, items.size()));
            }
            ((GameScreenshotFragment.ScreenshotListView) view).onLoadFinished(nextPageNo == 1);
        } else {
            ((GameScreenshotFragment.ScreenshotListView) view).showEmptyState();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void fetchPage(boolean refresh, int pageNo, long time, int pageSize) {
        // The cursor comes from getLastTime rather than the time argument, and the page size is
        // fixed at 60.
        boolean isFirstPage = pageNo == 0;
        screenshotService.listImages(GameRoleHelper.getCurrentRoleOrEmpty().roleId, GameRoleHelper.getCurrentRoleOrEmpty().server, getLastTime(isFirstPage), 60)
                .compose(SchedulerTransformers.getIoTransformer())
                .map(gameScreenshotResult -> {
                    return toLoadedResult(isFirstPage, refresh, pageNo, gameScreenshotResult);
                }).subscribe(new BaseListPresenter.ResultConsumer(), throwable -> {
            onLoadError(refresh, throwable);
        });
    }

    private BaseListPresenter.DataLoadedResult toLoadedResult(boolean isFirstPage, boolean refresh, int pageNo, GameScreenshotResult gameScreenshotResult) {
        if (gameScreenshotResult.isSuccess()) {

            // Resetting on the first page lets a reload start fresh headers and path checks
            // instead of skipping everything seen before.
            if (isFirstPage) {
                images.clear();
                dateSet.clear();
                pathSet.clear();
            }

            List<Object> pageItems = new ArrayList<>();
            // Example: two images from one month followed by one from the month before give
            // header, image, image, header, image. On a later page, an image from a month already
            // seen adds no header.
            for (GameImageBean gameImageBean : gameScreenshotResult.itemList) {
                String date = dateFormat.format(new Date(gameImageBean.createTime));
                if (!dateSet.contains(date)) {
                    dateSet.add(date);
                    pageItems.add(date);
                }
                //判断图片的path是否重复，去重
                if (!pathSet.contains(gameImageBean.getMedia().path)) {
                    pathSet.add(gameImageBean.getMedia().path);
                    pageItems.add(gameImageBean);
                }
            }
            // images takes every returned bean, duplicates included; getLastTime reads only its
            // last createTime.
            images.addAll(gameScreenshotResult.itemList);
            // Passes pageNo + 1 as the next page. dispatchItems compares nextPageNo with 1 to tell
            // the view whether this was the first page.
            return new BaseListPresenter.DataLoadedResult(pageItems, refresh, gameScreenshotResult.hasNext, pageNo + 1);
        } else {
            return new BaseListPresenter.DataLoadedResult(new ArrayList<>(), refresh, false, pageNo + 1);
        }
    }

    @Override
    public void onLoadError(boolean refresh, Throwable throwable) {
        view.setRefreshing(false);
        if (refresh) {
            this.view.finishLoadMore();
        }
        //如果抛出异常时list集合为空，就给个空状态页，否则继续展示不变
        if (images.isEmpty()) {
            this.view.refreshPage(7);
        } else {
            this.view.refreshPage(4);
        }
    }
}
