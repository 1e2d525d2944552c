/*
 * Builds the chat room list page from several sources held in shared fields, then flattens them
 * into list rows. Given a preset roomList it only lays those rooms out two per row. Otherwise
 * fetchPage chains, in order, the recommended rooms, city location with the city room, province
 * rooms and member counts, the school rooms and the PK room. Each step turns its errors into a
 * Boolean so later steps still run, and all results are observed on the main thread where the
 * fields are written. dispatchItems then rebuilds every section from those fields.
 */
package app.chatroom.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.list.ListItem;
import app.list.ListPresenter;
import app.chat.util.GameRoleHelper;
import app.rx.RxUtils;
import app.util2.StringUtils;
import app.chat.data.CityLocator;
import app.chatroom.repo.ChatRoomRepository;
import app.chatroom.repo.CityChatRoomRepository;
import app.chatroom.view.ChatRoomListView;
import app.location.LocationCache;
import app.logging.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import jalrotro.component.common.http.result.ItemResult;
import jalrotro.component.common.http.result.PageResult;
import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.module.social.chat.bean.CityBean;
import jalrotro.module.social.chatroom.bean.ChatRoom;
import jalrotro.module.social.chatroom.bean.CityChatRoom;
import jalrotro.module.social.contact.bean.TipsSubTitle;

/**
 * 聊天室列表
 */

public class ChatRoomListPresenter extends BaseListPresenter implements ChatRoomListView {
  /**
   * Set only by saveCity when the location lookup returns a city; the city room requests read its
   * code and province, and refresh runs only while it is null.
   */
  public CityBean city;
  public final List<ChatRoom> recommendList = new ArrayList<>();  // 推荐列表
  public final List<CityChatRoom> cityRoomList = new ArrayList<>();  // 同省房间列表
  public final List<ChatRoom> schoolRoomList = new ArrayList<>();    // 门派房间列表
  public CityChatRoom selectedCityRoom;
  public CityChatRoom pkRoom;

  public List<ChatRoom> roomList;  // "更多"页: 传入的房间, 全部显示, 不再请求

  public ChatRoomListPresenter(Context context, ListPresenter helper) {
    super(context, helper);
  }

  public ChatRoomListPresenter(Context context, ListPresenter helper, List<ChatRoom> roomList) {
    super(context, helper);
    this.roomList = roomList;
  }

  @Override
  public void dispatchItems() {
    view.setRefreshing(false);  // 取消刷新
    // Every section is rebuilt from the fields on each call, so this works after any mix of
    // successful and failed loads.
    helper.clearItems();
    if (!recommendList.isEmpty()) {
      // 添加推荐列表, 最多显示5个
      TipsSubTitle data = new TipsSubTitle("", null, null);
      helper.addItem(new ListItem(8, data, 0, 0));
      int rows = recommendList.size();
      for (int i = 0; i < recommendList.size() && i < 5; i++) {
        ListItem item = new ListItem(101, recommendList.get(i), i, ListItem.getPositionType(i, rows));
        helper.addItem(item);
      }
    }
    // 已定位时显示同城房间
    boolean located = LocationCache.hasLocation();
    // True only with a location and at least two city rooms, that is, rooms beyond the selected
    // one.
    boolean moreRegion = LocationCache.hasLocation() && cityRoomList.size() > 1;
    TipsSubTitle data = new TipsSubTitle("", "", "", moreRegion);
    // Without a location a subtitle and a type 103 row are shown; with one, the city section
    // appears only if a city room was found, and cityRoomList is attached as an extra.
    if (!located) {
      // 未定位, 提示
      helper.addItem(new ListItem(8, data, 0, 1));
      helper.addItem(new ListItem(103, data, 0, 1));
    } else {
      if (selectedCityRoom != null) {
        helper.putExtra("", cityRoomList);
        helper.addItem(new ListItem(8, data, 0, 1));
        ListItem item = new ListItem(104, selectedCityRoom, 0, ListItem.getPositionType(0, 1));
        helper.addItem(item);
      }
    }
    // 门派房间
    if (!schoolRoomList.isEmpty()) {
      // The flag marks more than four rooms, because addRecommendRows shows at most two rows of
      // two; e.g. 5 rooms make 3 rows but only 2 are added.
      TipsSubTitle tipSchool = new TipsSubTitle("", "", "", schoolRoomList.size() > 4);
      helper.putExtra("", schoolRoomList);
      helper.addItem(new ListItem(8, tipSchool, 0, 1));
      addRecommendRows(schoolRoomList);
    }
    // PK 房间
    if (pkRoom != null) {
      TipsSubTitle tipPk = new TipsSubTitle("", "", "", false);
      helper.putExtra("", pkRoom);
      helper.addItem(new ListItem(8, tipPk, 0, 1));
      ListItem item = new ListItem(104, pkRoom, 0, ListItem.getPositionType(0, 1));
      helper.addItem(item);
    }

    if (helper.isEmpty()) {
      view.refreshPage(3);
    } else {
      view.reload();
    }
  }

