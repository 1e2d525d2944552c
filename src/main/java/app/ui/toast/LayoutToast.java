/*
 * A Toast using the same toast_normal layout as CustomToast, but centered on screen and taking a
 * String. Any exception while building it is caught, and a plain Toast.makeText toast with the
 * same text and duration is shown at once instead.
 */
package app.ui.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import jalrotro.component.common.R;

public class LayoutToast extends Toast {

  public TextView textView;
  public LayoutToast(Context context, String text, int duration) {
    super(context);
    try {
      LayoutInflater layoutInflater = LayoutInflater.from(context);
      View content = layoutInflater.inflate(R.layout.toast_normal, null);
      textView = content.findViewById(R.id.content_textview);
      setView(content);
      textView.setText(text);
      this.setDuration(duration);
      // Zero x and y offsets keep the toast exactly at the screen center.
      this.setGravity(Gravity.CENTER, 0, 0);
    } catch (Exception e) {
      Toast toast = Toast.makeText(context, text, duration);
      toast.show();
    }
  }
}
