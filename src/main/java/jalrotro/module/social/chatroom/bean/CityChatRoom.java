/*
 * Gson-mapped chat room of one city, holding its numbered room items and the id of the room
 * currently joined. getCurrentChatRoomItem resolves that id to an item. The default avatar is one
 * of three drawables chosen by a string hash, or a separate drawable when isPKRoom holds.
 * getGameAvatar turns that drawable into a URL, and two city rooms are equal when their city codes
 * match.
 */
package jalrotro.module.social.chatroom.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import image.picker.view.ImageUrlUtil;
import app.profile.AvatarSource;

import java.io.Serializable;
import java.util.List;

import jalrotro.module.social.R;

public class CityChatRoom implements AvatarSource, Serializable {
    @SerializedName("cityCode")
    public String cityCode;
    @SerializedName("cityName")
    public String cityName;
    @SerializedName("cityChatRoomId")
    public String cityChatRoomId;
    @SerializedName("roomNum")
    public int roomNum;
    @SerializedName("upPort")
    public int upPort;
    @SerializedName("memberCount")
    public int memberCount;
    @SerializedName("notice")
    public String notice;
    @SerializedName("uqId")
    public String uqId;
    @SerializedName("items")
    public List<CityChatRoomItem> items;
    @SerializedName("provinceName")
    public String provinceName;

    /**
     * Returns null for an empty id, for missing or empty items, or when no id matches; otherwise
     * the first match is returned.
     */
    private CityChatRoomItem getChatRoomItem(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return null;
        }
        if (this.items == null || this.items.size() == 0) {
            return null;
        }
        for (int i = 0; i < this.items.size(); i++) {
            CityChatRoomItem item = this.items.get(i);
            if (roomId.equals(item.roomId)) {
                return item;
            }
        }
        return null;
    }

    public CityChatRoomItem getCurrentChatRoomItem() {
        return getChatRoomItem(cityChatRoomId);
    }

    /**
     * Computes a polynomial string hash with base 31, where int overflow wraps. The remainder is
     * made non-negative, giving 0 to 2. For "ab": 97*31+98 = 3105, and 3105 % 3 = 0. Null or empty
     * input gives 0.
     */
    private static int getHashCode(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = h * 31 + s.charAt(i);
        }
        int index = h % CityChatRoom.DEFAULT_AVATARS.length;
        if (index < 0) {
            return -index;
        }
        return index;
    }

    /**
     * The length of this array is the modulus in getHashCode, so adding entries changes which
     * drawable each city receives.
     */
    private static final int[] DEFAULT_AVATARS = {
        R.drawable.default_avatar_city_chat_room_1,
        R.drawable.default_avatar_city_chat_room_2,
        R.drawable.default_avatar_city_chat_room_3,
    };

    @Override
    public int getDefaultAvatar() {
        if (isPKRoom()) {
            return R.drawable.blue_image_allpk;
        } else {
            // This method hashes cityName, while the static getAvatarId hashes a city code, so the
            // two can pick different drawables for the same room.
            return DEFAULT_AVATARS[getHashCode(cityName)];
        }
    }

    public boolean isPKRoom() {
        return "".equals(cityCode);
    }

    @Override
    public String getGameAvatar() {
        // The URL always comes from the local default drawable, never from a server field.
        return ImageUrlUtil.getDrawableUrl(getDefaultAvatar());
    }

    public String getCustomAvatar() {
        return null;
    }

    public static int getAvatarId(String cityCode) {
        if ("".equals(cityCode)) {
            return R.drawable.blue_image_allpk;
        }
        return DEFAULT_AVATARS[getHashCode(cityCode)];
    }


    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CityChatRoom) {
            return this.cityCode != null && this.cityCode.equals(((CityChatRoom) obj).cityCode);
        }
        return false;
    }
}
