// Stand-in for Flutter's FlutterView: the view that shows an engine; it holds the engine's
// platform views. No Dart runs, so in place of the page it shows a plain placeholder: a solid
// panel with the page's route (the engine's Dart entry point) as its text.
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FlutterView extends FrameLayout {
    public FlutterView(Context context, String route) {
        super(context);
        TextView placeholder = new TextView(context);
        placeholder.setBackgroundColor(Color.rgb(0xE3, 0xE8, 0xF0));
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText(route);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
