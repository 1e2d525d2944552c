/*
 * Turns the root view of an inflated layout into the matching binding object for the layouts
 * listed here, and answers the reverse lookups the data binding library asks for. getDataBinder
 * first maps a layout id to a local index through layoutIndexes and returns null when the id is
 * absent. For a known id it requires the root view's tag and passes index and tag to one of three
 * createBinding methods, chosen by (index - 1) / 50. Each of those compares the tag with the one
 * string its case expects, then builds a binding from the component and view, or throws when the
 * tag differs. getLayoutId goes the other way, from tag string to layout id through
 * InnerLayoutIdLookup, and convertBrIdToString resolves variable ids through InnerBrLookup.
 */
package jalrotro.module.social;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import social.databinding.AllGroupBinding;
import social.databinding.ListPageBinding3;
import social.databinding.ChatRoomBinding;
import social.databinding.ChatInfoBinding;
import social.databinding.ChatSettingBindingImpl;
import social.databinding.DynamicCommitBinding;
import social.databinding.ListBinding;
import social.databinding.ChatSettingsBindingImpl;
import social.databinding.ContactFragmentBindingImpl;
import social.databinding.SearchListBindingImpl2;
import social.databinding.ProfileBinding;
import social.databinding.ChatDynamicBinding2;
import social.databinding.LocationSearchLayoutBindingImpl;
import social.databinding.TitleListPageBinding;
import social.databinding.RefreshListTitleBinding;
import social.databinding.PostEditBindingImpl;
import social.databinding.ChatActivityBindingImpl;
import social.databinding.ReportBinding;
import social.databinding.TitleBarButtonBindingImpl;
import social.databinding.TitleRecyclerBindingImpl;
import social.databinding.TopicDetailBinding2;
import social.databinding.TitleTabsBinding;
import social.databinding.ZoneDynamicBinding;
import social.databinding.SearchTopicBinding;
import social.databinding.TitleBarBinding;
import social.databinding.ChatTabsBindingImpl;
import social.databinding.NoticeBarBindingImpl;
import social.databinding.ChatInputBarBindingImpl;
import social.databinding.TipsBinding;
import social.databinding.TimerTipBindingImpl;
import social.databinding.ShareTypeBindingImpl;
import social.databinding.CameraPreviewBindingImpl;
import social.databinding.IntroEditBinding;
import social.databinding.DynamicItemBinding;
import social.databinding.AvatarStatusBinding;
import social.databinding.ProfileStatusBindingImpl;
import social.databinding.LocationPermissionBinding;
import social.databinding.MessageItemBinding;
import social.databinding.MessageItemBindingImpl;
import social.databinding.DynamicMessageItemBinding;
import social.databinding.DynamicMessageItemBindingImpl;
import social.databinding.MessageItemBinding4;
import social.databinding.DynamicMessageBindingImpl;
import social.databinding.DynamicMessageItemBindingImpl2;
import social.databinding.MessageItemBindingImpl2;
import social.databinding.DynamicMessageVoteHolderLayoutBinding;
import social.databinding.MessageItemBinding8;
import social.databinding.DynamicTopicTopItemBinding;
import social.databinding.ItemActionBinding;
import social.databinding.EmotionSearchLayoutBinding;
import social.databinding.ForumCollectListViewBinding;
import social.databinding.DynamicHomeBinding;
import social.databinding.HolderCommentOrderLayoutBinding;
import social.databinding.RankItemBinding;
import social.databinding.ThemeInfoBindingImpl;
import social.databinding.HolderDynamicLocationLayoutBinding;
import social.databinding.ThemeSwitchBindingImpl;
import social.databinding.HolderDynamicTopicBinding;
import social.databinding.ThemeItemBinding3;
import social.databinding.HolderDynamicTopicTitleBinding;
import social.databinding.HolderDynamicTopicTitleLayoutBinding;
import social.databinding.LinearContainerBinding;
import social.databinding.HolderDynamicUnreadLayoutBinding;
import social.databinding.HolderDynamicZoneNoteLayoutBinding;
import social.databinding.UserMedalItemBinding;
import social.databinding.ThemeItemBinding;
import social.databinding.TeamGroupBindingImpl;
import social.databinding.ItemBlockedBinding;
import social.databinding.OrderListBindingImpl;
import social.databinding.ItemChatRoomBinding;
import social.databinding.HallItemBinding;
import social.databinding.ItemChatRoomMemberBinding;
import social.databinding.ItemChatRoomNoLocationBinding;
import social.databinding.ChatRoomPairBinding;
import social.databinding.ItemChatRoomSubTitleBinding;
import social.databinding.ItemContactGameUserBinding;
import social.databinding.TitleItemBinding;
import social.databinding.ItemTeamSpaceGroupBinding;
import social.databinding.PostItemBinding;
import social.databinding.ListItemChatConversationBinding;
import social.databinding.TabPagerBinding3;
import social.databinding.TopicDetailCoolapsingHeadLayoutBinding;
import social.databinding.TopicDetailHeadLayoutBinding;
import social.databinding.WidgetArticleForwardForPostLayoutBinding;
import social.databinding.WidgetBannerItemBinding;
import social.databinding.LoadListBinding;
import social.databinding.WidgetChatRoomSelectBinding;
import social.databinding.ArrowItemBinding;
import social.databinding.PullRefreshListBindingImpl;
import social.databinding.DynamicActionBindingImpl;
import social.databinding.WidgetDynamicLocationSelectLayoutBinding;
import social.databinding.WidgetDynamicTopicSelectLayoutBinding;
import social.databinding.DynamicActionBinding2;
import social.databinding.WidgetMessageImageLayoutBinding;
import social.databinding.WidgetMessageRelayForPostLayoutBinding;
import social.databinding.MessageArticleBinding;
import social.databinding.WidgetSelectImageBinding;
import social.databinding.WidgetSelectImageItemBinding;
import social.databinding.ImageCoverItemBinding;
import social.databinding.WidgetUserListLayoutBinding;
import social.databinding.VoteItemBinding;
import social.databinding.WidgetVoteLayoutBindingImpl;
import social.databinding.BannerItemBindingImpl;
import social.databinding.TopBarBinding2;
import social.databinding.ZoneHeadLayoutBinding;
import social.databinding.ZoneTeamSpaceGroupItemBinding;
import social.databinding.TeamSpaceVideoBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** DataBinderMapper for social. */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each layout id handled here to a local index from 1 to 120. It holds 110 entries because
   * 18, 23, 53, 72, 85 to 87, 94, 115 and 116 are never put. The value 0 is never stored, and
   * SparseIntArray.get returns 0 for a missing key, so 0 means the layout does not belong to this
   * mapper. Every stored index must have a case in the createBinding method for its block of 50;
   * otherwise that layout falls through to a null binding.
   */
  public static final SparseIntArray layoutIndexes;

  static {
    // Capacity 120 only presizes the array, and 110 entries are actually stored. The stored index
    // is also the switch label, so renumbering an entry means moving its case to match, including
    // across the 50 and 100 boundaries, where it changes method.
    layoutIndexes = new SparseIntArray(120);
    // Index 1 gives (1 - 1) / 50 = 0 in getDataBinder, so activity_all_group is built by case 1 of
    // createBinding1To50.
    layoutIndexes.put(R.layout.activity_all_group, 1);
    layoutIndexes.put(R.layout.activity_blocked_list, 2);
    layoutIndexes.put(R.layout.activity_chat, 3);
    layoutIndexes.put(R.layout.activity_chat_dynamic, 4);
    layoutIndexes.put(R.layout.activity_chat_game_setting, 5);
    layoutIndexes.put(R.layout.activity_chat_group_setting, 6);
    layoutIndexes.put(R.layout.activity_chat_report, 7);
    layoutIndexes.put(R.layout.activity_chat_room_list, 8);
    layoutIndexes.put(R.layout.activity_chat_room_setting, 9);
    layoutIndexes.put(R.layout.activity_conatct_at, 10);
    layoutIndexes.put(R.layout.activity_contact_search, 11);
    layoutIndexes.put(R.layout.activity_cxmd_person_center_layout, 12);
    layoutIndexes.put(R.layout.activity_dynamic_detail_layout, 13);
    layoutIndexes.put(R.layout.activity_dynamic_location_layout, 14);
    layoutIndexes.put(R.layout.activity_dynamic_topic, 15);
    layoutIndexes.put(R.layout.activity_dynamic_topic_layout, 16);
    layoutIndexes.put(R.layout.activity_dynamic_unread_layout, 17);
    // Index 18 is skipped: activity_dynamic_unread_layout is 17 and activity_message_post_layout
    // is 19, and createBinding1To50 has no case 18.
    layoutIndexes.put(R.layout.activity_message_post_layout, 19);
    layoutIndexes.put(R.layout.activity_note_layout, 20);
    layoutIndexes.put(R.layout.activity_report2_layout, 21);
    layoutIndexes.put(R.layout.activity_report_sticker, 22);
    // 23 is unassigned, so activity_sticker_manager takes 24.
    layoutIndexes.put(R.layout.activity_sticker_manager, 24);
    layoutIndexes.put(R.layout.activity_topic_detail_layout, 25);
    layoutIndexes.put(R.layout.activity_zone_follow_and_fan_layout, 26);
    layoutIndexes.put(R.layout.activity_zone_layout, 27);
    layoutIndexes.put(R.layout.activity_zone_note_detail_layout, 28);
    layoutIndexes.put(R.layout.activity_zone_search, 29);
    layoutIndexes.put(R.layout.activity_zone_user_list_layout, 30);
    layoutIndexes.put(R.layout.chat_fragment_layout, 31);
    layoutIndexes.put(R.layout.chat_group_notice_layout, 32);
    layoutIndexes.put(R.layout.chat_input_layout, 33);
    layoutIndexes.put(R.layout.chat_item_unread_tips, 34);
    layoutIndexes.put(R.layout.chat_recording_layout, 35);
    layoutIndexes.put(R.layout.dialog_dynamic_post_type_layout, 36);
    layoutIndexes.put(R.layout.dialog_dynamic_post_video_preview_layout, 37);
    layoutIndexes.put(R.layout.dialog_intro, 38);
    layoutIndexes.put(R.layout.dynamic_comment_holder_layout, 39);
    layoutIndexes.put(R.layout.dynamic_coolapsing_head_layout, 40);
    layoutIndexes.put(R.layout.dynamic_head_layout, 41);
    layoutIndexes.put(R.layout.dynamic_list_view_layout, 42);
    layoutIndexes.put(R.layout.dynamic_message_article_forward_holder_layout, 43);
    layoutIndexes.put(R.layout.dynamic_message_rich_1_holder_layout, 44);
    layoutIndexes.put(R.layout.dynamic_message_rich_2_holder_layout, 45);
    layoutIndexes.put(R.layout.dynamic_message_rich_3_holder_layout, 46);
    layoutIndexes.put(R.layout.dynamic_message_rich_4_holder_layout, 47);
    layoutIndexes.put(R.layout.dynamic_message_rich_6_holder_layout, 48);
    layoutIndexes.put(R.layout.dynamic_message_rich_9_holder_layout, 49);
    layoutIndexes.put(R.layout.dynamic_message_text_holder_layout, 50);
    layoutIndexes.put(R.layout.dynamic_message_vote_holder_layout, 51);
    layoutIndexes.put(R.layout.dynamic_message_wardrobe_detail_holder_layout, 52);
    // 53 is skipped. dynamic_topic_top_item is 54, and since (54 - 1) / 50 = 1 its case sits in
    // createBinding51To100.
    layoutIndexes.put(R.layout.dynamic_topic_top_item, 54);
    layoutIndexes.put(R.layout.emotion_preview_pop, 55);
    layoutIndexes.put(R.layout.emotion_search_layout, 56);
    layoutIndexes.put(R.layout.forum_collect_list_view, 57);
    layoutIndexes.put(R.layout.fragment_dynamic_layout, 58);
    layoutIndexes.put(R.layout.holder_comment_order_layout, 59);
    layoutIndexes.put(R.layout.holder_cxmd_leaderboard_layout, 60);
    layoutIndexes.put(R.layout.holder_dynamic_activity_banner_layout, 61);
    layoutIndexes.put(R.layout.holder_dynamic_location_layout, 62);
    layoutIndexes.put(R.layout.holder_dynamic_recently_topic, 63);
    layoutIndexes.put(R.layout.holder_dynamic_topic, 64);
    layoutIndexes.put(R.layout.holder_dynamic_topic_layout, 65);
    layoutIndexes.put(R.layout.holder_dynamic_topic_title, 66);
    layoutIndexes.put(R.layout.holder_dynamic_topic_title_layout, 67);
    layoutIndexes.put(R.layout.holder_dynamic_unread_footer_layout, 68);
    layoutIndexes.put(R.layout.holder_dynamic_unread_layout, 69);
    layoutIndexes.put(R.layout.holder_dynamic_zone_note_layout, 70);
    layoutIndexes.put(R.layout.holder_dynamic_zone_user_layout, 71);
    // 72 is unassigned; holder_topic_followed_layout follows 71 with 73.
    layoutIndexes.put(R.layout.holder_topic_followed_layout, 73);
    layoutIndexes.put(R.layout.item_all_group, 74);
    layoutIndexes.put(R.layout.item_blocked, 75);
    layoutIndexes.put(R.layout.item_chat_dynamic_comment_count, 76);
    layoutIndexes.put(R.layout.item_chat_room, 77);
    layoutIndexes.put(R.layout.item_chat_room_hall, 78);
    layoutIndexes.put(R.layout.item_chat_room_member, 79);
    layoutIndexes.put(R.layout.item_chat_room_no_location, 80);
    layoutIndexes.put(R.layout.item_chat_room_row, 81);
    layoutIndexes.put(R.layout.item_chat_room_sub_title, 82);
    layoutIndexes.put(R.layout.item_contact_game_user, 83);
    layoutIndexes.put(R.layout.item_contact_sub_title, 84);
    // 85, 86 and 87 are unassigned, so item_team_space_group jumps to 88.
    layoutIndexes.put(R.layout.item_team_space_group, 88);
    layoutIndexes.put(R.layout.item_wardrobe, 89);
    layoutIndexes.put(R.layout.list_item_chat_conversation, 90);
    layoutIndexes.put(R.layout.tab_page_view_layout, 91);
    layoutIndexes.put(R.layout.topic_detail_coolapsing_head_layout, 92);
    layoutIndexes.put(R.layout.topic_detail_head_layout, 93);
    // 94 is skipped between topic_detail_head_layout at 93 and this entry at 95.
    layoutIndexes.put(R.layout.widget_article_forward_for_post_layout, 95);
    layoutIndexes.put(R.layout.widget_banner_item, 96);
    layoutIndexes.put(R.layout.widget_chat_conversation, 97);
    layoutIndexes.put(R.layout.widget_chat_room_select, 98);
    layoutIndexes.put(R.layout.widget_chat_setting_item, 99);
    layoutIndexes.put(R.layout.widget_cxmd_leaderboard_layout, 100);
    // The first index above 100: (101 - 1) / 50 = 2 routes widget_dynamic_detail_input_layout to
    // createBinding101To120.
    layoutIndexes.put(R.layout.widget_dynamic_detail_input_layout, 101);
    layoutIndexes.put(R.layout.widget_dynamic_location_select_layout, 102);
    layoutIndexes.put(R.layout.widget_dynamic_topic_select_layout, 103);
    layoutIndexes.put(R.layout.widget_message_action_layout, 104);
    layoutIndexes.put(R.layout.widget_message_image_layout, 105);
    layoutIndexes.put(R.layout.widget_message_relay_for_post_layout, 106);
    layoutIndexes.put(R.layout.widget_message_relay_layout, 107);
    layoutIndexes.put(R.layout.widget_select_image, 108);
    layoutIndexes.put(R.layout.widget_select_image_item, 109);
    layoutIndexes.put(R.layout.widget_unread_image_layout, 110);
    layoutIndexes.put(R.layout.widget_user_list_layout, 111);
    layoutIndexes.put(R.layout.widget_vote_edit_layout, 112);
    layoutIndexes.put(R.layout.widget_vote_layout, 113);
    layoutIndexes.put(R.layout.widget_wardrobe_detail, 114);
    // 115 and 116 are unassigned; zone_coolapsing_head_layout takes 117.
    layoutIndexes.put(R.layout.zone_coolapsing_head_layout, 117);
    layoutIndexes.put(R.layout.zone_head_layout, 118);
    layoutIndexes.put(R.layout.zone_team_space_group_item, 119);
    // 120 is the highest index, and (120 - 1) / 50 = 2 keeps it in createBinding101To120. An index
    // of 151 or more would give group 3, which getDataBinder does not test, so that layout would
    // get a null binding.
    layoutIndexes.put(R.layout.zone_team_space_video_item, 120);
  }

  /**
   * Builds the binding for local indexes 1 to 50. Each case accepts exactly one tag string,
   * "layout/" plus the layout name plus "_0", and constructs a new binding from the given
   * component and view. Any other tag makes it throw IllegalArgumentException quoting what was
   * received, and that includes a tag that is not a String at all. An index with no case, such as
   * 18 or 23, leaves the switch and gets null.
   */
  public final ViewDataBinding createBinding1To50(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    // Cases are keyed on the local index from layoutIndexes, not on the layout id itself, so the
    // labels are small integers that line up with the table above.
    switch(localizedLayoutId) {
      case  1:{
        // equals is called on the literal, so a tag of another type simply compares false.
        // getDataBinder has already rejected a null tag before calling here.
        if ("layout/activity_all_group_0".equals(tag)) {
          return new AllGroupBinding(component, view);
        }
        // Reached by a view whose tag names another layout, or the same layout with a suffix other
        // than _0. String concatenation puts the tag's toString into the message.
        throw new IllegalArgumentException("The tag for activity_all_group is invalid. Received: " + tag);
      }
      case  2:{
        if ("layout/activity_blocked_list_0".equals(tag)) {
          // ListPageBinding3 is the class built for activity_blocked_list. The binding class need
          // not share the layout's name, so this case is the only place the pairing is recorded.
          return new ListPageBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_blocked_list is invalid. Received: " + tag);
      }
      case  3:{
        if ("layout/activity_chat_0".equals(tag)) {
          return new ChatRoomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
      }
      case  4:{
        if ("layout/activity_chat_dynamic_0".equals(tag)) {
          // TitleListPageBinding is also built for activity_dynamic_topic_layout at index 16, so
          // two layouts share this class and differ only in the tag each case checks.
          return new TitleListPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat_dynamic is invalid. Received: " + tag);
      }
      case  5:{
        if ("layout/activity_chat_game_setting_0".equals(tag)) {
          return new ChatInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat_game_setting is invalid. Received: " + tag);
      }
      case  6:{
        if ("layout/activity_chat_group_setting_0".equals(tag)) {
          return new ChatSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat_group_setting is invalid. Received: " + tag);
      }
      case  7:{
        if ("layout/activity_chat_report_0".equals(tag)) {
          return new DynamicCommitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat_report is invalid. Received: " + tag);
      }
      case  8:{
        if ("layout/activity_chat_room_list_0".equals(tag)) {
          return new ListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat_room_list is invalid. Received: " + tag);
      }
      case  9:{
        if ("layout/activity_chat_room_setting_0".equals(tag)) {
          return new ChatSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat_room_setting is invalid. Received: " + tag);
      }
      case  10:{
        if ("layout/activity_conatct_at_0".equals(tag)) {
          return new ContactFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_conatct_at is invalid. Received: " + tag);
      }
      case  11:{
        if ("layout/activity_contact_search_0".equals(tag)) {
          // SearchListBindingImpl2 serves both this layout and activity_dynamic_topic at index 15.
          return new SearchListBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_contact_search is invalid. Received: " + tag);
      }
      case  12:{
        if ("layout/activity_cxmd_person_center_layout_0".equals(tag)) {
          return new ProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cxmd_person_center_layout is invalid. Received: " + tag);
      }
      case  13:{
        if ("layout/activity_dynamic_detail_layout_0".equals(tag)) {
          return new ChatDynamicBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_dynamic_detail_layout is invalid. Received: " + tag);
      }
      case  14:{
        if ("layout/activity_dynamic_location_layout_0".equals(tag)) {
          return new LocationSearchLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_dynamic_location_layout is invalid. Received: " + tag);
      }
      case  15:{
        if ("layout/activity_dynamic_topic_0".equals(tag)) {
          // Same class as index 11. A change to SearchListBindingImpl2 affects both
          // activity_contact_search and activity_dynamic_topic.
          return new SearchListBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_dynamic_topic is invalid. Received: " + tag);
      }
      case  16:{
        if ("layout/activity_dynamic_topic_layout_0".equals(tag)) {
          return new TitleListPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_dynamic_topic_layout is invalid. Received: " + tag);
      }
      case  17:{
        if ("layout/activity_dynamic_unread_layout_0".equals(tag)) {
          // RefreshListTitleBinding is built here and again for activity_zone_note_detail_layout
          // at index 28.
          return new RefreshListTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_dynamic_unread_layout is invalid. Received: " + tag);
      }
      // Case 19 follows case 17 directly, matching the missing 18 in layoutIndexes.
      case  19:{
        if ("layout/activity_message_post_layout_0".equals(tag)) {
          return new PostEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_post_layout is invalid. Received: " + tag);
      }
      case  20:{
        if ("layout/activity_note_layout_0".equals(tag)) {
          return new ChatActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_note_layout is invalid. Received: " + tag);
      }
      case  21:{
        if ("layout/activity_report2_layout_0".equals(tag)) {
          return new ReportBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_report2_layout is invalid. Received: " + tag);
      }
      case  22:{
        if ("layout/activity_report_sticker_0".equals(tag)) {
          return new TitleBarButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_report_sticker is invalid. Received: " + tag);
      }
      case  24:{
        if ("layout/activity_sticker_manager_0".equals(tag)) {
          // Case 24 follows case 22; 23 has neither a table entry nor a case.
          return new TitleRecyclerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sticker_manager is invalid. Received: " + tag);
      }
      case  25:{
        if ("layout/activity_topic_detail_layout_0".equals(tag)) {
          return new TopicDetailBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_topic_detail_layout is invalid. Received: " + tag);
      }
      case  26:{
        if ("layout/activity_zone_follow_and_fan_layout_0".equals(tag)) {
          return new TitleTabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_zone_follow_and_fan_layout is invalid. Received: " + tag);
      }
      case  27:{
        if ("layout/activity_zone_layout_0".equals(tag)) {
          return new ZoneDynamicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_zone_layout is invalid. Received: " + tag);
      }
      case  28:{
        if ("layout/activity_zone_note_detail_layout_0".equals(tag)) {
          // Same binding class as index 17, so both layouts must keep a view structure this class
          // can bind.
          return new RefreshListTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_zone_note_detail_layout is invalid. Received: " + tag);
      }
      case  29:{
        if ("layout/activity_zone_search_0".equals(tag)) {
          return new SearchTopicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_zone_search is invalid. Received: " + tag);
      }
      case  30:{
        if ("layout/activity_zone_user_list_layout_0".equals(tag)) {
          return new TitleBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_zone_user_list_layout is invalid. Received: " + tag);
      }
      case  31:{
        if ("layout/chat_fragment_layout_0".equals(tag)) {
          return new ChatTabsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_fragment_layout is invalid. Received: " + tag);
      }
      case  32:{
        if ("layout/chat_group_notice_layout_0".equals(tag)) {
          return new NoticeBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_group_notice_layout is invalid. Received: " + tag);
      }
      case  33:{
        if ("layout/chat_input_layout_0".equals(tag)) {
          return new ChatInputBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_input_layout is invalid. Received: " + tag);
      }
      case  34:{
        if ("layout/chat_item_unread_tips_0".equals(tag)) {
          return new TipsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_item_unread_tips is invalid. Received: " + tag);
      }
      case  35:{
        if ("layout/chat_recording_layout_0".equals(tag)) {
          return new TimerTipBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_recording_layout is invalid. Received: " + tag);
      }
      case  36:{
        if ("layout/dialog_dynamic_post_type_layout_0".equals(tag)) {
          return new ShareTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_dynamic_post_type_layout is invalid. Received: " + tag);
      }
      case  37:{
        if ("layout/dialog_dynamic_post_video_preview_layout_0".equals(tag)) {
          return new CameraPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_dynamic_post_video_preview_layout is invalid. Received: " + tag);
      }
      case  38:{
        if ("layout/dialog_intro_0".equals(tag)) {
          return new IntroEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_intro is invalid. Received: " + tag);
      }
      case  39:{
        if ("layout/dynamic_comment_holder_layout_0".equals(tag)) {
          return new DynamicItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dynamic_comment_holder_layout is invalid. Received: " + tag);
      }
      case  40:{
        if ("layout/dynamic_coolapsing_head_layout_0".equals(tag)) {
          return new AvatarStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dynamic_coolapsing_head_layout is invalid. Received: " + tag);
      }
      case  41:{
        if ("layout/dynamic_head_layout_0".equals(tag)) {
          return new ProfileStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dynamic_head_layout is invalid. Received: " + tag);
      }
      case  42:{
        if ("layout/dynamic_list_view_layout_0".equals(tag)) {
          return new LocationPermissionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dynamic_list_view_layout is invalid. Received: " + tag);
      }
      case  43:{
        if ("layout/dynamic_message_article_forward_holder_layout_0".equals(tag)) {
          return new MessageItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dynamic_message_article_forward_holder_layout is invalid. Received: " + tag);
      }
      case  44:{
        if ("layout/dynamic_message_rich_1_holder_layout_0".equals(tag)) {
          return new MessageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dynamic_message_rich_1_holder_layout is invalid. Received: " + tag);
      }
      case  45:{
        if ("layout/dynamic_message_rich_2_holder_layout_0".equals(tag)) {
          return new DynamicMessageItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dynamic_message_rich_2_holder_layout is invalid. Received: " + tag);
      }
      case  46:{
        if ("layout/dynamic_message_rich_3_holder_layout_0".equals(tag)) {
          return new DynamicMessageItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dynamic_message_rich_3_holder_layout is invalid. Received: " + tag);
      }
      case  47:{
        if ("layout/dynamic_message_rich_4_holder_layout_0".equals(tag)) {
          return new MessageItemBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for dynamic_message_rich_4_holder_layout is invalid. Received: " + tag);
      }
      case  48:{
        if ("layout/dynamic_message_rich_6_holder_layout_0".equals(tag)) {
          return new DynamicMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dynamic_message_rich_6_holder_layout is invalid. Received: " + tag);
      }
      case  49:{
        if ("layout/dynamic_message_rich_9_holder_layout_0".equals(tag)) {
          return new DynamicMessageItemBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for dynamic_message_rich_9_holder_layout is invalid. Received: " + tag);
      }
      // The last index this method serves: (50 - 1) / 50 = 0, while 51 moves to the next method.
      case  50:{
        if ("layout/dynamic_message_text_holder_layout_0".equals(tag)) {
          return new MessageItemBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for dynamic_message_text_holder_layout is invalid. Received: " + tag);
      }
    }
    // Reached only when no case matches. Every stored index from 1 to 50 has a case, so calls from
    // getDataBinder do not get here. A direct call with 18, 23 or an index above 50 returns null.
    return null;
  }

  /**
   * Same tag check and construction as createBinding1To50, applied to indexes 51 to 100. The
   * stored indexes skip 53, 72, 85 to 87 and 94, and those would fall through to the null at the
   * end.
   */
  public final ViewDataBinding createBinding51To100(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  51:{
        if ("layout/dynamic_message_vote_holder_layout_0".equals(tag)) {
          // Example: layoutIndexes gives 51 for dynamic_message_vote_holder_layout, getDataBinder
          // computes (51 - 1) / 50 = 1, and this case then requires the tag to equal the string
          // below.
          return new DynamicMessageVoteHolderLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dynamic_message_vote_holder_layout is invalid. Received: " + tag);
      }
      case  52:{
        if ("layout/dynamic_message_wardrobe_detail_holder_layout_0".equals(tag)) {
          return new MessageItemBinding8(component, view);
        }
        throw new IllegalArgumentException("The tag for dynamic_message_wardrobe_detail_holder_layout is invalid. Received: " + tag);
      }
      case  54:{
        if ("layout/dynamic_topic_top_item_0".equals(tag)) {
          return new DynamicTopicTopItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dynamic_topic_top_item is invalid. Received: " + tag);
      }
      case  55:{
        if ("layout/emotion_preview_pop_0".equals(tag)) {
          // ItemActionBinding is built for emotion_preview_pop. Changing which class a layout uses
          // means editing only this case, and the tag string stays the same.
          return new ItemActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for emotion_preview_pop is invalid. Received: " + tag);
      }
      case  56:{
        if ("layout/emotion_search_layout_0".equals(tag)) {
          return new EmotionSearchLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for emotion_search_layout is invalid. Received: " + tag);
      }
      case  57:{
        if ("layout/forum_collect_list_view_0".equals(tag)) {
          return new ForumCollectListViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for forum_collect_list_view is invalid. Received: " + tag);
      }
      case  58:{
        if ("layout/fragment_dynamic_layout_0".equals(tag)) {
          return new DynamicHomeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dynamic_layout is invalid. Received: " + tag);
      }
      case  59:{
        if ("layout/holder_comment_order_layout_0".equals(tag)) {
          return new HolderCommentOrderLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_comment_order_layout is invalid. Received: " + tag);
      }
      case  60:{
        if ("layout/holder_cxmd_leaderboard_layout_0".equals(tag)) {
          return new RankItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_cxmd_leaderboard_layout is invalid. Received: " + tag);
      }
      case  61:{
        if ("layout/holder_dynamic_activity_banner_layout_0".equals(tag)) {
          return new ThemeInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_dynamic_activity_banner_layout is invalid. Received: " + tag);
      }
      case  62:{
        if ("layout/holder_dynamic_location_layout_0".equals(tag)) {
          return new HolderDynamicLocationLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_dynamic_location_layout is invalid. Received: " + tag);
      }
      case  63:{
        if ("layout/holder_dynamic_recently_topic_0".equals(tag)) {
          return new ThemeSwitchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_dynamic_recently_topic is invalid. Received: " + tag);
      }
      case  64:{
        if ("layout/holder_dynamic_topic_0".equals(tag)) {
          return new HolderDynamicTopicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_dynamic_topic is invalid. Received: " + tag);
      }
      case  65:{
        if ("layout/holder_dynamic_topic_layout_0".equals(tag)) {
          return new ThemeItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_dynamic_topic_layout is invalid. Received: " + tag);
      }
      case  66:{
        if ("layout/holder_dynamic_topic_title_0".equals(tag)) {
          return new HolderDynamicTopicTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_dynamic_topic_title is invalid. Received: " + tag);
      }
      case  67:{
        if ("layout/holder_dynamic_topic_title_layout_0".equals(tag)) {
          return new HolderDynamicTopicTitleLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_dynamic_topic_title_layout is invalid. Received: " + tag);
      }
      case  68:{
        if ("layout/holder_dynamic_unread_footer_layout_0".equals(tag)) {
          return new LinearContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_dynamic_unread_footer_layout is invalid. Received: " + tag);
      }
      case  69:{
        if ("layout/holder_dynamic_unread_layout_0".equals(tag)) {
          return new HolderDynamicUnreadLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_dynamic_unread_layout is invalid. Received: " + tag);
      }
      case  70:{
        if ("layout/holder_dynamic_zone_note_layout_0".equals(tag)) {
          return new HolderDynamicZoneNoteLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_dynamic_zone_note_layout is invalid. Received: " + tag);
      }
      case  71:{
        if ("layout/holder_dynamic_zone_user_layout_0".equals(tag)) {
          return new UserMedalItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_dynamic_zone_user_layout is invalid. Received: " + tag);
      }
      case  73:{
        if ("layout/holder_topic_followed_layout_0".equals(tag)) {
          return new ThemeItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for holder_topic_followed_layout is invalid. Received: " + tag);
      }
      case  74:{
        if ("layout/item_all_group_0".equals(tag)) {
          return new TeamGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_all_group is invalid. Received: " + tag);
      }
      case  75:{
        if ("layout/item_blocked_0".equals(tag)) {
          return new ItemBlockedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_blocked is invalid. Received: " + tag);
      }
      case  76:{
        if ("layout/item_chat_dynamic_comment_count_0".equals(tag)) {
          return new OrderListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_dynamic_comment_count is invalid. Received: " + tag);
      }
      case  77:{
        if ("layout/item_chat_room_0".equals(tag)) {
          return new ItemChatRoomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_room is invalid. Received: " + tag);
      }
      case  78:{
        if ("layout/item_chat_room_hall_0".equals(tag)) {
          return new HallItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_room_hall is invalid. Received: " + tag);
      }
      case  79:{
        if ("layout/item_chat_room_member_0".equals(tag)) {
          return new ItemChatRoomMemberBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_room_member is invalid. Received: " + tag);
      }
      case  80:{
        if ("layout/item_chat_room_no_location_0".equals(tag)) {
          return new ItemChatRoomNoLocationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_room_no_location is invalid. Received: " + tag);
      }
      case  81:{
        if ("layout/item_chat_room_row_0".equals(tag)) {
          return new ChatRoomPairBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_room_row is invalid. Received: " + tag);
      }
      case  82:{
        if ("layout/item_chat_room_sub_title_0".equals(tag)) {
          return new ItemChatRoomSubTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_room_sub_title is invalid. Received: " + tag);
      }
      case  83:{
        if ("layout/item_contact_game_user_0".equals(tag)) {
          return new ItemContactGameUserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_contact_game_user is invalid. Received: " + tag);
      }
      case  84:{
        if ("layout/item_contact_sub_title_0".equals(tag)) {
          return new TitleItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_contact_sub_title is invalid. Received: " + tag);
      }
      // Cases jump from 84 to 88, in step with the unassigned 85 to 87 in layoutIndexes.
      case  88:{
        if ("layout/item_team_space_group_0".equals(tag)) {
          return new ItemTeamSpaceGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_team_space_group is invalid. Received: " + tag);
      }
      case  89:{
        if ("layout/item_wardrobe_0".equals(tag)) {
          return new PostItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_wardrobe is invalid. Received: " + tag);
      }
      case  90:{
        if ("layout/list_item_chat_conversation_0".equals(tag)) {
          return new ListItemChatConversationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_chat_conversation is invalid. Received: " + tag);
      }
      case  91:{
        if ("layout/tab_page_view_layout_0".equals(tag)) {
          return new TabPagerBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for tab_page_view_layout is invalid. Received: " + tag);
      }
      case  92:{
        if ("layout/topic_detail_coolapsing_head_layout_0".equals(tag)) {
          return new TopicDetailCoolapsingHeadLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for topic_detail_coolapsing_head_layout is invalid. Received: " + tag);
      }
      case  93:{
        if ("layout/topic_detail_head_layout_0".equals(tag)) {
          return new TopicDetailHeadLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for topic_detail_head_layout is invalid. Received: " + tag);
      }
      case  95:{
        if ("layout/widget_article_forward_for_post_layout_0".equals(tag)) {
          return new WidgetArticleForwardForPostLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_article_forward_for_post_layout is invalid. Received: " + tag);
      }
      case  96:{
        if ("layout/widget_banner_item_0".equals(tag)) {
          return new WidgetBannerItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_banner_item is invalid. Received: " + tag);
      }
      case  97:{
        if ("layout/widget_chat_conversation_0".equals(tag)) {
          return new LoadListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_chat_conversation is invalid. Received: " + tag);
      }
      case  98:{
        if ("layout/widget_chat_room_select_0".equals(tag)) {
          return new WidgetChatRoomSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_chat_room_select is invalid. Received: " + tag);
      }
      case  99:{
        if ("layout/widget_chat_setting_item_0".equals(tag)) {
          return new ArrowItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_chat_setting_item is invalid. Received: " + tag);
      }
      // 100 is the last index here: (100 - 1) / 50 = 1, while 101 gives 2.
      case  100:{
        if ("layout/widget_cxmd_leaderboard_layout_0".equals(tag)) {
          return new PullRefreshListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_cxmd_leaderboard_layout is invalid. Received: " + tag);
      }
    }
    // Not reached from getDataBinder, because every stored index from 51 to 100 has a case. A
    // direct call with an unlisted index returns null.
    return null;
  }

  /**
   * Serves indexes 101 to 120 with the same tag rule. 115 and 116 have neither a case nor a table
   * entry. getDataBinder sends any index from 101 to 150 here, but only cases up to 120 exist.
   */
  public final ViewDataBinding createBinding101To120(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  101:{
        if ("layout/widget_dynamic_detail_input_layout_0".equals(tag)) {
          return new DynamicActionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_dynamic_detail_input_layout is invalid. Received: " + tag);
      }
      case  102:{
        if ("layout/widget_dynamic_location_select_layout_0".equals(tag)) {
          return new WidgetDynamicLocationSelectLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_dynamic_location_select_layout is invalid. Received: " + tag);
      }
      case  103:{
        if ("layout/widget_dynamic_topic_select_layout_0".equals(tag)) {
          return new WidgetDynamicTopicSelectLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_dynamic_topic_select_layout is invalid. Received: " + tag);
      }
      case  104:{
        if ("layout/widget_message_action_layout_0".equals(tag)) {
          return new DynamicActionBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_message_action_layout is invalid. Received: " + tag);
      }
      case  105:{
        if ("layout/widget_message_image_layout_0".equals(tag)) {
          return new WidgetMessageImageLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_message_image_layout is invalid. Received: " + tag);
      }
      case  106:{
        if ("layout/widget_message_relay_for_post_layout_0".equals(tag)) {
          return new WidgetMessageRelayForPostLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_message_relay_for_post_layout is invalid. Received: " + tag);
      }
      case  107:{
        if ("layout/widget_message_relay_layout_0".equals(tag)) {
          return new MessageArticleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_message_relay_layout is invalid. Received: " + tag);
      }
      case  108:{
        if ("layout/widget_select_image_0".equals(tag)) {
          return new WidgetSelectImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_select_image is invalid. Received: " + tag);
      }
      case  109:{
        if ("layout/widget_select_image_item_0".equals(tag)) {
          return new WidgetSelectImageItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_select_image_item is invalid. Received: " + tag);
      }
      case  110:{
        if ("layout/widget_unread_image_layout_0".equals(tag)) {
          return new ImageCoverItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_unread_image_layout is invalid. Received: " + tag);
      }
      case  111:{
        if ("layout/widget_user_list_layout_0".equals(tag)) {
          return new WidgetUserListLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_user_list_layout is invalid. Received: " + tag);
      }
      case  112:{
        if ("layout/widget_vote_edit_layout_0".equals(tag)) {
          return new VoteItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_vote_edit_layout is invalid. Received: " + tag);
      }
      case  113:{
        if ("layout/widget_vote_layout_0".equals(tag)) {
          return new WidgetVoteLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_vote_layout is invalid. Received: " + tag);
      }
      case  114:{
        if ("layout/widget_wardrobe_detail_0".equals(tag)) {
          return new BannerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_wardrobe_detail is invalid. Received: " + tag);
      }
      // Cases skip from 114 to 117, matching layoutIndexes.
      case  117:{
        if ("layout/zone_coolapsing_head_layout_0".equals(tag)) {
          return new TopBarBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for zone_coolapsing_head_layout is invalid. Received: " + tag);
      }
      case  118:{
        if ("layout/zone_head_layout_0".equals(tag)) {
          return new ZoneHeadLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for zone_head_layout is invalid. Received: " + tag);
      }
      case  119:{
        if ("layout/zone_team_space_group_item_0".equals(tag)) {
          return new ZoneTeamSpaceGroupItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for zone_team_space_group_item is invalid. Received: " + tag);
      }
      // The last case. A new layout given index 121 to 150 would already be routed here by
      // getDataBinder and needs a case added in this switch.
      case  120:{
        if ("layout/zone_team_space_video_item_0".equals(tag)) {
          return new TeamSpaceVideoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for zone_team_space_video_item is invalid. Received: " + tag);
      }
    }
    // Returns null for an index with no case; no stored index from 101 to 120 lacks one.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two adds below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Written fully qualified because it shares the simple name DataBinderMapperImpl with this
    // class and would otherwise refer to it.
    result.add(new jalrotro.component.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an absent key, and 0 is never stored, so 0 marks a layout
    // this mapper does not handle.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the index check, so views of layouts this mapper does not
      // handle need not carry one.
      final Object tag = view.getTag();
      // Without this check a null tag would still fail, but in the createBinding case, as
      // IllegalArgumentException with "Received: null".
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are handled in groups of 50, one method per group
      int group = (localizedLayoutId - 1) / 50;
      // Integer division of index minus 1 sorts the indexes: 1 to 50 give 0, 51 to 100 give 1, and
      // 101 to 150 give 2. Subtracting 1 keeps 50 and 100 in the lower block, because 50 / 50
      // alone would give 1.
      if (group == 0) {
        return createBinding1To50(component, view, localizedLayoutId, tag);
      }
      // For example, item_chat_room has index 77, which gives 76 / 50 = 1, so createBinding51To100
      // builds it.
      if (group == 1) {
        return createBinding51To100(component, view, localizedLayoutId, tag);
      }
      // Group 2 holds every stored index above 100; no stored index reaches group 3.
      if (group == 2) {
        return createBinding101To120(component, view, localizedLayoutId, tag);
      }
    }
    // Reached for ids not in layoutIndexes. A known id returns from one of the three branches or
    // throws, since every stored index lies from 1 to 120 and has a case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view form: 0 means the layout id is not stored in layoutIndexes.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is read; the array's other elements are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned both for unknown ids and for known ids whose first view has a tag.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Short-circuits null. No null key is stored in the map, so the lookup would also end in 0.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that class's static initialiser, so the
    // map is filled before this get.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only when present; unboxing a null would throw NullPointerException,
    // and the ternary prevents that.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holds the single pair of variable id and name that convertBrIdToString can resolve; capacity 1
   * matches the one put.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 maps to "_all". It is the only id for which convertBrIdToString returns a non-null
      // name.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse index from tag string to layout id, read by getLayoutId. It holds 110 pairs, one for
   * each layout in layoutIndexes, keyed by the same "layout/<name>_0" strings the createBinding
   * cases test. A layout added to layoutIndexes and a switch but not here would bind from its view
   * but give 0 from getLayoutId.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Capacity 120 presizes the map above the 110 entries put below.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(120);

    static {
      // Each key is the tag checked by the matching case; this one pairs with case 1 of
      // createBinding1To50.
      sKeys.put("layout/activity_all_group_0", R.layout.activity_all_group);
      sKeys.put("layout/activity_blocked_list_0", R.layout.activity_blocked_list);
      sKeys.put("layout/activity_chat_0", R.layout.activity_chat);
      sKeys.put("layout/activity_chat_dynamic_0", R.layout.activity_chat_dynamic);
      sKeys.put("layout/activity_chat_game_setting_0", R.layout.activity_chat_game_setting);
      sKeys.put("layout/activity_chat_group_setting_0", R.layout.activity_chat_group_setting);
      sKeys.put("layout/activity_chat_report_0", R.layout.activity_chat_report);
      sKeys.put("layout/activity_chat_room_list_0", R.layout.activity_chat_room_list);
      sKeys.put("layout/activity_chat_room_setting_0", R.layout.activity_chat_room_setting);
      sKeys.put("layout/activity_conatct_at_0", R.layout.activity_conatct_at);
      sKeys.put("layout/activity_contact_search_0", R.layout.activity_contact_search);
      sKeys.put("layout/activity_cxmd_person_center_layout_0", R.layout.activity_cxmd_person_center_layout);
      sKeys.put("layout/activity_dynamic_detail_layout_0", R.layout.activity_dynamic_detail_layout);
      sKeys.put("layout/activity_dynamic_location_layout_0", R.layout.activity_dynamic_location_layout);
      sKeys.put("layout/activity_dynamic_topic_0", R.layout.activity_dynamic_topic);
      sKeys.put("layout/activity_dynamic_topic_layout_0", R.layout.activity_dynamic_topic_layout);
      sKeys.put("layout/activity_dynamic_unread_layout_0", R.layout.activity_dynamic_unread_layout);
      // This entry pairs with index 19. No tag here corresponds to the unassigned index 18.
      sKeys.put("layout/activity_message_post_layout_0", R.layout.activity_message_post_layout);
      sKeys.put("layout/activity_note_layout_0", R.layout.activity_note_layout);
      sKeys.put("layout/activity_report2_layout_0", R.layout.activity_report2_layout);
      sKeys.put("layout/activity_report_sticker_0", R.layout.activity_report_sticker);
      sKeys.put("layout/activity_sticker_manager_0", R.layout.activity_sticker_manager);
      sKeys.put("layout/activity_topic_detail_layout_0", R.layout.activity_topic_detail_layout);
      sKeys.put("layout/activity_zone_follow_and_fan_layout_0", R.layout.activity_zone_follow_and_fan_layout);
      sKeys.put("layout/activity_zone_layout_0", R.layout.activity_zone_layout);
      sKeys.put("layout/activity_zone_note_detail_layout_0", R.layout.activity_zone_note_detail_layout);
      sKeys.put("layout/activity_zone_search_0", R.layout.activity_zone_search);
      sKeys.put("layout/activity_zone_user_list_layout_0", R.layout.activity_zone_user_list_layout);
      sKeys.put("layout/chat_fragment_layout_0", R.layout.chat_fragment_layout);
      sKeys.put("layout/chat_group_notice_layout_0", R.layout.chat_group_notice_layout);
      sKeys.put("layout/chat_input_layout_0", R.layout.chat_input_layout);
      sKeys.put("layout/chat_item_unread_tips_0", R.layout.chat_item_unread_tips);
      sKeys.put("layout/chat_recording_layout_0", R.layout.chat_recording_layout);
      sKeys.put("layout/dialog_dynamic_post_type_layout_0", R.layout.dialog_dynamic_post_type_layout);
      sKeys.put("layout/dialog_dynamic_post_video_preview_layout_0", R.layout.dialog_dynamic_post_video_preview_layout);
      sKeys.put("layout/dialog_intro_0", R.layout.dialog_intro);
      sKeys.put("layout/dynamic_comment_holder_layout_0", R.layout.dynamic_comment_holder_layout);
      sKeys.put("layout/dynamic_coolapsing_head_layout_0", R.layout.dynamic_coolapsing_head_layout);
      sKeys.put("layout/dynamic_head_layout_0", R.layout.dynamic_head_layout);
      sKeys.put("layout/dynamic_list_view_layout_0", R.layout.dynamic_list_view_layout);
      sKeys.put("layout/dynamic_message_article_forward_holder_layout_0", R.layout.dynamic_message_article_forward_holder_layout);
      sKeys.put("layout/dynamic_message_rich_1_holder_layout_0", R.layout.dynamic_message_rich_1_holder_layout);
      sKeys.put("layout/dynamic_message_rich_2_holder_layout_0", R.layout.dynamic_message_rich_2_holder_layout);
      sKeys.put("layout/dynamic_message_rich_3_holder_layout_0", R.layout.dynamic_message_rich_3_holder_layout);
      sKeys.put("layout/dynamic_message_rich_4_holder_layout_0", R.layout.dynamic_message_rich_4_holder_layout);
      sKeys.put("layout/dynamic_message_rich_6_holder_layout_0", R.layout.dynamic_message_rich_6_holder_layout);
      sKeys.put("layout/dynamic_message_rich_9_holder_layout_0", R.layout.dynamic_message_rich_9_holder_layout);
      sKeys.put("layout/dynamic_message_text_holder_layout_0", R.layout.dynamic_message_text_holder_layout);
      // From this entry on, the tags correspond to indexes 51 and up, which createBinding51To100
      // builds.
      sKeys.put("layout/dynamic_message_vote_holder_layout_0", R.layout.dynamic_message_vote_holder_layout);
      sKeys.put("layout/dynamic_message_wardrobe_detail_holder_layout_0", R.layout.dynamic_message_wardrobe_detail_holder_layout);
      sKeys.put("layout/dynamic_topic_top_item_0", R.layout.dynamic_topic_top_item);
      sKeys.put("layout/emotion_preview_pop_0", R.layout.emotion_preview_pop);
      sKeys.put("layout/emotion_search_layout_0", R.layout.emotion_search_layout);
      sKeys.put("layout/forum_collect_list_view_0", R.layout.forum_collect_list_view);
      sKeys.put("layout/fragment_dynamic_layout_0", R.layout.fragment_dynamic_layout);
      sKeys.put("layout/holder_comment_order_layout_0", R.layout.holder_comment_order_layout);
      sKeys.put("layout/holder_cxmd_leaderboard_layout_0", R.layout.holder_cxmd_leaderboard_layout);
      sKeys.put("layout/holder_dynamic_activity_banner_layout_0", R.layout.holder_dynamic_activity_banner_layout);
      sKeys.put("layout/holder_dynamic_location_layout_0", R.layout.holder_dynamic_location_layout);
      sKeys.put("layout/holder_dynamic_recently_topic_0", R.layout.holder_dynamic_recently_topic);
      sKeys.put("layout/holder_dynamic_topic_0", R.layout.holder_dynamic_topic);
      sKeys.put("layout/holder_dynamic_topic_layout_0", R.layout.holder_dynamic_topic_layout);
      sKeys.put("layout/holder_dynamic_topic_title_0", R.layout.holder_dynamic_topic_title);
      sKeys.put("layout/holder_dynamic_topic_title_layout_0", R.layout.holder_dynamic_topic_title_layout);
      sKeys.put("layout/holder_dynamic_unread_footer_layout_0", R.layout.holder_dynamic_unread_footer_layout);
      sKeys.put("layout/holder_dynamic_unread_layout_0", R.layout.holder_dynamic_unread_layout);
      sKeys.put("layout/holder_dynamic_zone_note_layout_0", R.layout.holder_dynamic_zone_note_layout);
      sKeys.put("layout/holder_dynamic_zone_user_layout_0", R.layout.holder_dynamic_zone_user_layout);
      sKeys.put("layout/holder_topic_followed_layout_0", R.layout.holder_topic_followed_layout);
      sKeys.put("layout/item_all_group_0", R.layout.item_all_group);
      sKeys.put("layout/item_blocked_0", R.layout.item_blocked);
      sKeys.put("layout/item_chat_dynamic_comment_count_0", R.layout.item_chat_dynamic_comment_count);
      sKeys.put("layout/item_chat_room_0", R.layout.item_chat_room);
      sKeys.put("layout/item_chat_room_hall_0", R.layout.item_chat_room_hall);
      sKeys.put("layout/item_chat_room_member_0", R.layout.item_chat_room_member);
      sKeys.put("layout/item_chat_room_no_location_0", R.layout.item_chat_room_no_location);
      sKeys.put("layout/item_chat_room_row_0", R.layout.item_chat_room_row);
      sKeys.put("layout/item_chat_room_sub_title_0", R.layout.item_chat_room_sub_title);
      sKeys.put("layout/item_contact_game_user_0", R.layout.item_contact_game_user);
      sKeys.put("layout/item_contact_sub_title_0", R.layout.item_contact_sub_title);
      sKeys.put("layout/item_team_space_group_0", R.layout.item_team_space_group);
      sKeys.put("layout/item_wardrobe_0", R.layout.item_wardrobe);
      sKeys.put("layout/list_item_chat_conversation_0", R.layout.list_item_chat_conversation);
      sKeys.put("layout/tab_page_view_layout_0", R.layout.tab_page_view_layout);
      sKeys.put("layout/topic_detail_coolapsing_head_layout_0", R.layout.topic_detail_coolapsing_head_layout);
      sKeys.put("layout/topic_detail_head_layout_0", R.layout.topic_detail_head_layout);
      sKeys.put("layout/widget_article_forward_for_post_layout_0", R.layout.widget_article_forward_for_post_layout);
      sKeys.put("layout/widget_banner_item_0", R.layout.widget_banner_item);
      sKeys.put("layout/widget_chat_conversation_0", R.layout.widget_chat_conversation);
      sKeys.put("layout/widget_chat_room_select_0", R.layout.widget_chat_room_select);
      sKeys.put("layout/widget_chat_setting_item_0", R.layout.widget_chat_setting_item);
      sKeys.put("layout/widget_cxmd_leaderboard_layout_0", R.layout.widget_cxmd_leaderboard_layout);
      // From this entry on, the tags correspond to indexes 101 to 120, which createBinding101To120
      // builds.
      sKeys.put("layout/widget_dynamic_detail_input_layout_0", R.layout.widget_dynamic_detail_input_layout);
      sKeys.put("layout/widget_dynamic_location_select_layout_0", R.layout.widget_dynamic_location_select_layout);
      sKeys.put("layout/widget_dynamic_topic_select_layout_0", R.layout.widget_dynamic_topic_select_layout);
      sKeys.put("layout/widget_message_action_layout_0", R.layout.widget_message_action_layout);
      sKeys.put("layout/widget_message_image_layout_0", R.layout.widget_message_image_layout);
      sKeys.put("layout/widget_message_relay_for_post_layout_0", R.layout.widget_message_relay_for_post_layout);
      sKeys.put("layout/widget_message_relay_layout_0", R.layout.widget_message_relay_layout);
      sKeys.put("layout/widget_select_image_0", R.layout.widget_select_image);
      sKeys.put("layout/widget_select_image_item_0", R.layout.widget_select_image_item);
      sKeys.put("layout/widget_unread_image_layout_0", R.layout.widget_unread_image_layout);
      sKeys.put("layout/widget_user_list_layout_0", R.layout.widget_user_list_layout);
      sKeys.put("layout/widget_vote_edit_layout_0", R.layout.widget_vote_edit_layout);
      sKeys.put("layout/widget_vote_layout_0", R.layout.widget_vote_layout);
      sKeys.put("layout/widget_wardrobe_detail_0", R.layout.widget_wardrobe_detail);
      sKeys.put("layout/zone_coolapsing_head_layout_0", R.layout.zone_coolapsing_head_layout);
      sKeys.put("layout/zone_head_layout_0", R.layout.zone_head_layout);
      sKeys.put("layout/zone_team_space_group_item_0", R.layout.zone_team_space_group_item);
      // Last pair; it matches index 120 and the TeamSpaceVideoBinding case in
      // createBinding101To120.
      sKeys.put("layout/zone_team_space_video_item_0", R.layout.zone_team_space_video_item);
    }
  }
}
