/*
 * Footer row that shows an animated loading image while loading, and otherwise shows the data
 * source's no-more text with the animation stopped. The layout height read at construction is
 * restored while loading or when that text exists, and set to 0 to collapse the footer when the
 * text is null.
 */
package app.list.view;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.FootLoadingBaseBinding;
import app.list.ListState;

public class LoadFooterHolder extends BaseBindingHolder<FootLoadingBaseBinding> {

  public int height;

  public LoadFooterHolder(ListState adapter, FootLoadingBaseBinding binding) {
    super(adapter, binding);
    // Read from the inflated layout params, which are only present when the view is inflated
    // against a parent, as createFooterHolder does.
    height = binding.getRoot().getLayoutParams().height;
  }

  @Override public void updateLoading(boolean loading) {
    if (loading) {
      binding.footText.setVisibility(View.GONE);
      AnimationDrawable anim = (AnimationDrawable) binding.loadingImage.getDrawable();
      anim.start();
      binding.loadingImage.setVisibility(View.VISIBLE);

      ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
      params.height = height;
    } else {
      String msg = adapter.getNoMoreText();
      if (msg == null){
        // 没有加载更多文字，隐藏footer
        binding.getRoot().getLayoutParams().height = 0;
      }else{
        binding.getRoot().getLayoutParams().height = height;
      }

      binding.footText.setVisibility(View.VISIBLE);
      binding.footText.setText(adapter.getNoMoreText());
      AnimationDrawable anim = (AnimationDrawable) binding.loadingImage.getDrawable();
      anim.stop();
      binding.loadingImage.setVisibility(View.GONE);
    }
  }
}
