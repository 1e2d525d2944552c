// Stand-in for Flutter's StandardMessageCodec: names the codec of platform-view creation params,
// which pass uncoded here.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    /**
     * No encode or decode methods here, unlike Flutter's codec.
     */
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
