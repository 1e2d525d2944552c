/*
 * Response wrapper that pairs a city chat room with a map from each room id to its member count.
 */
package jalrotro.module.social.chatroom.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CityGroupResultItem {
    @SerializedName("cityChatGroup")
    public CityChatRoom cityChatRoom;

    @SerializedName("cityChatRoomIdAndMemberCountMap")
    public Map<String, Integer> cityChatRoomIdAndMemberCountMap;
}
