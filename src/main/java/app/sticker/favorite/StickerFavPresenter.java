/*
 * Handles favourite-sticker actions that arrive through ForwardSelectCallback: collecting one
 * sticker by URL, deleting or moving (pinning) several, reporting one, and uploading local images
 * in batches. Each single action shows a status message on the view and calls StickerRepository.
 * On success it updates the StickerManager favourites and posts an UpdateStickerEvent. A batch
 * upload starts one ImageUploadTask per accepted file, and all of them share one UploadCallback
 * whose results are counted in a BatchProgress stored in pendingBatches under a millisecond
 * timestamp. When succeeded plus failed reaches the expected count, finishBatch reports the
 * outcome and drops the entry; release() nulls the map so later callbacks do nothing.
 */
package app.sticker.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.config.ApiHosts;
import app.database.dao.ChatIdValueDao;
import app.event.EventBus;
import app.logging.AppLog;
import app.util2.Md5Util;
import forward.select.ForwardSelectCallback;
import forward.select.ForwardSelectView;
import app.sticker.StickerHelper2;
import app.sticker.StickerMd5Cache;
import sticker.service.StickerRepository;
import app.upload.FileUploader;
import app.upload.UploadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalrotro.component.emoji.model.StickerManager;
import jalrotro.module.social.sticker.event.UpdateStickerEvent;

/**
 * 收藏表情的添加、删除、置顶、举报，以及本地图片的批量上传。
 */
public class StickerFavPresenter implements ForwardSelectCallback {

    /**
     * Receives every status message and toast; its context is also handed to each ImageUploadTask.
     */
    public ForwardSelectView view;

    // 批次进度追踪
    public Map<Long, BatchProgress> pendingBatches = new HashMap<>();
    public int batchSeq = 0;
    /**
     * Singleton from StickerRepository.getInstance(), set once in the constructor.
     */
    public StickerRepository repository;

    public StickerFavPresenter(ForwardSelectView view) {
        this.view = view;
        this.repository = StickerRepository.getInstance();
    }

