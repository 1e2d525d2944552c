/*
 * Turns inflated layouts into their data-binding objects. A layout resource id becomes a local
 * index through layoutIds, the root view's tag is checked against the expected "layout/<name>_0"
 * string, and a matching binding is built from the view. getDataBinder is the entry point: it
 * splits indexes between two switch methods and throws when a mapped layout's root has no tag or
 * the wrong one. Further tables turn those tag strings back into resource ids and binding-variable
 * ids into names. All tables are static, filled by static initializers, and only read by the
 * methods shown.
 */
package jalrotro.component.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.DialogLongTimeLoadingBinding;
import app.databinding.ItemSearchResultByIdBinding;
import app.databinding.WidgetEmojiLayoutBinding;
import app.databinding.BannerButtonsBindingImpl;
import app.databinding.SingleViewBindingImpl;
import app.databinding.AvatarItemBindingImpl;
import app.databinding.LoadingListBindingImpl;
import app.databinding.WebPageBindingImpl;
import app.databinding.PasswordDialogBindingImpl;
import app.databinding.SearchBarBindingImpl;
import app.databinding.OnlineItemBindingImpl;
import app.databinding.EmptyStateBindingImpl;
import app.databinding.TitleListLoadBinding;
import app.databinding.CancelBinding;
import app.databinding.ProfileItemBinding;
import app.databinding.TeamSpaceVideoBinding;
import app.databinding.FootLoadingBinding;
import app.databinding.TitleNoticeBinding;
import app.databinding.RootCancelBinding;
import app.databinding.TitleTipsBinding;
import app.databinding.ReasonChooseBinding;
import app.databinding.RefreshListLoadBinding;
import app.databinding.TitleRefreshListBinding;
import app.databinding.PermissionListBinding;
import app.databinding.TimeSelectDialogBinding;
import app.databinding.MemberItemBinding;
import app.databinding.SingleLayoutBinding;
import app.databinding.LoginBinding;
import app.databinding.NotificationSettingsBinding;
import app.databinding.DialogButtonsBinding;
import app.databinding.TitleTipBinding;
import app.databinding.VideoItemBinding;
import app.databinding.RefreshListBinding;
import app.databinding.TabsPageBinding;
import app.databinding.WebDialogBinding;
import app.databinding.AvatarStatusItemBinding;
import app.databinding.TitleItemBinding;
import app.databinding.SearchKeywordBinding;
import app.databinding.ConfirmDialogBinding;
import app.databinding.LoadingImageBinding;
import app.databinding.MemberItemBinding2;
import app.databinding.TitleBarBinding2;
import app.databinding.ActiveCancelBinding;
import app.databinding.DirectoryPickerImplBinding;
import app.databinding.UserItemBinding;
import app.databinding.VideoItemBinding2;
import app.databinding.TopicCardBinding;
import app.databinding.ReplyContentBinding;
import app.databinding.VideoCardBinding;
import app.databinding.UserItemBinding2;
import app.databinding.SingleImageBinding;
import app.databinding.PlayButtonBinding;
import app.databinding.ChatInputBinding;
import app.databinding.SingleImageLayoutBinding;
import app.databinding.VideoCardCompactBinding;
import app.databinding.AvatarCheckBinding;
import social.databinding.BannerItemBindingImpl;
import app.databinding.VideoPlayerBindingImpl;
import app.databinding.SwitchItemBindingImpl;
import app.databinding.ChooseItemBindingImpl;
import app.databinding.BannerBindingImpl;
import app.databinding.ImageGridBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolution takes two lookups: a layout resource id goes through layoutIds to a small local
 * index, and that index selects a case in a switch that builds the binding class for the layout.
 * getLayoutId runs the other way, from a tag string to a resource id. The dependency list tells
 * the caller about one further mapper, which lives in the androidx base adapters package.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Resource id to local index, sized for 66 entries so filling it never grows the array. An
   * id that was never put reads back as 0, which getDataBinder treats as "not mine".
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(66);

  /**
   * Local indexes run 1 to 66; 1, 48 and 66 name layouts no code binds and are not mapped. 0 is
   * kept free because SparseIntArray.get returns 0 for a missing key, and the dispatch in
   * getDataBinder assumes values 1 to 50 go to the first method and 51 to 66 to the second.
   */
  private static final int LAYOUT_ACTIVITYALLTEAMVIDEO = 1;

  /**
   * Smallest index that layoutIds actually holds, because 1 is never put; it still lands in the
   * first group, since (2 - 1) / 50 = 0.
   */
  private static final int LAYOUT_ACTIVITYBRIDGEWEBVIEW = 2;

  private static final int LAYOUT_ACTIVITYGROUPMEMBER = 3;

  private static final int LAYOUT_ACTIVITYGROUPNOTICE = 4;

  private static final int LAYOUT_ACTIVITYMYGROUP = 5;

  private static final int LAYOUT_ACTIVITYNEARBY = 6;

  private static final int LAYOUT_ACTIVITYNODISTURBSETTING = 7;

  private static final int LAYOUT_ACTIVITYSELECTIMAGE = 8;

  private static final int LAYOUT_DIALOGBOTTOMMENU = 9;

  private static final int LAYOUT_DIALOGBOTTOMPOP = 10;

  private static final int LAYOUT_DIALOGFORWARD = 11;

  private static final int LAYOUT_DIALOGINPUT = 12;

  private static final int LAYOUT_DIALOGLOCALVIDEOPLAY = 13;

  private static final int LAYOUT_DIALOGLONGTIMELOADING = 14;

  private static final int LAYOUT_DIALOGNORMAL = 15;

  private static final int LAYOUT_DIALOGPWDPROTECT = 16;

  private static final int LAYOUT_DIALOGSTACKUP = 17;

  private static final int LAYOUT_DIALOGSTACKUPPOST = 18;

  private static final int LAYOUT_DIALOGTIMEPICKER = 19;

  private static final int LAYOUT_DIALOGUPDATE = 20;

  private static final int LAYOUT_DIALOGWEBVIEW = 21;

  private static final int LAYOUT_FRAGMENTIMAGEDETAIL = 22;

  private static final int LAYOUT_FRAGMENTSELECTIMAGE = 23;

  private static final int LAYOUT_ITEMCOLLECTION = 24;

  private static final int LAYOUT_ITEMEMOTIONIMAGE = 25;

  private static final int LAYOUT_ITEMEMOTIONIMAGESELECT = 26;

  private static final int LAYOUT_ITEMEMOTIONTITLE = 27;

  private static final int LAYOUT_ITEMEMPTYSPACE = 28;

  private static final int LAYOUT_ITEMFINDSEARCH = 29;

  private static final int LAYOUT_ITEMFORWARDSELECT = 30;

  private static final int LAYOUT_ITEMFRIENDGROUPSUBTITLE = 31;

  private static final int LAYOUT_ITEMGANGGROUPMEMBER = 32;

  private static final int LAYOUT_ITEMGROUPDATA = 33;

  private static final int LAYOUT_ITEMGROUPDETAILUSER = 34;

  private static final int LAYOUT_ITEMGROUPMEMBER = 35;

  private static final int LAYOUT_ITEMMYGROUP = 36;

  private static final int LAYOUT_ITEMNEARBY = 37;

  private static final int LAYOUT_ITEMNEWSCOLLECTION = 38;

  private static final int LAYOUT_ITEMNEWSNOPICCOLLECTION = 39;

  private static final int LAYOUT_ITEMSEARCHRESULTBYID = 40;

  private static final int LAYOUT_ITEMSEARCHRESULTBYNAME = 41;

  private static final int LAYOUT_ITEMSTARTACTION = 42;

  private static final int LAYOUT_ITEMTEAMVIDEOCOMMON = 43;

  private static final int LAYOUT_LISTITEMCHATREPORTREASON = 44;

  private static final int LAYOUT_POPUPWINDOWSELECTOR = 45;

  private static final int LAYOUT_SELECTIMAGEGRIDITEM = 46;

  private static final int LAYOUT_SELECTIMAGETITLEITEM = 47;

  /**
   * No put in the static block uses this value and neither switch has a case for it, so
   * getDataBinder can never reach it.
   */
  private static final int LAYOUT_STATUSBARLAYOUT = 48;

  private static final int LAYOUT_VIDEOPLAYLISTITEMLAYOUT = 49;

  /**
   * Last index of the first dispatch group: (50 - 1) / 50 = 0, so getDataBinder sends it to
   * createBindingForLayouts1To50.
   */
  private static final int LAYOUT_VIEWMESSAGEGOODLAYOUT = 50;

  /**
   * First index of the second group: (51 - 1) / 50 = 1, so getDataBinder sends it to
   * createBindingForLayouts51To66 rather than the first switch.
   */
  private static final int LAYOUT_WIDGETAVATARLAYOUT = 51;

  private static final int LAYOUT_WIDGETCYCLEPAGERBANNER = 52;

  private static final int LAYOUT_WIDGETEMOJILAYOUT = 53;

  private static final int LAYOUT_WIDGETICONVERSATION = 54;

  private static final int LAYOUT_WIDGETLISTITEMLOAD = 55;

  private static final int LAYOUT_WIDGETLOADFOOTER = 56;

  private static final int LAYOUT_WIDGETLOADLIST = 57;

  private static final int LAYOUT_WIDGETLOGINGUIDELAYOUT = 58;

  /**
   * This index and the next have cases in both getDataBinder overloads, the single-view path and
   * the View array path; every other index has a case only on the single-view path.
   */
  private static final int LAYOUT_WIDGETREFRESHRECYCLERVIEWLAYOUT = 59;

  private static final int LAYOUT_WIDGETSEARCHTITLEBARLAYOUT = 60;

  private static final int LAYOUT_WIDGETTITLEBARLAYOUT = 61;

  private static final int LAYOUT_WIDGETTOPICICONLAYOUT = 62;

  private static final int LAYOUT_WIDGETVIDEOTIPNOWIFI = 63;

  private static final int LAYOUT_WIDGETWARDROBEDETAIL = 64;

  private static final int LAYOUT_WIDGETWARDROBEIMAGES = 65;

  /**
   * Never put into layoutIds, and createBindingForLayouts51To66 has no case for it either; a
   * direct caller passing 66 to that method gets null.
   */
  private static final int LAYOUT_WIDGETWEBVIEWLAYOUT = 66;

  static {
    // Runs once, when the class is initialized, so layoutIds is full before any getDataBinder call
    // reads it. The 63 puts cover every index from 2 to 65 except 48, with each resource id
    // appearing once. Adding a layout means a constant, a put here, a case in the matching switch,
    // and a key in InnerLayoutIdLookup.
    layoutIds.put(R.layout.activity_bridge_webview, LAYOUT_ACTIVITYBRIDGEWEBVIEW);
    layoutIds.put(R.layout.activity_group_member, LAYOUT_ACTIVITYGROUPMEMBER);
    layoutIds.put(R.layout.activity_group_notice, LAYOUT_ACTIVITYGROUPNOTICE);
    layoutIds.put(R.layout.activity_my_group, LAYOUT_ACTIVITYMYGROUP);
    layoutIds.put(R.layout.activity_near_by, LAYOUT_ACTIVITYNEARBY);
    layoutIds.put(R.layout.activity_no_disturb_setting, LAYOUT_ACTIVITYNODISTURBSETTING);
    layoutIds.put(R.layout.activity_select_image, LAYOUT_ACTIVITYSELECTIMAGE);
    layoutIds.put(R.layout.dialog_bottom_menu, LAYOUT_DIALOGBOTTOMMENU);
    layoutIds.put(R.layout.dialog_bottom_pop, LAYOUT_DIALOGBOTTOMPOP);
    layoutIds.put(R.layout.dialog_forward, LAYOUT_DIALOGFORWARD);
    layoutIds.put(R.layout.dialog_input, LAYOUT_DIALOGINPUT);
    layoutIds.put(R.layout.dialog_local_video_play, LAYOUT_DIALOGLOCALVIDEOPLAY);
    layoutIds.put(R.layout.dialog_long_time_loading, LAYOUT_DIALOGLONGTIMELOADING);
    layoutIds.put(R.layout.dialog_normal, LAYOUT_DIALOGNORMAL);
    layoutIds.put(R.layout.dialog_pwd_protect, LAYOUT_DIALOGPWDPROTECT);
    layoutIds.put(R.layout.dialog_stackup, LAYOUT_DIALOGSTACKUP);
    layoutIds.put(R.layout.dialog_stackup_post, LAYOUT_DIALOGSTACKUPPOST);
    layoutIds.put(R.layout.dialog_time_picker, LAYOUT_DIALOGTIMEPICKER);
    layoutIds.put(R.layout.dialog_update, LAYOUT_DIALOGUPDATE);
    layoutIds.put(R.layout.dialog_webview, LAYOUT_DIALOGWEBVIEW);
    layoutIds.put(R.layout.fragment_image_detail, LAYOUT_FRAGMENTIMAGEDETAIL);
    layoutIds.put(R.layout.fragment_select_image, LAYOUT_FRAGMENTSELECTIMAGE);
    layoutIds.put(R.layout.item_collection, LAYOUT_ITEMCOLLECTION);
    layoutIds.put(R.layout.item_emotion_image, LAYOUT_ITEMEMOTIONIMAGE);
    layoutIds.put(R.layout.item_emotion_image_select, LAYOUT_ITEMEMOTIONIMAGESELECT);
    layoutIds.put(R.layout.item_emotion_title, LAYOUT_ITEMEMOTIONTITLE);
    layoutIds.put(R.layout.item_empty_space, LAYOUT_ITEMEMPTYSPACE);
    layoutIds.put(R.layout.item_find_search, LAYOUT_ITEMFINDSEARCH);
    layoutIds.put(R.layout.item_forward_select, LAYOUT_ITEMFORWARDSELECT);
    layoutIds.put(R.layout.item_friend_group_sub_title, LAYOUT_ITEMFRIENDGROUPSUBTITLE);
    layoutIds.put(R.layout.item_gang_group_member, LAYOUT_ITEMGANGGROUPMEMBER);
    layoutIds.put(R.layout.item_group_data, LAYOUT_ITEMGROUPDATA);
    layoutIds.put(R.layout.item_group_detail_user, LAYOUT_ITEMGROUPDETAILUSER);
    layoutIds.put(R.layout.item_group_member, LAYOUT_ITEMGROUPMEMBER);
    layoutIds.put(R.layout.item_my_group, LAYOUT_ITEMMYGROUP);
    layoutIds.put(R.layout.item_near_by, LAYOUT_ITEMNEARBY);
    layoutIds.put(R.layout.item_news_collection, LAYOUT_ITEMNEWSCOLLECTION);
    layoutIds.put(R.layout.item_news_no_pic_collection, LAYOUT_ITEMNEWSNOPICCOLLECTION);
    layoutIds.put(R.layout.item_search_result_by_id, LAYOUT_ITEMSEARCHRESULTBYID);
    layoutIds.put(R.layout.item_search_result_by_name, LAYOUT_ITEMSEARCHRESULTBYNAME);
    layoutIds.put(R.layout.item_start_action, LAYOUT_ITEMSTARTACTION);
    layoutIds.put(R.layout.item_team_video_common, LAYOUT_ITEMTEAMVIDEOCOMMON);
    layoutIds.put(R.layout.list_item_chat_report_reason, LAYOUT_LISTITEMCHATREPORTREASON);
    layoutIds.put(R.layout.popup_window_selector, LAYOUT_POPUPWINDOWSELECTOR);
    layoutIds.put(R.layout.select_image_grid_item, LAYOUT_SELECTIMAGEGRIDITEM);
    layoutIds.put(R.layout.select_image_title_item, LAYOUT_SELECTIMAGETITLEITEM);
    layoutIds.put(R.layout.video_play_list_item_layout, LAYOUT_VIDEOPLAYLISTITEMLAYOUT);
    layoutIds.put(R.layout.view_message_good_layout, LAYOUT_VIEWMESSAGEGOODLAYOUT);
    layoutIds.put(R.layout.widget_avatar_layout, LAYOUT_WIDGETAVATARLAYOUT);
    layoutIds.put(R.layout.widget_cycle_pager_banner, LAYOUT_WIDGETCYCLEPAGERBANNER);
    layoutIds.put(R.layout.widget_emoji_layout, LAYOUT_WIDGETEMOJILAYOUT);
    layoutIds.put(R.layout.widget_i_conversation, LAYOUT_WIDGETICONVERSATION);
    layoutIds.put(R.layout.widget_list_item_load, LAYOUT_WIDGETLISTITEMLOAD);
    layoutIds.put(R.layout.widget_load_footer, LAYOUT_WIDGETLOADFOOTER);
    layoutIds.put(R.layout.widget_load_list, LAYOUT_WIDGETLOADLIST);
    layoutIds.put(R.layout.widget_login_guide_layout, LAYOUT_WIDGETLOGINGUIDELAYOUT);
    layoutIds.put(R.layout.widget_refresh_recyclerview_layout, LAYOUT_WIDGETREFRESHRECYCLERVIEWLAYOUT);
    layoutIds.put(R.layout.widget_search_titlebar_layout, LAYOUT_WIDGETSEARCHTITLEBARLAYOUT);
    layoutIds.put(R.layout.widget_titlebar_layout, LAYOUT_WIDGETTITLEBARLAYOUT);
    layoutIds.put(R.layout.widget_topic_icon_layout, LAYOUT_WIDGETTOPICICONLAYOUT);
    layoutIds.put(R.layout.widget_video_tip_no_wifi, LAYOUT_WIDGETVIDEOTIPNOWIFI);
    layoutIds.put(R.layout.widget_wardrobe_detail, LAYOUT_WIDGETWARDROBEDETAIL);
    layoutIds.put(R.layout.widget_wardrobe_images, LAYOUT_WIDGETWARDROBEIMAGES);
  }

  /**
   * Takes the local index, not the resource id, and handles only the indexes whose constants are 2
   * to 50. A null tag is not rejected here: equals(null) is false, so a direct caller passing null
   * gets an IllegalArgumentException ending in "Received: null". The method is final, so a
   * subclass cannot change this pairing of layouts to binding classes.
   */
  public final ViewDataBinding createBindingForLayouts1To50(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Cases are keyed by the compile-time constants above. The switch compiles only because every
    // constant is distinct, so a duplicated number would fail the build rather than silently
    // shadow a layout.
    switch(localizedLayoutId) {
      // Every case follows one pattern: the root's tag must equal exactly "layout/<layout
      // name>_0", and otherwise an IllegalArgumentException names the layout and shows the tag
      // received. A tag that is not a String never equals the literal, so it also throws. Each
      // case returns or throws, so none falls through to the next.
      case  LAYOUT_ACTIVITYBRIDGEWEBVIEW: {
        if ("layout/activity_bridge_webview_0".equals(tag)) {
          // The binding class need not share the layout's name; the pairing is fixed by this case
          // alone, so renaming either side means editing this line.
          return new WebPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bridge_webview is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGROUPMEMBER: {
        if ("layout/activity_group_member_0".equals(tag)) {
          return new TitleListLoadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_member is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGROUPNOTICE: {
        if ("layout/activity_group_notice_0".equals(tag)) {
          return new TitleNoticeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_notice is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYGROUP: {
        if ("layout/activity_my_group_0".equals(tag)) {
          return new TitleRefreshListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_group is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEARBY: {
        if ("layout/activity_near_by_0".equals(tag)) {
          return new PermissionListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_near_by is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNODISTURBSETTING: {
        if ("layout/activity_no_disturb_setting_0".equals(tag)) {
          return new NotificationSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_no_disturb_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTIMAGE: {
        if ("layout/activity_select_image_0".equals(tag)) {
          return new TabsPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_image is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMMENU: {
        if ("layout/dialog_bottom_menu_0".equals(tag)) {
          return new ConfirmDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBOTTOMPOP: {
        if ("layout/dialog_bottom_pop_0".equals(tag)) {
          return new ActiveCancelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFORWARD: {
        if ("layout/dialog_forward_0".equals(tag)) {
          return new ReplyContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_forward is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINPUT: {
        if ("layout/dialog_input_0".equals(tag)) {
          return new ChatInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_input is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLOCALVIDEOPLAY: {
        if ("layout/dialog_local_video_play_0".equals(tag)) {
          return new VideoPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_local_video_play is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLONGTIMELOADING: {
        if ("layout/dialog_long_time_loading_0".equals(tag)) {
          return new DialogLongTimeLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_long_time_loading is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGNORMAL: {
        if ("layout/dialog_normal_0".equals(tag)) {
          return new BannerButtonsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_normal is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPWDPROTECT: {
        if ("layout/dialog_pwd_protect_0".equals(tag)) {
          return new PasswordDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pwd_protect is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSTACKUP: {
        if ("layout/dialog_stackup_0".equals(tag)) {
          return new CancelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_stackup is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSTACKUPPOST: {
        if ("layout/dialog_stackup_post_0".equals(tag)) {
          return new RootCancelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_stackup_post is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTIMEPICKER: {
        if ("layout/dialog_time_picker_0".equals(tag)) {
          return new TimeSelectDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_time_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGUPDATE: {
        if ("layout/dialog_update_0".equals(tag)) {
          return new DialogButtonsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_update is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGWEBVIEW: {
        if ("layout/dialog_webview_0".equals(tag)) {
          return new WebDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_webview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMAGEDETAIL: {
        if ("layout/fragment_image_detail_0".equals(tag)) {
          return new LoadingImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_image_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTIMAGE: {
        if ("layout/fragment_select_image_0".equals(tag)) {
          return new DirectoryPickerImplBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_image is invalid. Received: " + tag);
      }
      // As in the other cases, the tag string, not the binding class, ties the view to
      // item_collection; here that tag yields a VideoCardBinding.
      case  LAYOUT_ITEMCOLLECTION: {
        if ("layout/item_collection_0".equals(tag)) {
          return new VideoCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_collection is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEMOTIONIMAGE: {
        if ("layout/item_emotion_image_0".equals(tag)) {
          return new SingleImageLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_emotion_image is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEMOTIONIMAGESELECT: {
        if ("layout/item_emotion_image_select_0".equals(tag)) {
          return new SwitchItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_emotion_image_select is invalid. Received: " + tag);
      }
      // Returns the same binding class as select_image_title_item further down, so callers cannot
      // tell these two layouts apart by the type of the object they get back.
      case  LAYOUT_ITEMEMOTIONTITLE: {
        if ("layout/item_emotion_title_0".equals(tag)) {
          return new TitleItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_emotion_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEMPTYSPACE: {
        if ("layout/item_empty_space_0".equals(tag)) {
          return new SingleViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_empty_space is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFINDSEARCH: {
        if ("layout/item_find_search_0".equals(tag)) {
          return new SearchBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_find_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFORWARDSELECT: {
        if ("layout/item_forward_select_0".equals(tag)) {
          return new ProfileItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_forward_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFRIENDGROUPSUBTITLE: {
        if ("layout/item_friend_group_sub_title_0".equals(tag)) {
          return new TitleTipsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_friend_group_sub_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGANGGROUPMEMBER: {
        if ("layout/item_gang_group_member_0".equals(tag)) {
          return new MemberItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_gang_group_member is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGROUPDATA: {
        if ("layout/item_group_data_0".equals(tag)) {
          return new TitleTipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_group_data is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGROUPDETAILUSER: {
        if ("layout/item_group_detail_user_0".equals(tag)) {
          return new AvatarStatusItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_group_detail_user is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGROUPMEMBER: {
        if ("layout/item_group_member_0".equals(tag)) {
          return new MemberItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_group_member is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMYGROUP: {
        if ("layout/item_my_group_0".equals(tag)) {
          return new UserItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_group is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNEARBY: {
        if ("layout/item_near_by_0".equals(tag)) {
          return new UserItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_near_by is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNEWSCOLLECTION: {
        if ("layout/item_news_collection_0".equals(tag)) {
          return new VideoCardCompactBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_news_collection is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNEWSNOPICCOLLECTION: {
        if ("layout/item_news_no_pic_collection_0".equals(tag)) {
          return new ChooseItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_news_no_pic_collection is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHRESULTBYID: {
        if ("layout/item_search_result_by_id_0".equals(tag)) {
          return new ItemSearchResultByIdBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_result_by_id is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHRESULTBYNAME: {
        if ("layout/item_search_result_by_name_0".equals(tag)) {
          return new AvatarItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_search_result_by_name is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSTARTACTION: {
        if ("layout/item_start_action_0".equals(tag)) {
          return new OnlineItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_start_action is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTEAMVIDEOCOMMON: {
        if ("layout/item_team_video_common_0".equals(tag)) {
          return new TeamSpaceVideoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_team_video_common is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMCHATREPORTREASON: {
        if ("layout/list_item_chat_report_reason_0".equals(tag)) {
          return new ReasonChooseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_chat_report_reason is invalid. Received: " + tag);
      }
      case  LAYOUT_POPUPWINDOWSELECTOR: {
        if ("layout/popup_window_selector_0".equals(tag)) {
          return new SingleLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_window_selector is invalid. Received: " + tag);
      }
      case  LAYOUT_SELECTIMAGEGRIDITEM: {
        if ("layout/select_image_grid_item_0".equals(tag)) {
          return new VideoItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for select_image_grid_item is invalid. Received: " + tag);
      }
      // Shares TitleItemBinding with item_emotion_title; only the local index and the tag string
      // differ between the two cases.
      case  LAYOUT_SELECTIMAGETITLEITEM: {
        if ("layout/select_image_title_item_0".equals(tag)) {
          return new TitleItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for select_image_title_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIDEOPLAYLISTITEMLAYOUT: {
        if ("layout/video_play_list_item_layout_0".equals(tag)) {
          return new VideoItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for video_play_list_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWMESSAGEGOODLAYOUT: {
        if ("layout/view_message_good_layout_0".equals(tag)) {
          return new SingleImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_message_good_layout is invalid. Received: " + tag);
      }
    }
    // Reached only for an index with no case here, such as 1, 48 or any value above 50. It returns
    // null rather than throwing, so an unknown index passed directly looks the same as "not this
    // mapper's layout".
    return null;
  }

  /**
   * Covers the indexes whose constants run from 51 to 65. Like the first method it takes the local
   * index and the already-read tag, and throws IllegalArgumentException on a tag mismatch.
   */
  public final ViewDataBinding createBindingForLayouts51To66(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Numbering continues from the first switch, so no constant belongs to both methods;
    // getDataBinder's group arithmetic relies on that split.
    switch(localizedLayoutId) {
      case  LAYOUT_WIDGETAVATARLAYOUT: {
        if ("layout/widget_avatar_layout_0".equals(tag)) {
          return new AvatarCheckBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_avatar_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETCYCLEPAGERBANNER: {
        if ("layout/widget_cycle_pager_banner_0".equals(tag)) {
          return new BannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_cycle_pager_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETEMOJILAYOUT: {
        if ("layout/widget_emoji_layout_0".equals(tag)) {
          return new WidgetEmojiLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_emoji_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETICONVERSATION: {
        if ("layout/widget_i_conversation_0".equals(tag)) {
          return new LoadingListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_i_conversation is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETLISTITEMLOAD: {
        if ("layout/widget_list_item_load_0".equals(tag)) {
          return new EmptyStateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_list_item_load is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETLOADFOOTER: {
        if ("layout/widget_load_footer_0".equals(tag)) {
          return new FootLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_load_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETLOADLIST: {
        if ("layout/widget_load_list_0".equals(tag)) {
          return new RefreshListLoadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_load_list is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETLOGINGUIDELAYOUT: {
        if ("layout/widget_login_guide_layout_0".equals(tag)) {
          return new LoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_login_guide_layout is invalid. Received: " + tag);
      }
      // This layout also has a case in the View array overload, which builds the same binding
      // class from the whole array.
      case  LAYOUT_WIDGETREFRESHRECYCLERVIEWLAYOUT: {
        if ("layout/widget_refresh_recyclerview_layout_0".equals(tag)) {
          // The constructor used here takes a View array, so the single root is wrapped in a
          // one-element array; the tag was already checked on that same view.
          return new RefreshListBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for widget_refresh_recyclerview_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETSEARCHTITLEBARLAYOUT: {
        if ("layout/widget_search_titlebar_layout_0".equals(tag)) {
          // Same wrapping as the refresh list case above: one root view goes in as a one-element
          // array to a constructor that takes several roots.
          return new SearchKeywordBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for widget_search_titlebar_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETTITLEBARLAYOUT: {
        if ("layout/widget_titlebar_layout_0".equals(tag)) {
          return new TitleBarBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_titlebar_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETTOPICICONLAYOUT: {
        if ("layout/widget_topic_icon_layout_0".equals(tag)) {
          return new TopicCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_topic_icon_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETVIDEOTIPNOWIFI: {
        if ("layout/widget_video_tip_no_wifi_0".equals(tag)) {
          return new PlayButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_video_tip_no_wifi is invalid. Received: " + tag);
      }
      // This binding class is imported from the social.databinding package, while every other
      // class built in these switches is imported from app.databinding.
      case  LAYOUT_WIDGETWARDROBEDETAIL: {
        if ("layout/widget_wardrobe_detail_0".equals(tag)) {
          return new BannerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_wardrobe_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETWARDROBEIMAGES: {
        if ("layout/widget_wardrobe_images_0".equals(tag)) {
          return new ImageGridBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_wardrobe_images is invalid. Received: " + tag);
      }
    }
    // Returns null for an index without a case, for example 66, which is never put into layoutIds.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Converts the framework's resource id to a local index. For example, R.layout.dialog_input
    // yields 12, and a resource id never put into the array yields 0.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Every stored value is between 2 and 65, so this test only filters out ids that are missing.
    // An unknown layout skips the tag check entirely and returns null at the end.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to be mapped, so views from unrelated layouts
      // are never required to carry a tag.
      final Object tag = view.getTag();
      // An untagged root of a mapped layout fails here with a plain RuntimeException, before
      // either switch runs. The IllegalArgumentException in the switches is kept for tags that are
      // present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are dispatched in groups of 50
      int methodIndex = (localizedLayoutId - 1) / 50;
      if (methodIndex == 0) {
        // Given dialog_input, the index is 12 and the group is 0, so this call must see the tag
        // "layout/dialog_input_0" to return a ChatInputBinding.
        return createBindingForLayouts1To50(component, view, localizedLayoutId, tag);
      }
      if (methodIndex == 1) {
        return createBindingForLayouts51To66(component, view, localizedLayoutId, tag);
      }
    }
    // Reached for unmapped ids. With stored values capped at 65, methodIndex can only be 0 or 1,
    // so the two ifs above cover every mapped id.
    return null;
  }

  /**
   * Entry for layouts whose binding spans several root views. Only the two layouts handled below
   * are built here; any other mapped index, such as 12, ends in null even with a correct tag, and
   * no exception is thrown.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Checked before views[0] is read: a null array would throw a NullPointerException and an
    // empty one an ArrayIndexOutOfBoundsException. Both cases return null instead.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined. The remaining views in the array are passed on
      // unchecked.
      final Object tag = views[0].getTag();
      // Same rule as the single-view overload: a mapped layout whose first root has no tag throws
      // a RuntimeException before any case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No group split is needed here, since both indexes in this switch, 59 and 60, lie in the
      // second group and the switch is small.
      switch(localizedLayoutId) {
        case  LAYOUT_WIDGETREFRESHRECYCLERVIEWLAYOUT: {
          if ("layout/widget_refresh_recyclerview_layout_0".equals(tag)) {
            // The whole array goes to the binding, unlike the single-view path, which wraps one
            // view in a new array.
            return new RefreshListBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for widget_refresh_recyclerview_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETSEARCHTITLEBARLAYOUT: {
          if ("layout/widget_search_titlebar_layout_0".equals(tag)) {
            return new SearchKeywordBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for widget_search_titlebar_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, the same value used for any tag not found, so callers test a
    // single sentinel.
    if (tag == null) {
      return 0;
    }
    // Looks up the exact tag string. "layout/dialog_input_0" gives R.layout.dialog_input, which
    // layoutIds then maps to 12, the index whose case expects that same tag. The first access here
    // also triggers the nested class's static block.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test guards the auto-unboxing of the Integer, which would throw a
    // NullPointerException on a missing key. A miss returns 0, matching the default that
    // layoutIds.get gives for a missing id.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, and only key 0 is stored, so every other id
    // yields null rather than an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single element added. A new list and a new mapper instance are created
    // on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because the simple name DataBinderMapperImpl would
    // resolve to this class itself, not to the base adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Being a nested class with its own static initializer, this table is built on first access to
   * sKeys, the first convertBrIdToString call, not when the outer class loads.
   */
  public static class InnerBrLookup {
    /**
     * Capacity 1 matches the single entry put below, so the array never has to grow.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Also a nested holder, so the 63-entry map is built on the first getLayoutId call with a
   * non-null tag, not when the outer class loads or getDataBinder runs.
   */
  public static class InnerLayoutIdLookup {
    /**
     * With 66 as the initial capacity, HashMap rounds up to 128 buckets with a resize threshold of
     * 96 at the default load factor. The entries below therefore never trigger a rehash.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(66);

    static {
      // The same 63 layouts as the layoutIds puts, so every resource id returned by getLayoutId
      // has a local index. Each key is spelled exactly as the tag literal its switch case compares
      // against; a key and a case literal that differ would make getLayoutId succeed but
      // getDataBinder throw.
      sKeys.put("layout/activity_bridge_webview_0", R.layout.activity_bridge_webview);
      sKeys.put("layout/activity_group_member_0", R.layout.activity_group_member);
      sKeys.put("layout/activity_group_notice_0", R.layout.activity_group_notice);
      sKeys.put("layout/activity_my_group_0", R.layout.activity_my_group);
      sKeys.put("layout/activity_near_by_0", R.layout.activity_near_by);
      sKeys.put("layout/activity_no_disturb_setting_0", R.layout.activity_no_disturb_setting);
      sKeys.put("layout/activity_select_image_0", R.layout.activity_select_image);
      sKeys.put("layout/dialog_bottom_menu_0", R.layout.dialog_bottom_menu);
      sKeys.put("layout/dialog_bottom_pop_0", R.layout.dialog_bottom_pop);
      sKeys.put("layout/dialog_forward_0", R.layout.dialog_forward);
      sKeys.put("layout/dialog_input_0", R.layout.dialog_input);
      sKeys.put("layout/dialog_local_video_play_0", R.layout.dialog_local_video_play);
      sKeys.put("layout/dialog_long_time_loading_0", R.layout.dialog_long_time_loading);
      sKeys.put("layout/dialog_normal_0", R.layout.dialog_normal);
      sKeys.put("layout/dialog_pwd_protect_0", R.layout.dialog_pwd_protect);
      sKeys.put("layout/dialog_stackup_0", R.layout.dialog_stackup);
      sKeys.put("layout/dialog_stackup_post_0", R.layout.dialog_stackup_post);
      sKeys.put("layout/dialog_time_picker_0", R.layout.dialog_time_picker);
      sKeys.put("layout/dialog_update_0", R.layout.dialog_update);
      sKeys.put("layout/dialog_webview_0", R.layout.dialog_webview);
      sKeys.put("layout/fragment_image_detail_0", R.layout.fragment_image_detail);
      sKeys.put("layout/fragment_select_image_0", R.layout.fragment_select_image);
      sKeys.put("layout/item_collection_0", R.layout.item_collection);
      sKeys.put("layout/item_emotion_image_0", R.layout.item_emotion_image);
      sKeys.put("layout/item_emotion_image_select_0", R.layout.item_emotion_image_select);
      sKeys.put("layout/item_emotion_title_0", R.layout.item_emotion_title);
      sKeys.put("layout/item_empty_space_0", R.layout.item_empty_space);
      sKeys.put("layout/item_find_search_0", R.layout.item_find_search);
      sKeys.put("layout/item_forward_select_0", R.layout.item_forward_select);
      sKeys.put("layout/item_friend_group_sub_title_0", R.layout.item_friend_group_sub_title);
      sKeys.put("layout/item_gang_group_member_0", R.layout.item_gang_group_member);
      sKeys.put("layout/item_group_data_0", R.layout.item_group_data);
      sKeys.put("layout/item_group_detail_user_0", R.layout.item_group_detail_user);
      sKeys.put("layout/item_group_member_0", R.layout.item_group_member);
      sKeys.put("layout/item_my_group_0", R.layout.item_my_group);
      sKeys.put("layout/item_near_by_0", R.layout.item_near_by);
      sKeys.put("layout/item_news_collection_0", R.layout.item_news_collection);
      sKeys.put("layout/item_news_no_pic_collection_0", R.layout.item_news_no_pic_collection);
      sKeys.put("layout/item_search_result_by_id_0", R.layout.item_search_result_by_id);
      sKeys.put("layout/item_search_result_by_name_0", R.layout.item_search_result_by_name);
      sKeys.put("layout/item_start_action_0", R.layout.item_start_action);
      sKeys.put("layout/item_team_video_common_0", R.layout.item_team_video_common);
      sKeys.put("layout/list_item_chat_report_reason_0", R.layout.list_item_chat_report_reason);
      sKeys.put("layout/popup_window_selector_0", R.layout.popup_window_selector);
      sKeys.put("layout/select_image_grid_item_0", R.layout.select_image_grid_item);
      sKeys.put("layout/select_image_title_item_0", R.layout.select_image_title_item);
      sKeys.put("layout/video_play_list_item_layout_0", R.layout.video_play_list_item_layout);
      sKeys.put("layout/view_message_good_layout_0", R.layout.view_message_good_layout);
      sKeys.put("layout/widget_avatar_layout_0", R.layout.widget_avatar_layout);
      sKeys.put("layout/widget_cycle_pager_banner_0", R.layout.widget_cycle_pager_banner);
      sKeys.put("layout/widget_emoji_layout_0", R.layout.widget_emoji_layout);
      sKeys.put("layout/widget_i_conversation_0", R.layout.widget_i_conversation);
      sKeys.put("layout/widget_list_item_load_0", R.layout.widget_list_item_load);
      sKeys.put("layout/widget_load_footer_0", R.layout.widget_load_footer);
      sKeys.put("layout/widget_load_list_0", R.layout.widget_load_list);
      sKeys.put("layout/widget_login_guide_layout_0", R.layout.widget_login_guide_layout);
      sKeys.put("layout/widget_refresh_recyclerview_layout_0", R.layout.widget_refresh_recyclerview_layout);
      sKeys.put("layout/widget_search_titlebar_layout_0", R.layout.widget_search_titlebar_layout);
      sKeys.put("layout/widget_titlebar_layout_0", R.layout.widget_titlebar_layout);
      sKeys.put("layout/widget_topic_icon_layout_0", R.layout.widget_topic_icon_layout);
      sKeys.put("layout/widget_video_tip_no_wifi_0", R.layout.widget_video_tip_no_wifi);
      sKeys.put("layout/widget_wardrobe_detail_0", R.layout.widget_wardrobe_detail);
      // Last of the 63 keys. The map stays below its resize threshold, so these puts run without a
      // rehash and the table is only read afterward.
      sKeys.put("layout/widget_wardrobe_images_0", R.layout.widget_wardrobe_images);
    }
  }
}
