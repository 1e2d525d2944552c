package jalrotro.module.social.dynamicmh.event;

import jalrotro.component.common.bean.dynamic.ThemeBean;

/**
 * The topic picked for a post; identity -1 addresses the post screen, and a null topic clears it.
 */
public class SelectThemeEvent {
    public ThemeBean commonThemeBean;
    public int identity;

    public SelectThemeEvent(ThemeBean commonThemeBean, int identity) {
        this.commonThemeBean = commonThemeBean;
        this.identity = identity;
    }
}
