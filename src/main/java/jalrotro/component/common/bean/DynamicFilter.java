/*
 * Mutable holder for the current selection: a type, several filter codes, the chosen categories
 * and the category lists to choose from. Setters do no validation, so any int can be stored as a
 * filter. Getters return the same list objects that were passed to the setters.
 */
package jalrotro.component.common.bean;

import java.util.List;

public class DynamicFilter {
  /**
   * The constant groups reuse values: DYNAMIC_HOT, HOT_FILTER_ALL and TOPIC_FILTER_HOT are all 0,
   * so a value has meaning only in the field it is stored in.
   */
  public static final int DYNAMIC_HOT = 0;
  public static final int DYNAMIC_TOPIC = 1;
  /**
   * Not final, unlike its neighbours, so it is not a compile-time constant and cannot serve as a
   * switch case label.
   */
  public static int DYNAMIC_TOPIC_DETAIL = 2;
  public static final int DYNAMIC_FRIEND = 12;
  public static final int FRIEND_JING_LING = 16;
  public static final int FRIEND_MY_ATTENTION = 14; //我的关注
  public static final int DYNAMIC_NEWSERVER_TOPIC =17;
  public static final int HOT_FILTER_ALL = 0;
  public static final int HOT_FILTER_SERVER = 1;

  public static final int TOPIC_FILTER_HOT = 0;
  public static final int TOPIC_FILTER_LATEST = 1;

  public static int TOPIC_DETAIL_FILTER_COMMENT = 0;
  public static int TOPIC_DETAIL_FILTER_LATEST = 1;

  //当前动态类型
  private int dynamicType;
  //好友过滤条件
  private int currentFriendFilter = FRIEND_MY_ATTENTION;
  /**
   * Defaults: the friend filter is 14, and the hot, topic and topic-detail filters are 0.
   * dynamicType starts at 0, which equals DYNAMIC_HOT.
   */
  private int currentHotFilter = HOT_FILTER_ALL;
  //精灵分类
  private SpiritCategoryBean currentSpiritCategory;
  //话题动态过滤条件
  private int currentTopicFilter = TOPIC_FILTER_HOT;
  //话题分类
  private TopicBean currentTopicCategory;
  //话题详情过滤条件
  private int currentTopicDetailFilter = TOPIC_DETAIL_FILTER_COMMENT;
  /**
   * The category fields stay null until their setters are called.
   */
  private String currentTopicDetailCategory;
  private String newServerTopicCategory;

  public List<TopicBean> getTopicCategoryList() {
    return topicCategoryList;
  }

  public void setTopicCategoryList(List<TopicBean> topicCategoryList) {
    this.topicCategoryList = topicCategoryList;
  }

  public List<SpiritCategoryBean> getSpiritCategoryList() {
    return spiritCategoryList;
  }

  public void setSpiritCategoryList(List<SpiritCategoryBean> spiritCategoryList) {
    this.spiritCategoryList = spiritCategoryList;
  }

  /**
   * Declared after their accessors; both are null until set and are stored by reference, not
   * copied.
   */
  private List<TopicBean> topicCategoryList;
  private List<SpiritCategoryBean> spiritCategoryList;


  public int getCurrentFriendFilter() {
    return currentFriendFilter;
  }

  public void setCurrentFriendFilter(int currentFriendFilter) {
    this.currentFriendFilter = currentFriendFilter;
  }

  public int getCurrentHotFilter() {
    return currentHotFilter;
  }

  public void setCurrentHotFilter(int currentHotFilter) {
    this.currentHotFilter = currentHotFilter;
  }

  public SpiritCategoryBean getCurrentSpiritCategory() {
    return currentSpiritCategory;
  }

  public void setCurrentSpiritCategory(SpiritCategoryBean currentSpiritCategory) {
    this.currentSpiritCategory = currentSpiritCategory;
  }

  public TopicBean getCurrentTopicCategory() {
    return currentTopicCategory;
  }

  public void setCurrentTopicCategory(TopicBean currentTopicCategory) {
    this.currentTopicCategory = currentTopicCategory;
  }

  public String getCurrentTopicDetailCategory() {
    return currentTopicDetailCategory;
  }

  public void setCurrentTopicDetailCategory(String currentTopicDetailCategory) {
    this.currentTopicDetailCategory = currentTopicDetailCategory;
  }

  public String getNewServerTopicCategory() {
    return newServerTopicCategory;
  }

  public void setNewServerTopicCategory(String newServerTopicCategory) {
    this.newServerTopicCategory = newServerTopicCategory;
  }


  public int getCurrentTopicDetailFilter() {
    return currentTopicDetailFilter;
  }

  public void setCurrentTopicDetailFilter(int currentTopicDetailFilter) {
    this.currentTopicDetailFilter = currentTopicDetailFilter;
  }

  public int getCurrentTopicFilter() {
    return currentTopicFilter;
  }

  public void setCurrentTopicFilter(int currentTopicFilter) {
    this.currentTopicFilter = currentTopicFilter;
  }

  public int getDynamicType() {
    return dynamicType;
  }

  public void setDynamicType(int dynamicType) {
    this.dynamicType = dynamicType;
  }
}
