/*
 * Lookup that lets the data binding runtime build the right binding class for this module's
 * layouts. A layout resource id is first translated to a small local id through
 * INTERNAL_LAYOUT_ID_LOOKUP. The view's tag must then equal the exact "layout/<name>_0" string for
 * that layout before the matching binding is constructed. getLayoutId goes the other way, from tag
 * string to resource id, through InnerLayoutIdLookup. Unlisted layouts yield null or 0;
 * collectDependencies names the base-adapter and common mappers.
 */
package jalrotro.module.video;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import video.binding.EmptyListBindingImpl;
import video.binding.SingleTextViewBinding;
import video.binding.VideoDetailBindingImpl;
import video.binding.VideoPlayBindingImpl;
import video.binding.VideoPlayerBindingImpl;
import video.binding.VideoPlayerFrameBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the video module's layouts to their bindings; local ids start at 1, as 0 means "not here".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYSELECTVIDEO = 1;

  private static final int LAYOUT_ACTIVITYSELECTVIDEOPLAY = 2;

  private static final int LAYOUT_ACTIVITYSIMPLEVIDEOPLAY = 3;

  private static final int LAYOUT_ACTIVITYVIDEOPLAY = 4;

  private static final int LAYOUT_FRAGMENTSELECTVIDEOPLAY = 5;

  private static final int LAYOUT_ITEMTEAMVIDEOTITLE = 6;

  private static final int LAYOUT_ACTIVITYALLTEAMVIDEO = 7;

  /**
   * Keys are R.layout ids. Every entry here needs a matching case in getDataBinder and a tag in
   * InnerLayoutIdLookup.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_video, LAYOUT_ACTIVITYSELECTVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_video_play, LAYOUT_ACTIVITYSELECTVIDEOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_simple_video_play, LAYOUT_ACTIVITYSIMPLEVIDEOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_play, LAYOUT_ACTIVITYVIDEOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_video_play, LAYOUT_FRAGMENTSELECTVIDEOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_team_video_title, LAYOUT_ITEMTEAMVIDEOTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_team_video, LAYOUT_ACTIVITYALLTEAMVIDEO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unlisted layout id reads as 0 and falls through to the final null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout without a tag is an error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSELECTVIDEO: {
          // Only this exact string is accepted; any other tag throws below instead of returning
          // null.
          if ("layout/activity_select_video_0".equals(tag)) {
            return new EmptyListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTVIDEOPLAY: {
          if ("layout/activity_select_video_play_0".equals(tag)) {
            return new VideoPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_video_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIMPLEVIDEOPLAY: {
          if ("layout/activity_simple_video_play_0".equals(tag)) {
            return new VideoPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_simple_video_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOPLAY: {
          if ("layout/activity_video_play_0".equals(tag)) {
            return new VideoDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_play is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTVIDEOPLAY: {
          if ("layout/fragment_select_video_play_0".equals(tag)) {
            return new VideoPlayerFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_video_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEAMVIDEOTITLE: {
          if ("layout/item_team_video_title_0".equals(tag)) {
            return new SingleTextViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_team_video_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALLTEAMVIDEO: {
          if ("layout/activity_all_team_video_0".equals(tag)) {
            // Built from another package: the same ActivityAllTeamVideoBinding type that
            // AllTeamVideoActivity uses.
            return new app.databinding.ActivityAllTeamVideoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_all_team_video is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // No layout of this module has several roots.
    if(localizedLayoutId > 0) {
      // A known layout whose first root has no tag still throws, while a tagged one returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, as does any tag missing from InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all"; any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new jalrotro.component.common.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Reverse of INTERNAL_LAYOUT_ID_LOOKUP keyed by tag string; these strings must stay identical
     * to the ones checked in getDataBinder.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/activity_select_video_0", R.layout.activity_select_video);
      sKeys.put("layout/activity_select_video_play_0", R.layout.activity_select_video_play);
      sKeys.put("layout/activity_simple_video_play_0", R.layout.activity_simple_video_play);
      sKeys.put("layout/activity_video_play_0", R.layout.activity_video_play);
      sKeys.put("layout/fragment_select_video_play_0", R.layout.fragment_select_video_play);
      sKeys.put("layout/item_team_video_title_0", R.layout.item_team_video_title);
      sKeys.put("layout/activity_all_team_video_0", R.layout.activity_all_team_video);
    }
  }
}
