package app.ui.select.callback;

import java.util.List;

import jalrotro.component.common.image.bean.Media;

/**
 * Host callbacks for the image picker; implementations are optional per call site, since every
 * caller checks the reference for null first.
 */
public interface ImageSelectCallback {

    void onCountChanged(int count);

    /**
     * 文件夹切换通知
     *
     * @param dir 切换到的文件夹名
     */
    void onDirSelected(String dir);

    /**
     * 图片列表选中状态改变通知
     *
     * @param selectedList 所有被选中的图片列表
     */
    void onMediaSelected(List<Media> selectedList);

    // 单选模式下选中媒体后通知
    void onSelectionChanged();
}
