/*
 * Wraps a theme category name given to its constructor.
 */
package jalrotro.component.common.bean.dynamic;

public class ThemeTitleBean {

    public ThemeTitleBean(String category){
        this.category = category;
    }

    public String category;
}