  /**
   * 加载数据
   */
  @Override
  @SuppressLint("CheckResult")
  public void fetchPage(boolean loadMore, int pageNo, long lastId, int pageSize) {
    // A preset list skips every request: rooms go two per row, rounded up, so 5 rooms give 3 rows,
    // the last holding one room and a null.
    if (roomList != null) {
      helper.clearItems();
      int rows = (roomList.size() + 1) / 2;
      for (int i = 0; i < rows; i++) {
        helper.addItem(buildRow(roomList, 2, i, ListItem.getPositionType(i, rows)));
      }
      if (helper.isEmpty()) view.refreshPage(3); else view.reload();
      return;
    }
    // concatMap runs the steps one after another, and each step ignores the previous Boolean, so a
    // failed step does not stop later ones. An error that still reaches the subscriber dispatches
    // whatever was gathered.
    fetchRecommendList()
            .concatMap(this::locateStep)
            .concatMap(this::schoolListStep)
            .concatMap(this::pkRoomStep)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onRoomsLoaded, this::onRoomsError);
  }

  @Override
  @SuppressLint("CheckResult")
  public void refresh() {
    // Once a city is known this does nothing; otherwise it retries the location and city sections
    // and redraws.
    if (city == null) {
      locateAndLoadRooms()
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(this::onLocationLoaded, RxUtils.errorConsumerWithTag(ChatRoomListPresenter.class, "onLocation"));
    }
  }

  private Observable<Boolean> locateStep(Boolean o) {
    return locateAndLoadRooms();
  }

  private Observable<Boolean> schoolListStep(Boolean o) {
    return fetchSchoolList();
  }

  private Observable<Boolean> pkRoomStep(Boolean o) {
    return fetchPkRoom();
  }

  private void onRoomsLoaded(Boolean o) {
    dispatchItems();
  }

  private void onRoomsError(Throwable e) {
    AppLog.logErrorTrace("ChatRoomListPresenter", e);
    dispatchItems();
  }

  private void onLocationLoaded(Boolean o) {
    dispatchItems();
  }

  /**
   * A failed location yields false, which skips the city room and, through the next step, the
   * province rooms.
   */
  private ObservableSource<Boolean> fetchCityRoomIfLocated(Boolean located) {
    if (located) return fetchCityRoom();
    return Observable.just(false);
  }

  private ObservableSource<Boolean> fetchProvinceRoomsIfCity(Boolean found) {
    if (found) return fetchProvinceRooms();
    return Observable.just(false);
  }

  public final Observable<Boolean> locateAndLoadRooms() {
    return locateCity()
            .concatMap(this::fetchCityRoomIfLocated)
            .concatMap(this::fetchProvinceRoomsIfCity);
  }

  public final Observable<Boolean> locateCity() {
    LatLng latLng = LocationCache.getGcj02LatLng();
    if (latLng == null) return Observable.just(false);
    // Errors become false, as does a null city from saveCity, so the later city steps are skipped.
    return CityLocator.locateCity(buildLocationJson(latLng), String.valueOf(latLng.latitude), String.valueOf(latLng.longitude))
            .observeOn(AndroidSchedulers.mainThread())
            .map(this::saveCity)
            .onErrorReturn(RxUtils.errorReturnFalseWithTag(ChatRoomListPresenter.class, ""));
  }

  public final Observable<Boolean> fetchCityRoom() {
    return CityChatRoomRepository.getCityChatRoom(city.citycode)
            .observeOn(AndroidSchedulers.mainThread())
            .map(this::saveCityRoom)
            .onErrorReturn(RxUtils.errorReturnFalseWithTag(ChatRoomListPresenter.class, "getCityChatRoom"));
  }

  public final Observable<Boolean> fetchProvinceRooms() {
    // Member counts are requested after the province step even when it failed, using whatever
    // cityRoomList then holds.
    return CityChatRoomRepository.getCityChatRooms(city.province)
            .observeOn(AndroidSchedulers.mainThread())
            .map(this::handleProvinceList)
            .onErrorReturn(RxUtils.errorReturnFalseWithTag(ChatRoomListPresenter.class, "getProvinceList"))
            .concatMap(this::fetchMemberNumForCities);
  }

  /**
   * A failed result keeps the old cityRoomList but still returns true. The selected room is
   * removed by equals and reinserted at index 0, so it leads even if the server list lacked it.
   */
  private Boolean handleProvinceList(PageResult result) {
    if (result.isOk()) {
      cityRoomList.clear();
      // 把当前城市房间排在前面
      List<CityChatRoom> list = result.getSafeItemList();
      if (selectedCityRoom != null) {
        list.remove(selectedCityRoom);
        list.add(0, selectedCityRoom);
      }
      cityRoomList.addAll(list);
    }
    return true;
  }

  /**
   * Collects every city code except the selected room's, compared by identity, and joins them with
   * commas, e.g. codes a (selected), b, c give "b,c"; with none left no request is made.
   */
  private ObservableSource<Boolean> fetchMemberNumForCities(Boolean o) {
    List<String> codes = new ArrayList<>();
    for (CityChatRoom room : cityRoomList) {
      if (room != selectedCityRoom) {
        codes.add(room.cityCode);
      }
    }
    if (codes.isEmpty()) {
      return Observable.just(false);
    }
    return fetchMemberNum(StringUtils.join(codes, ','));
  }

  public final Observable<Boolean> fetchMemberNum(String code) {
    return CityChatRoomRepository.getCityMemberCounts(code)
            .observeOn(AndroidSchedulers.mainThread())
            .map(this::applyMemberCount)
            .onErrorReturn(RxUtils.errorReturnFalseWithTag(ChatRoomListPresenter.class, "getMemberNum"));
  }

  /**
   * Rooms missing from the returned map get 0.
   */
  private Boolean applyMemberCount(ItemResult result) {
    if (result.isOk()) {
      // 设置人员数量
      Map<String, Integer> map = (Map<String, Integer>) result.item;
      for (CityChatRoom item : cityRoomList) {
        // 当前城市不在请求中, 人数随城市房间返回
        if (item == selectedCityRoom) continue;
        Integer integer = map.get(item.cityCode);
        item.memberCount = integer != null ? integer : 0;
      }
    }
    return true;
  }

  /**
   * PK 房间
   */
  public final Observable<Boolean> fetchPkRoom() {
    return CityChatRoomRepository.getCityChatRooms("")
            .observeOn(AndroidSchedulers.mainThread())
            .map(this::handlePkRoom)
            .onErrorReturn(RxUtils.errorReturnTrueWithTag(ChatRoomListPresenter.class, "getPKRoom"));
  }

  /**
   * Takes the first returned room; an empty list makes get(0) throw, which onErrorReturn turns
   * into true, leaving pkRoom unchanged.
   */
  private Boolean handlePkRoom(PageResult result) {
    if (result.isOk()) {
      pkRoom = (CityChatRoom) result.getSafeItemList().get(0);
      AppLog.logDebugScoped("ChatRoomListPresenter", "" + pkRoom);
    }
    return true;
  }

  /**
   * 推荐房间
   */
  public final Observable<Boolean> fetchRecommendList() {
    return ChatRoomRepository.getRoomList()
            .observeOn(AndroidSchedulers.mainThread())
            .map(this::handleRecommendList)
            .onErrorReturn(RxUtils.errorReturnTrueWithTag(ChatRoomListPresenter.class, "getRecommendList"));
  }

  /**
   * Only a successful result replaces the list; on failure the previous recommendations stay.
   */
  private Boolean handleRecommendList(PageResult result) {
    if (result.isOk()) {
      recommendList.clear();
      recommendList.addAll(result.getSafeItemList());
    }
    return true;
  }

  /**
   * 门派房间
   */
  public final Observable<Boolean> fetchSchoolList() {
    return ChatRoomRepository.getRoomPageAll()
            .observeOn(AndroidSchedulers.mainThread())
            .map(this::handleSchoolList)
            .onErrorReturn(RxUtils.errorReturnTrueWithTag(ChatRoomListPresenter.class, "getSchoolList"));
  }

  /**
   * Cleared before the status check, so a failed result empties the school section.
   */
  private Boolean handleSchoolList(PageResult result) {
    schoolRoomList.clear();
    if (result.isOk()) {
      schoolRoomList.addAll(result.getSafeItemList());
    }
    moveSchoolRoomToTop(schoolRoomList);
    return true;
  }

  /**
   * Moves the first room whose school matches the current role's to index 0, e.g. [A, B, C] with B
   * matching becomes [B, A, C]; a match at 0, no match or an empty role school leaves the list
   * unchanged.
   */
  public final void moveSchoolRoomToTop(List<ChatRoom> list) {
    if (list.isEmpty()) return;
    String roleSchool = GameRoleHelper.getCurrentRoleOrEmpty().school;
    if (TextUtils.isEmpty(roleSchool)) return;
    int topIndex = 0;
    for (int i = 0; i < list.size(); i++) {
      ChatRoom room = list.get(i);
      if (roleSchool.equals(room.school)) {
        topIndex = i;
        break;
      }
    }
    if (topIndex > 0) {
      ChatRoom room = list.get(topIndex);
      list.remove(topIndex);
      list.add(0, room);
    }
  }

  public final void addRecommendRows(List<ChatRoom> list) {
    if (list.isEmpty()) return;
    int cols = 2;
    int rows = (list.size() + cols - 1) / cols;
    for (int i = 0; i < rows && i < 2; i++) {
      ListItem item = buildRow(list, cols, i, ListItem.getPositionType(i, rows));
      helper.addItem(item);
    }
  }

  /**
   * @param row 第几行
   */
  public final ListItem buildRow(List<ChatRoom> list, int cols, int row, int positionType) {
    // Cells past the end of the list stay null, e.g. 5 rooms, two columns, row 2 give [fifth room,
    // null].
    ChatRoom[] rooms = new ChatRoom[cols];
    for (int i = 0; i < cols; i++) {
      int j = row * cols + i;
      if (j >= list.size()) break;
      rooms[i] = list.get(j);
    }
    return new ListItem(102, rooms, row, positionType);
  }

  private Boolean saveCity(CityBean cityBean) {
    if (cityBean != null) {
      city = cityBean;
      return true;
    }
    return false;
  }

  private Boolean saveCityRoom(CityChatRoom room) {
    selectedCityRoom = room;
    return true;
  }

  /**
   * Request body for CityLocator with platform, device model ("default" when empty), coordinates
   * and the current role's ids; a JSON error is logged and the object built so far is returned.
   */
  public final String buildLocationJson(LatLng latLng) {
    JSONObject json = new JSONObject();
    try {
      JSONObject system = new JSONObject();
      system.put("platform", "android");
      json.put("system", system);

      String model = Build.MODEL;
      json.put("model", TextUtils.isEmpty(model) ? "default" : model);

      JSONObject location = new JSONObject();
      JSONObject loc = new JSONObject();
      loc.put("lat", latLng.latitude);
      loc.put("log", latLng.longitude);
      location.put("android", loc);
      json.put("location", location);

      JSONObject user = new JSONObject();
      user.put("uid", GameRoleHelper.getCurrentRoleOrEmpty().cguid);
      user.put("roleid", GameRoleHelper.getCurrentRoleOrEmpty().roleId);
      json.put("user", user);
    } catch (Exception e) {
      AppLog.logErrorTrace("ChatRoomListPresenter", e);
    }
    return json.toString();
  }

}
