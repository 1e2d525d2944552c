// Stand-in for Flutter's FlutterLoader: names the asset dir a Dart bundle would be read from.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    /** Asset path of the app's Dart bundle; no bundle is loaded, as no Dart runs here. */
    public String findAppBundlePath() {
        // Needs no initialization here, unlike Flutter's, which throws before it.
        return "flutter_assets";
    }
}