    @SuppressLint("CheckResult")
    @Override
    public void showError(String url) {
        view.showErrorMessage("正在添加");
        // On success the URL is added to the favourites, its cached MD5 is marked pending and one
        // upload is recorded before listeners refresh; a failed result or an error only toasts.
        repository.collectSticker(url).subscribe(result -> {
            if (result.isOk()) {
                view.showProgress("已添加");
                StickerManager.getInstance().addFavSticker(url);
                StickerHelper2.addPending(StickerMd5Cache.getCachedMd5(url));
                StickerHelper2.recordUpload(1);
                EventBus.post(new UpdateStickerEvent());
            } else {
                view.showToast("添加失败");
            }
        }, throwable -> {
            if (view != null) {
                view.showToast("添加失败");
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onTargetsSelected(List<String> urls) {
        // A null or empty selection returns before any message is shown or request made.
        if (urls == null || urls.size() == 0) {
            return;
        }
        view.showErrorMessage("正在删除");
        repository.deleteStickers(urls).subscribe(result -> {
            if (result.isOk()) {
                StickerManager.getInstance().delFavSticker(urls);
                // Each deleted URL's cached MD5 is taken off the pending set, the reverse of what
                // collecting or uploading adds.
                for (int i = 0; i < urls.size(); i++) {
                    StickerHelper2.removePending(StickerMd5Cache.getCachedMd5(urls.get(i)));
                }
                view.showProgress("删除成功");
                EventBus.post(new UpdateStickerEvent());
            } else {
                view.showToast("删除失败");
            }
        }, throwable -> view.showToast("删除失败"));
    }

    /**
     * 批量上传本地图片并加入收藏：先剔除不能上传的文件，再逐个上传并汇总进度。
     */
    @Override
    public void onMessagesSent(List<String> picUrls) {
        // The adding message appears before the input check, so an empty list shows it and then
        // the failure toast.
        view.showErrorMessage("正在添加");
        if (picUrls == null || picUrls.size() == 0) {
            view.showToast("选择图片有误，添加失败");
            return;
        }
        // Keeps the count before filtering; finishBatch compares it with the filtered count to
        // decide whether to mention skipped files.
        int total = picUrls.size();
        // Rejected entries are removed in place, so the caller's list changes too. The i--
        // re-checks the element that slid into the freed index: with two rejected entries,
        // removing index 0 moves the second one to index 0, which the next pass checks.
        for (int i = 0; i < picUrls.size(); i++) {
            if (StickerHelper2.canUploadFile(picUrls.get(i)) == false) {
                picUrls.remove(i);
                i--;
            }
        }

        // When every file was rejected, no batch is created and the message reports zero added.
        if (picUrls.size() == 0) {
            view.showProgress("我们帮你过滤尺寸过大、重复的表情，成功添加(" + 0 + ")个");
            return;
        }

        long batchId = System.currentTimeMillis();
        // Expected is the number of tasks about to start, so the batch finishes after that many
        // results.
        BatchProgress batchProgress = new BatchProgress(total, picUrls.size(), 0, 0);
        if (pendingBatches != null) {
            pendingBatches.put(batchId, batchProgress);
        }

        // One callback is shared by every task in this batch, and each result updates the counters
        // and then either closes the batch or refreshes the progress text. The null checks make
        // results that arrive after release() or after removal of the batch do nothing.
        UploadCallback callback = new UploadCallback() {
            @Override
            public void onProgress(long progress, long total) {

            }

            @Override
            public void onSuccess(int code, String url) {
                if (pendingBatches != null && pendingBatches.get(batchId) != null) {
                    pendingBatches.get(batchId).addSuccess(url);
                    if (pendingBatches.get(batchId).isFinished()) {
                        finishBatch(batchId);
                    } else {
                        showProgress(batchId);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (pendingBatches != null && pendingBatches.get(batchId) != null) {
                    pendingBatches.get(batchId).addFailure();
                    if (pendingBatches.get(batchId).isFinished()) {
                        finishBatch(batchId);
                    } else {
                        showProgress(batchId);
                    }
                }
            }
        };

        // Tasks run independently, so their results can arrive in any order; the progress text is
        // shown right away at zero succeeded.
        for (int i = 0; i < picUrls.size(); i++) {
            new ImageUploadTask(view.getContext(), picUrls.get(i), callback).start();
        }
        showProgress(batchId);
    }

    /**
     * 举报表情。
     */
    @SuppressLint("CheckResult")
    @Override
    public void onStickerUploaded(String miniRootPath, String wechatImgId, String dvKey, String filePath) {
        // On success the view is finished; a failed or null result, or an error, shows a toast.
        view.showErrorMessage("正在处理");
        repository.reportSticker(miniRootPath, wechatImgId, dvKey, filePath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.isOk()) {
                        view.finishView();
                    } else {
                        view.showToast("举报失败");
                    }
                }, throwable -> {
                    view.showToast("举报失败");
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onStickersDeleted(List<String> fileKeys) {
        if (fileKeys == null || fileKeys.size() == 0) {
            return;
        }
        view.showErrorMessage("正在处理");
        // On success the same keys are moved in StickerManager's favourites before listeners
        // refresh.
        repository.moveStickers(fileKeys).subscribe(result -> {
            if (result.isOk()) {
                StickerManager.getInstance().moveFavSticker(fileKeys);
                view.showProgress("置顶完成");
                EventBus.post(new UpdateStickerEvent());
            } else {
                view.showToast("置顶失败");
            }
        }, throwable -> {
            view.showToast("置顶失败");
        });
    }

    /**
     * Callbacks still in flight afterwards meet the null checks and change nothing.
     */
    public void release() {
        pendingBatches.clear();
        pendingBatches = null;
    }

    /**
     * Shows succeeded over expected and leaves failures out: with 3 expected, 1 success and 1
     * failure, the text reads (1/3).
     */
    private void showProgress(long batchId) {
        if (pendingBatches != null && pendingBatches.get(batchId) != null) {
            BatchProgress bp = pendingBatches.get(batchId);
            if (bp != null) {
                view.showErrorMessage("正在添加(" + bp.getSucceeded() + "/" + bp.getExpected() + ")");
            }
        }
    }

    /**
     * With no failures and nothing filtered, it shows the plain success text. With no failures but
     * total above expected, for example 5 chosen and 3 uploaded, it shows the filtered text with
     * 3. Any failure gives a toast with both counts.
     */
    private void finishBatch(long batchId) {
        if (pendingBatches != null && pendingBatches.get(batchId) != null) {
            BatchProgress bp = pendingBatches.get(batchId);
            if (bp != null) {
                if (bp.getFailed() == 0) {
                    if (bp.getTotal() == bp.getExpected()) {
                        view.showProgress("成功添加(" + bp.getSucceeded() + ")个");
                    } else {
                        view.showProgress("我们帮你过滤尺寸过大、重复的表情，成功添加(" + bp.getSucceeded() + ")个");
                    }
                } else {
                    view.showToast("上传成功" + bp.getSucceeded() + "个，上传失败" + bp.getFailed() + "个，请稍后重试");
                }
                // Successful names are added to the favourites and counted even when some uploads
                // in the batch failed.
                StickerManager.getInstance().addFavSticker(bp.getUrls());
                StickerHelper2.recordUpload(bp.getSucceeded());
            }
            pendingBatches.remove(batchId);
        }
        // The refresh event is posted even if the batch entry was already gone.
        EventBus.post(new UpdateStickerEvent());
    }

    /**
     * Uploads one local file, registers the stored name as a sticker and reports the outcome to
     * callback.
     */
    public static class ImageUploadTask {
        public final UploadCallback callback;
        public final String filePath;
        public Context context;

        public ImageUploadTask(Context context, String filePath, UploadCallback callback) {
            this.context = context;
            this.filePath = filePath;
            this.callback = callback;
        }

        @SuppressLint("CheckResult")
        public void start() {
            // The request result is handled on the main thread. Its first itemList element is
            // passed to FileUploader.upload, and a failed or empty result reports failure without
            // uploading.
            StickerRepository.getInstance().getUploadToken().observeOn(AndroidSchedulers.mainThread()).map(result -> {
                if (result.isOk() && result.itemList != null && result.itemList.size() > 0) {
                    File file = new File(filePath);
                    FileUploader fileUploader = new FileUploader("xyqemoji", ApiHosts.UPLOAD_URL);
                    try {
                        UploadCallback uploadCallback = new UploadCallback() {
                            @Override
                            public void onProgress(long progress, long total) {

                            }

                            @Override
                            public void onSuccess(int code, String url) {
                                // The name is the part of the returned URL after its last slash:
                                // .../abc.png gives abc.png and realName abc.png|xyqemoji. A URL
                                // with no slash is used whole, and a null URL leaves name null, so
                                // the isEmpty check reports failure.
                                String name = null;
                                try {
                                    name = url.substring(url.lastIndexOf("/") + 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String realName = name + "|xyqemoji";
                                AppLog.logDebugScoped("UploadStickerTask", name + "");
                                if (!TextUtils.isEmpty(name)) {
                                    // If StickerMd5Cache does not report realName as unused, the
                                    // task fails with code 999 and nothing is saved.
                                    if (StickerMd5Cache.isNameUnused(realName)) {
                                        // The MD5 is marked pending, saved in ChatIdValueDao and
                                        // cached under realName before the server call, so these
                                        // entries remain even if registration fails.
                                        String md5 = Md5Util.md5OfFile(new File(filePath));
                                        StickerHelper2.addPending(md5);
                                        ChatIdValueDao.save(realName, md5);
                                        StickerMd5Cache.putMd5(realName, md5);
                                        StickerRepository.getInstance().uploadSticker(realName).subscribe(result -> {
                                            if (result.isOk()) {
                                                // The batch callback gets realName rather than the
                                                // upload URL, so BatchProgress collects these names
                                                // for StickerManager.
                                                if (callback != null) callback.onSuccess(code, realName);
                                            } else {
                                                if (callback != null) callback.onFailure(-1, "上传失败");
                                            }
                                        }, throwable -> {
                                            if (callback != null) callback.onFailure(-1, "上传失败");
                                        });
                                    } else {
                                        if (callback != null) callback.onFailure(999, "上传失败");
                                    }
                                } else {
                                    if (callback != null) callback.onFailure(-1, "上传失败");
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                if (callback != null) callback.onFailure(code, msg);
                            }
                        };
                        fileUploader.upload(context, result.itemList.get(0), file, uploadCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) callback.onFailure(-1, "上传失败");
                    }
                } else {
                    if (callback != null) callback.onFailure(-1, "上传失败");
                }
                // The subscriber ignores the mapped value, while errors from the request go to the
                // handler below and report failure.
                return true;
            }).subscribe(s -> {
            }, throwable -> {
                if (callback != null) callback.onFailure(-1, "上传失败");
            });
        }
    }

    /**
     * Counts one upload batch; addSuccess and addFailure are synchronized, while isFinished and
     * the getters read the fields without locking.
     */
    public static class BatchProgress {
        public int failed;
        public List<String> urls = new ArrayList<>();
        /**
         * Number of images chosen, before the rejected files were removed.
         */
        public int total;
        public int succeeded;
        /**
         * Number of tasks started, which is the number of files that passed canUploadFile.
         */
        public int expected;

        public BatchProgress(int total, int expected, int succeeded, int failed) {
            this.total = total;
            this.succeeded = succeeded;
            this.failed = failed;
            this.expected = expected;
        }

        /**
         * Because it compares with >=, extra results after the expected count still read as
         * finished.
         */
        public boolean isFinished() {
            return (succeeded + failed) >= expected;
        }

        public synchronized void addSuccess(String url) {
            succeeded++;
            // Collects the names passed to onSuccess, in the order they arrive.
            urls.add(url);
        }

        public synchronized void addFailure() {
            failed++;
        }

        public int getFailed() {
            return failed;
        }

        public int getSucceeded() {
            return succeeded;
        }

        public List<String> getUrls() {
            return urls;
        }

        public int getTotal() {
            return total;
        }

        public int getExpected() {
            return expected;
        }

    }
}
