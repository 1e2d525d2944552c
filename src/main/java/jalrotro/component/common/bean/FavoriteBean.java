/*
 * Plain holder of id, type, time and detail values.
 */
package jalrotro.component.common.bean;

public class FavoriteBean {
  public String id;
  public int type;
  public long time;
  public String detail;
}
