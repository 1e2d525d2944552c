/*
 * Linear layout manager that allows vertical scrolling only while scrollEnabled is true, and
 * scrollEnabled defaults to false.
 */
package jalrotro.component.common.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLayoutManager extends LinearLayoutManager {

  public boolean scrollEnabled;

  @Override public boolean canScrollVertically() {
    return scrollEnabled && super.canScrollVertically();
  }

  protected CustomLayoutManager() {
    super(null);
  }
}
