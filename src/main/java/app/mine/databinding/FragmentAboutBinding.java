/*
 * Abstract binding for the about layout that keeps final references to the title bar and the
 * version TextView. The implementing subclass resolves both views and hands them to this
 * constructor, which stores them after calling super.
 */
package app.mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The about screen: title bar and the version line.
 */
public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final jalrotro.component.common.widget.TitleBar titleBar;

  @NonNull
  public final android.widget.TextView versionText;

  public FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      jalrotro.component.common.widget.TitleBar titleBar, android.widget.TextView versionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.versionText = versionText;
  }
}
