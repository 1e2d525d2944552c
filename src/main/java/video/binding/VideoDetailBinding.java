/*
 * Holds direct references to the views of the video detail screen, so callers reach them without
 * findViewById. The class is abstract, and a subclass must pass every view through the
 * constructor. ViewDataBinding receives the first three arguments: the binding component, the root
 * view and the number of observed local fields. Every view field is final and is assigned exactly
 * once in the constructor, so it refers to the same view for the whole life of the binding.
 */
package video.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jalrotro.component.common.widget.DividinglineView;
import jalrotro.module.video.widget.CcVideoPlayerWidget;

/**
 * Binding for the video detail screen (activity_video_play). Fields carry the names the screen
 * uses; the parameters follow the order in which VideoDetailBindingImpl passes its views.
 */
public abstract class VideoDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTeam1Icon;

  @NonNull
  public final ImageView ivTeam2Icon;

  @NonNull
  public final LinearLayout layoutTeamInfo;

  @NonNull
  public final TextView tvTeam1Name;

  @NonNull
  public final TextView tvTeam2Name;

  @NonNull
  public final ImageView ivTeam1Win;

  @NonNull
  public final ImageView ivTeam2Win;

  @NonNull
  public final DividinglineView divider;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout layoutCollect;

  @NonNull
  public final LinearLayout layoutDownload;

  @NonNull
  public final LinearLayout layoutShare;

  @NonNull
  public final RecyclerView rvRecommend;

  @NonNull
  public final LinearLayout layoutRecommend;

  @NonNull
  public final LinearLayout viewStatusBar;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvDown;

  /**
   * Despite its layout-style name, this field is a TextView, so code that treats it as a
   * LinearLayout will not compile.
   */
  @NonNull
  public final TextView layoutHutong;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUploadTime;

  @NonNull
  public final CcVideoPlayerWidget videoPlayer;

  /**
   * The subclass's call must follow this parameter order exactly. Several neighbouring parameters
   * share a type, such as ivCollect, ivDown and ivShare, or the TextViews from tvCollect to
   * tvUploadTime. Reordering them still compiles but binds the wrong view to a field.
   */
  public VideoDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivTeam1Icon, ImageView ivTeam2Icon, LinearLayout layoutTeamInfo,
      TextView tvTeam1Name, TextView tvTeam2Name, ImageView ivTeam1Win, ImageView ivTeam2Win,
      DividinglineView divider, ImageView ivCollect, ImageView ivDown, ImageView ivShare,
      LinearLayout layoutCollect, LinearLayout layoutDownload, LinearLayout layoutShare,
      RecyclerView rvRecommend, LinearLayout layoutRecommend, LinearLayout viewStatusBar,
      TextView tvCollect, TextView tvDown, TextView layoutHutong, TextView tvShare, TextView tvTitle,
      TextView tvUploadTime, CcVideoPlayerWidget videoPlayer) {
    // super must run first. It stores the root and uses the local field count to size
    // ViewDataBinding's tracking of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivTeam1Icon = ivTeam1Icon;
    this.ivTeam2Icon = ivTeam2Icon;
    this.layoutTeamInfo = layoutTeamInfo;
    this.tvTeam1Name = tvTeam1Name;
    this.tvTeam2Name = tvTeam2Name;
    this.ivTeam1Win = ivTeam1Win;
    this.ivTeam2Win = ivTeam2Win;
    this.divider = divider;
    this.ivCollect = ivCollect;
    this.ivDown = ivDown;
    this.ivShare = ivShare;
    this.layoutCollect = layoutCollect;
    this.layoutDownload = layoutDownload;
    this.layoutShare = layoutShare;
    this.rvRecommend = rvRecommend;
    this.layoutRecommend = layoutRecommend;
    this.viewStatusBar = viewStatusBar;
    this.tvCollect = tvCollect;
    this.tvDown = tvDown;
    this.layoutHutong = layoutHutong;
    this.tvShare = tvShare;
    this.tvTitle = tvTitle;
    this.tvUploadTime = tvUploadTime;
    this.videoPlayer = videoPlayer;
  }
}
