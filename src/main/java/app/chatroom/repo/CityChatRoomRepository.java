/*
 * Static gateway to the city chat group and city room HTTP APIs, authenticating with the current
 * role's token and the device udid; join and exit calls also send a provider device id.
 * getCityChatRoom reshapes a map of room ids to member counts into a sorted item list and a total.
 * getCityChatNotice chooses a lookup key from the room type and picks that entry from a keyed
 * response map. Join calls send room keys built from a prefix, the id and
 * AppState.getLaunchTime().
 */
package app.chatroom.repo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.util.AppState;
import app.chat.util.AppConfig;
import app.chat.util.GameRoleHelper;
import app.rx.RxUtils;
import app.util2.DeviceUtil2;
import app.util2.StringUtils;
import app.chatroom.api.CityChatGroupApi;
import app.chatroom.api.CityChatRoomApi;
import app.net.retrofit.RetrofitManager;
import app.chatroom.net.device.DeviceIdProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import jalrotro.component.common.http.result.CodeResult;
import jalrotro.component.common.http.result.ItemResult;
import jalrotro.component.common.http.result.PageResult;
import jalrotro.module.social.chatroom.bean.CityChatNotice;
import jalrotro.module.social.chatroom.bean.CityChatRoom;
import jalrotro.module.social.chatroom.bean.CityChatRoomItem;
import jalrotro.module.social.chatroom.bean.CityGroupResultItem;

/**
 * 城市聊天室的数据
 *
 */
public class CityChatRoomRepository {
    /**
     * Public static city room slot; nothing in this class assigns it.
     */
    public static CityChatRoom currentCityRoom;

