/*
 * Holds direct, typed references to the views of one login layout, so callers reach them without
 * id lookups. The abstract class only stores the views. LoginLayoutBindingImpl finds them in the
 * inflated tree and passes them to the constructor in a fixed order. Every field is final and
 * assigned once, so the references never change after construction.
 */
package app.mine.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.AccountAutoCompleteTextView;
import jalrotro.component.common.widget.DividinglineView;
import jalrotro.component.common.widget.TitleBar;

/**
 * Declares no binding variables or abstract setters. Rebinding support comes from ViewDataBinding,
 * and the dirty-flag bookkeeping comes from the subclass.
 */
public abstract class LoginLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton keyClearButton;

  @NonNull
  public final ImageView accountClearButton;

  @NonNull
  public final ImageView dropDownButton;

  @NonNull
  public final AccountAutoCompleteTextView accountInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final RelativeLayout checkLayout;

  @NonNull
  public final FrameLayout privatePolicyLayout;

  @NonNull
  public final FrameLayout userAgreementLayout;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout userLoginLayout;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final RelativeLayout accountLayout;

  @NonNull
  public final RelativeLayout dropDownLayout;

  @NonNull
  public final RelativeLayout pwdLayout;

  @NonNull
  public final TextView topHintText;

  @NonNull
  public final TextView forgotPwdText;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final DividinglineView splitLine;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The parameter order differs from the slot order in the subclass's id table; for example,
   * keyClearButton comes first but sits in slot 11. Reordering these parameters needs the same
   * change in LoginLayoutBindingImpl's super call. The subclass passes 0 for _localFieldCount, so
   * no observable fields are watched.
   */
  public LoginLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton keyClearButton, ImageView accountClearButton, ImageView dropDownButton,
      AccountAutoCompleteTextView accountInput, EditText passwordInput,
      RelativeLayout checkLayout, FrameLayout privatePolicyLayout, FrameLayout userAgreementLayout,
      ImageView checkImage, LinearLayout rootLayout, LinearLayout userLoginLayout,
      ImageView bottomImage, RelativeLayout accountLayout, RelativeLayout dropDownLayout,
      RelativeLayout pwdLayout, TextView topHintText, TextView forgotPwdText, TextView loginText,
      DividinglineView splitLine, TitleBar titleBar) {
    // The base constructor must run before the fields are assigned. It keeps the component, the
    // root view and the number of observable slots to reserve.
    super(_bindingComponent, _root, _localFieldCount);
    this.keyClearButton = keyClearButton;
    this.accountClearButton = accountClearButton;
    this.dropDownButton = dropDownButton;
    this.accountInput = accountInput;
    this.passwordInput = passwordInput;
    this.checkLayout = checkLayout;
    this.privatePolicyLayout = privatePolicyLayout;
    this.userAgreementLayout = userAgreementLayout;
    this.checkImage = checkImage;
    // rootLayout is the outer layout itself, cast from slot 0. Unlike the sibling bindings, which
    // keep their root only in the subclass, this one stores it in the base class.
    this.rootLayout = rootLayout;
    this.userLoginLayout = userLoginLayout;
    this.bottomImage = bottomImage;
    this.accountLayout = accountLayout;
    this.dropDownLayout = dropDownLayout;
    this.pwdLayout = pwdLayout;
    this.topHintText = topHintText;
    this.forgotPwdText = forgotPwdText;
    this.loginText = loginText;
    this.splitLine = splitLine;
    this.titleBar = titleBar;
  }
}
