/*
 * A Toast that shows text in the toast_normal layout, built from either a string or a string
 * resource. If building the view throws, the constructor instead shows a plain Toast.makeText
 * toast at once, with the same text and duration.
 */
package app.ui.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import jalrotro.component.common.R;

public class CustomToast extends Toast {
  public TextView textView;

  public final void initView(Context context, int duration, CharSequence message) {
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    View content = layoutInflater.inflate(R.layout.toast_normal, null);
    textView = content.findViewById(R.id.content_textview);
    setView(content);
    textView.setText(message);
    this.setDuration(duration);
  }

  public CustomToast(Context context, CharSequence message, int duration) {
    super(context);
    try {
      initView(context, duration, message);
    } catch (Exception e) {
      // The fallback is a separate toast, shown right away and independent of this object.
      Toast toast = Toast.makeText(context, message, duration);
      toast.show();
    }
  }

  public CustomToast(Context context, int resid, int duration) {
    super(context);
    String text = "";
    // Ids of 0 or less leave the text empty. A positive id must name a string resource, because
    // this lookup is outside the try and its failure reaches the caller.
    if (resid > 0) {
      text = context.getString(resid);
    }
    try {
      initView(context, duration, text);
    } catch (Exception e) {
      Toast toast = Toast.makeText(context, text, duration);
      toast.show();
    }
  }
}
