// Stand-in for Flutter's FlutterView: the view that shows an engine; it holds the engine's
// platform views (nothing else is drawn, as no Dart runs).
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
    public FlutterView(Context context) {
        super(context);
    }
}
