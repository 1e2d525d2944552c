/*
 * Pairs a key with a name, both set by the constructor.
 */
package jalrotro.component.common.bean;

public class FilterBean {

  public String key; // 对应的key
  public String name; // 对应的名称

  public FilterBean(String key, String name) {
    this.key = key;
    this.name = name;
  }
}
