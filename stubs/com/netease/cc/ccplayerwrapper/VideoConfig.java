// Stand-in for the CC player wrapper's VideoConfig: what to play; its builder keeps the wrapper's
// short member names, which the callers use.
package com.netease.cc.ccplayerwrapper;

public class VideoConfig {
    public enum VIDEO_TYPE {
        VOD_URL
    }

    public VIDEO_TYPE videoType;
    public String url;
    public boolean f;

    public static class b_2 {
        private final VideoConfig config = new VideoConfig();

        /** Source type. */
        public b_2 z(VIDEO_TYPE type) {
            config.videoType = type;
            return this;
        }

        /** Source URL. */
        public b_2 t(String url) {
            config.url = url;
            return this;
        }

        public b_2 f(boolean f) {
            config.f = f;
            return this;
        }

        /** Builds the config. */
        public VideoConfig c() {
            return config;
        }
    }
}
