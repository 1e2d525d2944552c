/*
 * Builds live API addresses from a root read from the system property jalrotro.api.root, falling
 * back to a fixed default root. The root and the path are joined with exactly one slash.
 */
package com.kwai.opensdk.gamelive.network;

/**
 * Live API addresses. Production and staging (stagingEnv, set on each start) both take their root
 * from the setting jalrotro.api.root, which points at the local server.
 */
public class MethodToUrl {

    private static final String ROOT_PROPERTY = "jalrotro.api.root";
    private static final String DEFAULT_ROOT = "http://127.0.0.1/";

    /**
     * getHttpUrl does not read this flag.
     */
    public static boolean stagingEnv = false;

    public static String getHttpUrl(String path) {
        // The property is read on every call, so a change to it takes effect on the next address
        // built.
        String root = System.getProperty(ROOT_PROPERTY, DEFAULT_ROOT);
        // Example: root R/ with path log or /log both give R/log; trimming here and adding below
        // leave one slash between the parts.
        if (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }
        return root + (path.startsWith("/") ? path : "/" + path);
    }
}
