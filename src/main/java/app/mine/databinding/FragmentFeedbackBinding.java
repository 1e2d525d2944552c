/*
 * Abstract binding for the feedback form that holds final references to the title bar, the contact
 * and advice EditTexts and the submit TextView. The subclass finds these views and passes them in
 * the order title bar, contact, advice, submit. The two EditText arguments share a type, so
 * swapping them would still compile but wire each field to the other input.
 */
package app.mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The feedback form: contact and advice inputs and the submit button.
 */
public abstract class FragmentFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final jalrotro.component.common.widget.TitleBar titleBar;

  @NonNull
  public final android.widget.EditText contactInput;

  @NonNull
  public final android.widget.EditText adviceInput;

  @NonNull
  public final android.widget.TextView submitButton;

  public FragmentFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      jalrotro.component.common.widget.TitleBar titleBar, android.widget.EditText contactInput, android.widget.EditText adviceInput, android.widget.TextView submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.contactInput = contactInput;
    this.adviceInput = adviceInput;
    this.submitButton = submitButton;
  }
}
