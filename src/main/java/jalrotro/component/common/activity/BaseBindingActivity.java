/*
 * Base activity that inflates a data-binding layout. onCreate calls super, sets the layout from
 * getLayoutId() into binding, applies the status bar setup and registers itself in AppState, so
 * binding is null until onCreate has run. It also shows or hides the soft keyboard and hides it
 * before finishing.
 */
package jalrotro.component.common.activity;

import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gyf.immersionbar.ImmersionBar;

import app.util.AppState;

public abstract class BaseBindingActivity<DB extends ViewDataBinding> extends BaseLifeActivity {
  public DB binding;

  public InputMethodManager inputMethodManager;

  /**
   * 设置状态栏
   */
  public void setupImmersionBar() {
    ImmersionBar.with(this)
        .statusBarDarkFont(true, 0.2f)
        .keyboardEnable(true)
        .init();
  }

  @LayoutRes public abstract int getLayoutId();

  /**
   * Fetches the input method manager on first use. To show the keyboard, it forces it open when no
   * view has focus and otherwise requests it for the focused view. To hide it, it does nothing
   * unless some view has focus.
   */
  public void setSoftInputVisible(boolean visible) {
    if (inputMethodManager == null) {
      inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }
    if (visible) {
      if (getCurrentFocus() == null) {
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
      } else {
        inputMethodManager.showSoftInput(getCurrentFocus(), 0);
      }
    } else {
      if (getCurrentFocus() != null) {
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }

  @Override public void finish() {
    setSoftInputVisible(false);
    super.finish();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, getLayoutId());
    setupImmersionBar();
    AppState.setCurrentActivity(this);
  }

  @Override public void setContentView(@LayoutRes int layoutResID) {
    super.setContentView(layoutResID);
  }
}
