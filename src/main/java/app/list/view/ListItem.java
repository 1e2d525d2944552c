/*
 * Gives an adapter the ListState its items and count come from.
 */
package app.list.view;

import app.list.ListState;

/**
 * 绑定列表数据源的接口
 *
 */
public interface ListItem {

  void bindAdapter(ListState adapter);
}
