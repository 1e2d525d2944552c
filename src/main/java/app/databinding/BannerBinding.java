/*
 * Base binding for the banner layout, holding final, non-null references to its page indicator and
 * ViewPager that a concrete subclass fills from the inflated views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jalrotro.component.common.widget.banner.IndicatorView;

public abstract class BannerBinding extends ViewDataBinding {
  @NonNull
  public final IndicatorView indicator;

  @NonNull
  public final ViewPager pager;

  /**
   * The local field count goes straight to ViewDataBinding; the subclass passes 0.
   */
  public BannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IndicatorView indicator, ViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.pager = pager;
  }
}
