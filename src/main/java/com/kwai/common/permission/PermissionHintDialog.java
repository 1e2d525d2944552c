/*
 * Shows a short permission-description hint as a dialog at the top of the screen. Its layout, view
 * ids and style are looked up by name through ResourceManager. The constructor makes the window
 * undimmed and non-focusable. show() stretches the window to full size with 24 dp of top padding,
 * and an on-show listener posts dismissRunnable to the decor view 3000 ms later. Callers create
 * the dialog, set its text with setDescText and then call show(). A finger lift anywhere on the
 * dialog dismisses it.
 */
package com.kwai.common.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.utils.KwaiUtil;

import java.lang.ref.WeakReference;

public class PermissionHintDialog extends Dialog {
  private WeakReference<Context> activityWeakReference;
  private boolean isDismiss;
  private TextView titleTV;
  private TextView descTV;
  private int delayTimes;

  private Runnable dismissRunnable = new Runnable() {
    public void run() {
    }
  };

  /**
   * The ids are resolved by name at runtime, so a layout without these ids leaves the fields null;
   * setDescText checks descTV for this.
   */
  private void initView() {
    this.titleTV = (TextView) this.findViewById(ResourceManager.findIdByName(this.getContext(), "tv_title"));
    this.descTV = (TextView) this.findViewById(ResourceManager.findIdByName(this.getContext(), "tv_desc"));
  }

  public PermissionHintDialog(Context context) {
    super(context, ResourceManager.findStyleId(context, "kwai_dialog"));
    this.activityWeakReference = new WeakReference(context);
    Window window = this.getWindow();
    // Together with y below, the dialog sits 24 dp from the top.
    window.setGravity(Gravity.TOP);
    window.setDimAmount(0.0F);
    // Key input keeps going to the activity underneath.
    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    // Both a tap outside and the back key close the dialog, on top of the touch handling below.
    this.setCanceledOnTouchOutside(true);
    this.setCancelable(true);
    window.getAttributes().y = KwaiUtil.dp2px(24.0F);
    this.setContentView(ResourceManager.findLayoutByName(context, "kwai_permission_hint_layout"));
    this.initView();
    // The delay counts from when the window is actually shown, not from construction.
    this.setOnShowListener(new OnShowListener() {
      public void onShow(DialogInterface dialog) {
        if (PermissionHintDialog.this.getWindow() != null && PermissionHintDialog.this.getWindow().getDecorView() != null) {
          PermissionHintDialog.this.getWindow().getDecorView().postDelayed(PermissionHintDialog.this.dismissRunnable, 3000L);
        }

      }
    });
  }


  public void show() {
    super.show();
    // The size is applied only after super.show(), because the window's attributes must be pushed
    // again with setAttributes to override what the dialog theme set.
    WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    int pt = KwaiUtil.dp2px(24.0F);
    // Padding on the full-size decor view keeps the content 24 dp below the top edge.
    this.getWindow().getDecorView().setPadding(0, pt, 0, 0);
    this.getWindow().setAttributes(layoutParams);
  }

  /**
   * The flag is set after the window is removed; it is only written here.
   */
  public void dismiss() {
    super.dismiss();
    this.isDismiss = true;
    Flog.e("PermissionRemindManager:", "dismiss......");
  }

  public boolean onTouchEvent(MotionEvent event) {
    // Returning false lets the touch continue to other handlers.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      this.dismiss();
    }

    return false;
  }


  /**
   * Returns this, so it can be chained after the constructor as the manager does. A null or empty
   * text keeps whatever text the layout defines.
   */
  public PermissionHintDialog setDescText(String descText) {
    if (this.descTV != null && !TextUtils.isEmpty(descText)) {
      this.descTV.setText(descText);
    }

    return this;
  }
}
