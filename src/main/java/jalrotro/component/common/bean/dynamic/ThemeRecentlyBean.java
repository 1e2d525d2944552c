/*
 * Groups two ThemeBean values as the left and right cells of one row.
 */
package jalrotro.component.common.bean.dynamic;

// 用于最近使用的列表,同一条使用两个空间
public class ThemeRecentlyBean {

    public ThemeBean recentlyLeft;

    public ThemeBean recentlyRight;

}
