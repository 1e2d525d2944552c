/*
 * Two commands: reload the first page, or delete the images whose ids are given.
 */
package app.mine.bind;

import java.util.List;

/**
 * 游戏截图列表的 presenter 接口：loadFirstPage 重新加载第一页，deleteImages 删除给定 id 的截图。
 */
public interface ListView2 {
    void loadFirstPage();

    void deleteImages(List<String> imageIds);
}
