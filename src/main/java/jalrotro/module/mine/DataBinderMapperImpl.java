/*
 * Resolves data-binding objects for this module's layouts by translating between three keys: the
 * resource layout id, a small local number from 1 to 23, and the root view's string tag.
 * getDataBinder turns a layout id into a local number through INTERNAL_LAYOUT_ID_LOOKUP and then
 * checks the view's tag before building the binding for that layout. getLayoutId goes the other
 * way, from tag to layout id, through InnerLayoutIdLookup, and convertBrIdToString names the two
 * binding variable ids. collectDependencies lists the mappers of other modules, which handle any
 * layout id this class does not know.
 */
package jalrotro.module.mine;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.mine.databinding.ItemMomentBindingImpl;
import app.mine.databinding.ItemRoleBindingImpl;
import app.mine.databinding.FragmentFeedbackBindingImpl;
import app.mine.databinding.ItemBindRoleBindingImpl;
import app.mine.databinding.FragmentIndexBindingImpl;
import app.mine.databinding.ItemTextBindingImpl;
import app.mine.databinding.ActivityRefreshBindingImpl;
import app.mine.databinding.LoginLayoutBindingImpl;
import app.mine.databinding.WebLayoutBindingImpl;
import app.mine.databinding.RecyclerLayoutBindingImpl;
import app.mine.databinding.SettingsLayoutBindingImpl;
import app.mine.databinding.PullRefreshLayoutBindingImpl;
import app.mine.databinding.NotifySettingsLayoutBindingImpl;
import app.mine.databinding.SettingBinding;
import app.mine.databinding.PwdInputBinding;
import app.mine.databinding.TabPagerBinding;
import app.mine.databinding.ItemMenuBinding;
import app.mine.databinding.PwdDialogBinding;
import app.mine.databinding.ItemRowBinding;
import app.mine.databinding.AddItemBinding;
import app.mine.databinding.AccountItemBinding;
import app.mine.databinding.MineEntryBinding;
import app.mine.databinding.FragmentAboutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every lookup table here is static, filled once during class initialization and then only read,
 * so a single instance holds no state of its own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers run from 1 to 23 with no gaps and never use 0, because SparseIntArray.get
   * returns 0 for a missing key and getDataBinder treats 0 as "not one of this module's layouts".
   */
  private static final int LAYOUT_ACTIVITYABOUTLAYOUT = 1;

  private static final int LAYOUT_ACTIVITYFEEDBACKLAYOUT = 2;

  private static final int LAYOUT_ACTIVITYGAMEREGIONSSERVERSSELECT = 3;

  private static final int LAYOUT_ACTIVITYMYDRAFT = 4;

  private static final int LAYOUT_ACTIVITYREGISTERLAYOUT = 5;

  private static final int LAYOUT_ACTIVITYSELECTGAMEROLE = 6;

  private static final int LAYOUT_ACTIVITYSELECTROLETOBIND = 7;

  private static final int LAYOUT_ACTIVITYSETTING = 8;

  private static final int LAYOUT_ACTIVITYSIGNIN = 9;

  private static final int LAYOUT_DIALOGGENERALKEY = 10;

  private static final int LAYOUT_ITEMADDTHIRDROLE = 11;

  private static final int LAYOUT_ITEMBINDROLETIPS = 12;

  private static final int LAYOUT_ITEMBINDEDROLE = 13;

  private static final int LAYOUT_ITEMMYDRAFT = 14;

  private static final int LAYOUT_ITEMROLE = 15;

  private static final int LAYOUT_ITEMROLETOBIND = 16;

  private static final int LAYOUT_ITEMSERVER = 17;

  private static final int LAYOUT_LOGINLAYOUT = 18;

  private static final int LAYOUT_MYZONESETTINGLAYOUT = 19;

  private static final int LAYOUT_NOTIFYSETTINGLAYOUT = 20;

  private static final int LAYOUT_PASSWORDEDITTEXT = 21;

  private static final int LAYOUT_WIDGETSETTINGMENU = 22;

  private static final int LAYOUT_WIDGETSETTINGNOTIFYMENU = 23;

  // Maps R.layout ids to this module's local layout numbers.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Each layout needs three matching entries: one here, one case in getDataBinder's switch, and
    // one tag in InnerLayoutIdLookup. Adding a layout to only some of these makes one direction of
    // lookup fail.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_layout, LAYOUT_ACTIVITYABOUTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback_layout, LAYOUT_ACTIVITYFEEDBACKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_game_regions_servers_select, LAYOUT_ACTIVITYGAMEREGIONSSERVERSSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_draft, LAYOUT_ACTIVITYMYDRAFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register_layout, LAYOUT_ACTIVITYREGISTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_game_role, LAYOUT_ACTIVITYSELECTGAMEROLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_role_to_bind, LAYOUT_ACTIVITYSELECTROLETOBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_signin, LAYOUT_ACTIVITYSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_general_key, LAYOUT_DIALOGGENERALKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_third_role, LAYOUT_ITEMADDTHIRDROLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bind_role_tips, LAYOUT_ITEMBINDROLETIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_binded_role, LAYOUT_ITEMBINDEDROLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_draft, LAYOUT_ITEMMYDRAFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_role, LAYOUT_ITEMROLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_role_to_bind, LAYOUT_ITEMROLETOBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_server, LAYOUT_ITEMSERVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_layout, LAYOUT_LOGINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.myzone_setting_layout, LAYOUT_MYZONESETTINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notify_setting_layout, LAYOUT_NOTIFYSETTINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.password_edittext, LAYOUT_PASSWORDEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_setting_menu, LAYOUT_WIDGETSETTINGMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_setting_notify_menu, LAYOUT_WIDGETSETTINGNOTIFYMENU);
  }

  /**
   * Returns the mappers for the base adapters and the common component module, so layouts and
   * binding ids owned by those modules can be resolved by them. A new list with new mapper
   * instances is built on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new jalrotro.component.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Yields 0 for any id that was not registered in the static block, for example a layout from a
    // dependency module.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a known layout goes on to tag checks. Unknown ids skip straight to returning null, so
    // that another mapper can answer for them.
    if(localizedLayoutId > 0) {
      // The tag identifies which layout file variant the view was inflated from. A view created
      // without data binding carries no tag, which is treated as a hard error rather than a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Trace for a layoutId of R.layout.item_role: the lookup gives 15, and a tag of
      // "layout/item_role_0" builds an ItemRoleBindingImpl. Any other tag, such as
      // "layout/item_role_1", reaches the throw in that case. Each case has the same shape and
      // builds one binding class.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUTLAYOUT: {
          // The constant string is the receiver of equals, so a tag that is not a String simply
          // fails the match and falls through to the IllegalArgumentException.
          if ("layout/activity_about_layout_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACKLAYOUT: {
          if ("layout/activity_feedback_layout_0".equals(tag)) {
            return new FragmentFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGAMEREGIONSSERVERSSELECT: {
          if ("layout/activity_game_regions_servers_select_0".equals(tag)) {
            return new FragmentIndexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_game_regions_servers_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYDRAFT: {
          if ("layout/activity_my_draft_0".equals(tag)) {
            return new ActivityRefreshBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_draft is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTERLAYOUT: {
          if ("layout/activity_register_layout_0".equals(tag)) {
            return new WebLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTGAMEROLE: {
          if ("layout/activity_select_game_role_0".equals(tag)) {
            return new RecyclerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_game_role is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTROLETOBIND: {
          if ("layout/activity_select_role_to_bind_0".equals(tag)) {
            return new PullRefreshLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_role_to_bind is invalid. Received: " + tag);
        }
        // Unlike most cases, this one and several below construct classes named without the Impl
        // suffix. They are used as they stand, with the same two-argument constructor.
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new SettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNIN: {
          if ("layout/activity_signin_0".equals(tag)) {
            return new TabPagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_signin is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGGENERALKEY: {
          if ("layout/dialog_general_key_0".equals(tag)) {
            return new PwdDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_general_key is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDTHIRDROLE: {
          if ("layout/item_add_third_role_0".equals(tag)) {
            return new AddItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_third_role is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBINDROLETIPS: {
          if ("layout/item_bind_role_tips_0".equals(tag)) {
            return new AccountItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bind_role_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBINDEDROLE: {
          if ("layout/item_binded_role_0".equals(tag)) {
            return new MineEntryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_binded_role is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYDRAFT: {
          if ("layout/item_my_draft_0".equals(tag)) {
            return new ItemMomentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_draft is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMROLE: {
          if ("layout/item_role_0".equals(tag)) {
            return new ItemRoleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_role is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMROLETOBIND: {
          if ("layout/item_role_to_bind_0".equals(tag)) {
            return new ItemBindRoleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_role_to_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSERVER: {
          if ("layout/item_server_0".equals(tag)) {
            return new ItemTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_server is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINLAYOUT: {
          if ("layout/login_layout_0".equals(tag)) {
            return new LoginLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MYZONESETTINGLAYOUT: {
          if ("layout/myzone_setting_layout_0".equals(tag)) {
            return new SettingsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for myzone_setting_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTIFYSETTINGLAYOUT: {
          if ("layout/notify_setting_layout_0".equals(tag)) {
            return new NotifySettingsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notify_setting_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PASSWORDEDITTEXT: {
          if ("layout/password_edittext_0".equals(tag)) {
            return new PwdInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for password_edittext is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETSETTINGMENU: {
          if ("layout/widget_setting_menu_0".equals(tag)) {
            return new ItemMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_setting_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETSETTINGNOTIFYMENU: {
          if ("layout/widget_setting_notify_menu_0".equals(tag)) {
            return new ItemRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_setting_notify_menu is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is unknown. Every known layout either returns a binding or
    // throws inside its case.
    return null;
  }

  // No layout of this module binds to multiple root views; only the tag is validated.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The empty check comes first, which is what makes the views[0] access below safe.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is inspected; any further views in the array are not
      // examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null, whether or not the layout id is known
    // and the tag is present.
    return null;
  }

  /**
   * Is the inverse of the tag check in getDataBinder. For example, "layout/login_layout_0" yields
   * R.layout.login_layout, while a null or unregistered tag yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an absent key. The null check on the next line prevents that
    // null from being unboxed into an int.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name: 0 becomes "_all" and 1 becomes "mainViewModel".
   * SparseArray.get returns null for any other id, and that null is returned unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The table sits in a nested class, so it is filled when the class is first touched, which
   * happens on the first convertBrIdToString call rather than when the outer mapper loads.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 is the entry named "_all", which stands for every variable of a binding rather than a
      // single one.
      sKeys.put(0, "_all");
      sKeys.put(1, "mainViewModel");
    }
  }

  /**
   * The keys are the same tag strings that getDataBinder compares against. Each value is the
   * resource layout id, not the local number, so results can be passed straight back into
   * getDataBinder.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      // Every key ends in "_0", matching the single variant that getDataBinder accepts for each
      // layout. A tag with another suffix is not found here, so getLayoutId returns 0 for it.
      sKeys.put("layout/activity_about_layout_0", R.layout.activity_about_layout);
      sKeys.put("layout/activity_feedback_layout_0", R.layout.activity_feedback_layout);
      sKeys.put("layout/activity_game_regions_servers_select_0", R.layout.activity_game_regions_servers_select);
      sKeys.put("layout/activity_my_draft_0", R.layout.activity_my_draft);
      sKeys.put("layout/activity_register_layout_0", R.layout.activity_register_layout);
      sKeys.put("layout/activity_select_game_role_0", R.layout.activity_select_game_role);
      sKeys.put("layout/activity_select_role_to_bind_0", R.layout.activity_select_role_to_bind);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_signin_0", R.layout.activity_signin);
      sKeys.put("layout/dialog_general_key_0", R.layout.dialog_general_key);
      sKeys.put("layout/item_add_third_role_0", R.layout.item_add_third_role);
      sKeys.put("layout/item_bind_role_tips_0", R.layout.item_bind_role_tips);
      sKeys.put("layout/item_binded_role_0", R.layout.item_binded_role);
      sKeys.put("layout/item_my_draft_0", R.layout.item_my_draft);
      sKeys.put("layout/item_role_0", R.layout.item_role);
      sKeys.put("layout/item_role_to_bind_0", R.layout.item_role_to_bind);
      sKeys.put("layout/item_server_0", R.layout.item_server);
      sKeys.put("layout/login_layout_0", R.layout.login_layout);
      sKeys.put("layout/myzone_setting_layout_0", R.layout.myzone_setting_layout);
      sKeys.put("layout/notify_setting_layout_0", R.layout.notify_setting_layout);
      sKeys.put("layout/password_edittext_0", R.layout.password_edittext);
      sKeys.put("layout/widget_setting_menu_0", R.layout.widget_setting_menu);
      sKeys.put("layout/widget_setting_notify_menu_0", R.layout.widget_setting_notify_menu);
    }
  }
}
