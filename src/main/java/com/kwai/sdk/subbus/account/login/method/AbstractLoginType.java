/*
 * Builds the shared base for login methods. Each subclass supplies its content view, quick-login
 * view, icon resource, agreement check and login action. This base adds an icon whose click runs
 * performLogin, and a protocol text with two clickable policy links. All UI work goes through the
 * FrameView given to the constructor, which also provides the Activity used for resources and
 * inflation. The links only act when that frame is a KwaiLoginView, where they open the user
 * policy or the permission policy.
 */
package com.kwai.sdk.subbus.account.login.method;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.ImageView;

import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.subbus.account.login.view.KwaiLoginView;

public abstract class AbstractLoginType {

  /**
   * Host frame for every subclass; getActivity and getFrameView both read it, so it must be
   * non-null for any view to be built.
   */
  private FrameView frameView;
  /**
   * Set by subclasses that inflate a layout with the another-phone entry; TouristLoginType hides
   * it.
   */
  protected View anotherPhoneView;

  public AbstractLoginType(FrameView frameView) {
    this.frameView = frameView;
  }

  /**
   * Numeric login type: KwaiOauthLoginType returns 1, TouristLoginType 2, and PhoneCodeLoginType
   * its scene.
   */
  public abstract int getLoginType();

  /**
   * The resource string must contain the 《 and 》 brackets, since their indices bound both spans.
   * The first pair links to the user policy and the last pair to the permission policy. With a
   * single pair, both spans cover the same range. The end index is idx2 + 1 so the closing 》 is
   * included in the link.
   */
  protected SpannableString buildProtocolText() {
    String content = ResourceUtil.getString(getActivity(), "kwai_sdk_phone_num_tip");
    SpannableString spannableString = new SpannableString(content);
    int idx1 = content.indexOf("《");
    int idx2 = content.indexOf("》");
    ClickableSpan span = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        if (frameView instanceof KwaiLoginView) {
          ((KwaiLoginView) frameView).gotoShowPolicy();
        }
      }

      // Left empty so the default link styling (underline and link color) is not applied; only the
      // ForegroundColorSpan below colors the text.
      @Override
      public void updateDrawState(TextPaint ds) {

      }
    };
    spannableString.setSpan(span, idx1, idx2 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#385080")), idx1,
        idx2 + 1,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE);

    idx1 = content.lastIndexOf("《");
    idx2 = content.lastIndexOf("》");
    span = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        if (frameView instanceof KwaiLoginView) {
          ((KwaiLoginView) frameView).gotoShowPermissionPolicy();
        }
      }

      @Override
      public void updateDrawState(TextPaint ds) {

      }
    };
    spannableString.setSpan(span, idx1, idx2 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    spannableString
        .setSpan(new ForegroundColorSpan(Color.parseColor("#385080")), idx1, idx2 + 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE);

    // Indents only the first line by 13 dp; following lines start at margin 0.
    spannableString
        .setSpan(new LeadingMarginSpan.Standard(ViewUtil.dp2px(13.0f), 0), 0,
            spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    return spannableString;
  }

  public abstract View createContentView();

  public abstract View createQuickLoginView();

  /**
   * A resource id of 0 means no image is set, but the click listener is still attached.
   */
  public View createIconView() {
    ImageView icon = new ImageView(frameView.getActivity());
    if (getIconResId() != 0) {
      icon.setImageResource(getIconResId());
    }
    icon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        performLogin();
      }
    });
    return icon;
  }

  public abstract int getIconResId();

  public abstract boolean isAgreementAccepted();

  public abstract void performLogin();

  public abstract void showProtocolTip();

  protected FrameView getFrameView() {
    return frameView;
  }

  protected Activity getActivity() {
    return frameView.getActivity();
  }
}
