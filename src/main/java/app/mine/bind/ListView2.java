package app.mine.bind;

import java.util.List;

/**
 * 游戏截图列表的 presenter 接口：clearItems 重新加载第一页，showItems 删除给定 id 的截图。
 */
public interface ListView2 {
    void clearItems();

    void showItems(List<String> items);
}
