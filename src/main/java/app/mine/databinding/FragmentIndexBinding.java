/*
 * Abstract binding for the region-selection layout that holds final references to the title bar,
 * the RecyclerView, the CusIndexBar and the hint TextView. The constructor stores them after the
 * ViewDataBinding super call, and the subclass supplies them already cast from its slot array.
 */
package app.mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The region list with its letter index bar and the hint that shows the pressed letter.
 */
public abstract class FragmentIndexBinding extends ViewDataBinding {
  @NonNull
  public final jalrotro.component.common.widget.TitleBar titleBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final jalrotro.module.mine.widget.CusIndexBar indexBar;

  @NonNull
  public final android.widget.TextView sideBarHint;

  public FragmentIndexBinding(Object _bindingComponent, View _root, int _localFieldCount,
      jalrotro.component.common.widget.TitleBar titleBar, androidx.recyclerview.widget.RecyclerView recyclerView, jalrotro.module.mine.widget.CusIndexBar indexBar, android.widget.TextView sideBarHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.indexBar = indexBar;
    this.sideBarHint = sideBarHint;
  }
}
