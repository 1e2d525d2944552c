package jalrotro.module.social.dynamicmh.event;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * The place picked for a post; null clears it.
 */
public class SelectPoiForPostEvent {
    private final PoiInfo poiInfo;

    public SelectPoiForPostEvent(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public PoiInfo getPoiInfo() {
        return poiInfo;
    }
}
