/*
 * A region entry in a pinyin-indexed list, holding its servers; entries flagged as top skip both
 * pinyin conversion and the floating index header.
 */
package jalrotro.component.common.bean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;

public class RegionBean extends BaseIndexPinyinBean {
    private boolean isTop;
    public int regionId;
    public String name;
    public ArrayList<ServerBean> servers;

    public RegionBean(String name) {
        servers = new ArrayList<>();
        this.name = name;
    }

    public RegionBean() {
        this.servers = new ArrayList<>();
    }

    /**
     * Top entries return false here and in isNeedToPinyin; all other entries are indexed by the
     * pinyin of name, which getTarget supplies.
     */
    @Override
    public boolean isShowSuspension() {
        return !isTop;
    }

    public boolean isTop() {
        return isTop;
    }

    /**
     * Returns this, so the call can be chained onto a constructor.
     */
    public RegionBean setTop(boolean top) {
        isTop = top;
        return this;
    }

    @Override
    public boolean isNeedToPinyin() {
        return !isTop;
    }

    @Override
    public String getTarget() {
        return name;
    }
}
