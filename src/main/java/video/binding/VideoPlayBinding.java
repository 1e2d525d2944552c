/*
 * Holds a video play screen's views: a title bar, a ViewPager, a bottom tip and a confirm button.
 * Each is final, non-null and assigned once in the constructor, which VideoPlayBindingImpl calls
 * with views it found by id.
 */
package video.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jalrotro.component.common.widget.TitleBar;

public abstract class VideoPlayBinding extends ViewDataBinding {
  @NonNull
  public final TextView bottomTip;

  @NonNull
  public final Button postSureButton;

  @NonNull
  public final TitleBar titleLayout;

  @NonNull
  public final ViewPager videoPlayPager;

  public VideoPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bottomTip, Button postSureButton, TitleBar titleLayout, ViewPager videoPlayPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomTip = bottomTip;
    this.postSureButton = postSureButton;
    this.titleLayout = titleLayout;
    this.videoPlayPager = videoPlayPager;
  }
}
