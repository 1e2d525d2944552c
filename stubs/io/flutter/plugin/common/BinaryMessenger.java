// Stand-in for Flutter's BinaryMessenger. No Dart runs and no bytes are coded: method calls pass
// as they are between the app's channel handlers and the engine's DartExecutor.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call from the app to the Dart side of the channel. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
