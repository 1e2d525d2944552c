/*
 * Shared request parameter names, pause reason codes and enums for media types and assistant roles
 * used with live-stream requests.
 */
package com.kwai.opensdk.gamelive.live;

public interface LiveApiParams {
    String LIVE_STREAM_ID = "liveStreamId";
    String PHOTO_ID = "photoId";
    String LIVE_CHAT_ROOM_ID = "liveChatRoomId";
    String TARGET_USER_ID = "targetUserId";
    String LOG = "log";
    String MEDIA_TYPE = "mediaType";
    String ENCODING = "encoding";
    String ENCODING_GZIP = "gzip";

    enum MediaType {
        UNKNOWN, AUDIO, VIDEO
    }

    int AUTHOR_PAUSE_REASON_LEAVE = 0;
    int AUTHOR_PAUSE_REASON_BAD_NETWORK = 1;
    int AUTHOR_PAUSE_REASON_SHARE = 2;

    String GUEST_USER_ID = "guestUserId";
    String ASSISTANT_USER_ID = "assistantUserId";
    String ASSISTANT_TYPE = "assistantType";

    enum AssistantType {
        /**
         * 普通观众
         */
        AUDIENCE,
        /**
         * 超级房管
         */
        SUPER_ADMIN,
        /**
         * 房管
         */
        ADMIN,
        /**
         * 主播或连麦用户
         */
        PUSHER;

        /**
         * Maps an ordinal to a role, so 2 gives ADMIN; negative or too-large values, such as 7,
         * fall back to AUDIENCE. Reordering the constants changes these mappings.
         */
        public static AssistantType fromInt(int id) {
            if (id >= 0 && id < values().length) {
                return AssistantType.values()[id];
            }
            return AUDIENCE;
        }

        public boolean isAdmin() {
            return this == SUPER_ADMIN || this == ADMIN;
        }
    }

}
