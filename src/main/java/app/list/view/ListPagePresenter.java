/*
 * Handles page-load results for a list: a refresh saves the current items into cachedItems and
 * replaces them, and a load-more appends to them. The footer, load-more switch and refresh
 * indicator are then updated before the items are dispatched. Results with no items, no further
 * pages and page number -1 are treated as failures.
 */
package app.list.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.list.ListPresenter;
import jalrotro.component.common.list.BaseListPresenter;

//列表的PagePresenter
public abstract class ListPagePresenter extends BaseListPresenter {
  //缓存数组 用于暂时缓存已加载的数据
  public final List cachedItems = new ArrayList<>();

  public ListPagePresenter(Context context, ListPresenter helper) {
    super(context, helper);
  }

  //数据加载完毕，非加载更多时先缓存并清空当前数据，再加入新数据
  @Override public void onDataLoaded(DataLoadedResult result) {
    if (handleFailedResult(result)) return;

    nextPageNo = result.nextPageNo;
    minId = result.newMinid;
    if (result.more) {
      view.finishLoadMore();
    } else {
      // Runs before items is cleared, so restoreScrollPosition still compares against the old
      // first item.
      if (helper.isFinished()) {
        restoreScrollPosition(result);
      }
      cachedItems.clear();//清空原缓存
      cachedItems.addAll(items);//缓存原数据
      items.clear();//清空当前数据
    }

    List data = result.items;
    if (data != null) items.addAll(data);

    // Footer and load-more state change only while the helper reports loading.
    if (helper.isLoading()) {
      helper.setFooterVisible(result.hasMore);
      view.enableLoadMore(result.hasMore);
    }
    view.setRefreshing(false);//关闭刷新状态

    // Errors thrown while dispatching are reported like load errors, with result.more deciding
    // whether load-more is finished.
    try {
      dispatchItems();
    } catch (Throwable e) {
      onLoadError(result.more, e);
    }
  }

  // 在新数据中查找原第一个元素的位置并通知视图，失败时传-1
  private void restoreScrollPosition(DataLoadedResult result) {
    if (result == null || !result.responseOk) {
      view.onPageScrolled(-1);
      return;
    }

    // If the old list was empty, or no new list came, no position is reported.
    Object oldFirst = items.isEmpty() ? null : items.get(0);
    int index = 0;

    // index counts the new items before the first match; with old first item A and new list [X, Y,
    // A] it reports 2, and if A is absent it reports the new list's size.
    if (oldFirst != null && result.items != null) {
      for (Object item : result.items) {
        if (oldFirst.equals(item)) {
          break;
        }
        index++;
      }
      view.onPageScrolled(index);
    }
  }

  public static DataLoadedResult emptyResult(boolean success) {
    return new DataLoadedResult(null, success, false, -1);
  }

  //处理加载失败
  @Override public void onLoadError(boolean load, Throwable error) {
    view.setRefreshing(false);
    if (load) view.finishLoadMore();
    if (cachedItems.isEmpty() && items.isEmpty()){
      view.refreshPage(7);
    } else {
      view.refreshPage(4);
    }
  }

  //判断结果是否为失败结果，是则按加载失败处理
  public final boolean handleFailedResult(DataLoadedResult result) {
    //没有item -------没有下一页 ------------没有途径加载更多
    if (result.items == null && !result.hasMore && result.nextPageNo == -1) {
      onLoadError(result.more, new RuntimeException("业务请求失败"));
      return true;
    }
    return false;
  }
}
