/*
 * Shared UTF-8 Charset, looked up once when the class loads.
 */
package app.net;

import java.nio.charset.Charset;

public class Utf8Constants {
    public static final Charset UTF8 = Charset.forName("UTF-8");
}