    /**
     * Calls the exit endpoint for a city room, sending both the udid and the provider device id.
     */
    public static Observable<CodeResult> exitCityChatRoom(String roomId) {
        // The device id is read when this method is called, not when the Observable is subscribed.
        String deviceId = DeviceIdProvider.getInstance().getDeviceId();
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), CityChatRoomApi.class)
                .exitCityChatRoom(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2
                        .getUdid(AppState.getApplication()), deviceId, roomId).subscribeOn(Schedulers
                        .io());
    }

    /**
     * Lists the city groups of one province; with no observeOn, results arrive on the io thread.
     */
    public static Observable<PageResult<CityChatRoom>> getCityChatRooms(String provinceId) {
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), CityChatGroupApi.class)
                .getCityGroupsByProvince(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(),
                        DeviceUtil2.getUdid(AppState.getApplication()), provinceId).subscribeOn(Schedulers
                        .io());
    }

    /**
     * Loads a city group and, when the count map is present, fills in the room's items and total;
     * a non-ok result or a missing room maps to null.
     */
    public static Observable<CityChatRoom> getCityChatRoom(String cityCode) {
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), CityChatGroupApi.class)
                .getCityGroupByCode(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(),
                        DeviceUtil2.getUdid(AppState.getApplication()), cityCode).subscribeOn(Schedulers
                        .io()).map(new Function<ItemResult<CityGroupResultItem>, CityChatRoom>() {
                    @Override
                    public CityChatRoom apply(ItemResult<CityGroupResultItem> cityGroupResultItemItemResult) {
                        if (cityGroupResultItemItemResult.isOk() && cityGroupResultItemItemResult.item
                                .cityChatRoom != null) {
                            CityChatRoom cityChatRoom = cityGroupResultItemItemResult.item.cityChatRoom;
                            Map<String, Integer> result = cityGroupResultItemItemResult.item
                                    .cityChatRoomIdAndMemberCountMap;
                            if (result != null) {
                                List<CityChatRoomItem> arrayList = new ArrayList<>();
                                int memberCount = 0;
                                for (String key : result.keySet()) {
                                    // Unboxed directly, so each count in the map must be non-null.
                                    int eachMemberCount = result.get(key);
                                    memberCount += eachMemberCount;
                                    // The room number is the last underscore-separated part, e.g.
                                    // "c_10_3" gives 3; a non-numeric tail gives 0, and a key
                                    // without underscores is parsed whole.
                                    String[] keys = key.split("_");
                                    int roomNum = StringUtils.parseIntOrDefault(keys[keys.length - 1], 0);
                                    arrayList.add(new CityChatRoomItem(key, roomNum, eachMemberCount));
                                }
                                // Orders items by ascending room number regardless of the map's
                                // key order; e.g. counts {"x_2": 5, "x_1": 7} give items x_1 then
                                // x_2 and memberCount 12.
                                Collections.sort(arrayList, new Comparator<CityChatRoomItem>() {
                                    @Override
                                    public int compare(CityChatRoomItem o1, CityChatRoomItem o2) {
                                        if (o1.roomNum > o2.roomNum) {
                                            return 1;
                                        } else if (o1.roomNum < o2.roomNum) {
                                            return -1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });
                                // Overwritten only when the map was present; otherwise the room
                                // keeps the values it came with.
                                cityChatRoom.memberCount = memberCount;
                                cityChatRoom.items = arrayList;
                            }
                            return cityChatRoom;
                        }
                        return null;
                    }
                });
    }

    /**
     * PK rooms look up notices by city name and other rooms by province name; the same key then
     * picks the entry from the returned map.
     */
    public static Observable<CityChatNotice> getCityChatNotice(CityChatRoom chatRoom) {
        String key;
        if (chatRoom.isPKRoom()) {
            key = chatRoom.cityName;
        } else {
            key = chatRoom.provinceName;
        }
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), CityChatRoomApi.class)
                .getCityNotices(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(),
                        DeviceUtil2.getUdid(AppState.getApplication()), key)
                .subscribeOn(Schedulers.io())
                .observeOn(RxUtils.getContactScheduler())
                .map(new Function<ItemResult<Map<String, CityChatNotice>>, CityChatNotice>() {
                    @Override
                    public CityChatNotice apply(ItemResult<Map<String, CityChatNotice>> result) {
                        if (result.isOk()) {
                            return result.item.get(key);
                        }
                        return null;
                    }
                });
    }

    /**
     * E.g. group id "110" with launch time 1000 gives "c_110_1000"; joinCityChatRoom sends this
     * key.
     */
    public static String buildCityRoomKey(String cityChatGroupId) {
        return "c_" + cityChatGroupId + "_" + AppState.getLaunchTime();
    }

    /**
     * Returns the raw map of room ids to member counts, without the reshaping that getCityChatRoom
     * applies.
     */
    public static Observable<ItemResult<Map<String, Integer>>> getCityMemberCounts(String
                                                                                            chatGroupId) {
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), CityChatGroupApi.class)
                .getMemberNum(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(),
                        DeviceUtil2.getUdid(AppState.getApplication()), chatGroupId)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Room counterpart of buildCityRoomKey with the prefix "r_", used by joinChatRoom.
     */
    public static String buildRoomKey(String cityChatRoomId) {
        return "r_" + cityChatRoomId + "_" + AppState.getLaunchTime();
    }

    /**
     * Joins the city group by its cityCode, which also builds the room key; results arrive on the
     * io thread.
     */
    public static Observable<ItemResult<String>> joinCityChatRoom(CityChatRoom cityChatRoom) {
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), CityChatGroupApi.class).joinCityChatGroup(
                GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(),
                DeviceUtil2.getUdid(AppState.getApplication()),
                cityChatRoom.cityCode,
                DeviceIdProvider.getInstance().getDeviceId(),
                buildCityRoomKey(cityChatRoom.cityCode))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Joins one room inside a city group; unlike joinCityChatRoom, results are delivered on the
     * main thread.
     */
    public static Observable<ItemResult<String>> joinChatRoom(String chatRoomId) {
        return RetrofitManager.create2(AppConfig.getRetrofitConfig(), CityChatRoomApi.class).joinCityChatRoom(
                GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(),
                DeviceUtil2.getUdid(AppState.getApplication()),
                chatRoomId, DeviceIdProvider.getInstance().getDeviceId(), buildRoomKey(chatRoomId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
