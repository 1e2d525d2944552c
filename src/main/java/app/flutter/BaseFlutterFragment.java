/*
 * Subclasses FlutterFragment without adding or overriding any behaviour.
 */
package app.flutter;

import io.flutter.embedding.android.FlutterFragment;

public class BaseFlutterFragment extends FlutterFragment {
}
