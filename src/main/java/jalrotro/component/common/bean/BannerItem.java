/*
 * Banner entry data with a priority used for ordering.
 */
package jalrotro.component.common.bean;

import java.util.Comparator;

public class BannerItem {

  // 默认优先级，数值越小越靠前
  public static final int PRIORITY_DEFAULT = -1;

  public String brief;
  public int id;
  public int imgId;
  public String imgUrl;
  public String info;
  public String title;
  public String url;
  public int priority = PRIORITY_DEFAULT;

  public static class PriorityComparator implements Comparator<BannerItem> {
    /**
     * Sorts by ascending priority and treats -1 as Integer.MAX_VALUE, writing that value back into
     * the items, so unset items sort last. For example, -1, 3, 1 sorts as 1, 3, default.
     */
    @Override public int compare(BannerItem o1, BannerItem o2) {
      if (o1.priority == PRIORITY_DEFAULT) {
        o1.priority = Integer.MAX_VALUE;
      }
      if (o2.priority == PRIORITY_DEFAULT) {
        o2.priority = Integer.MAX_VALUE;
      }
      if (o1.priority < o2.priority) {
        return -1;
      } else if (o1.priority > o2.priority) {
        return 1;
      }
      return 0;
    }
  }
}
