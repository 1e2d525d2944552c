/*
 * Carries one club zone result. Which fields are filled depends on type, and the rest stay null.
 */
package jalrotro.module.social.dynamicmh.event;

import jalrotro.component.common.bean.TeamSpaceBean;
import jalrotro.component.common.http.result.GameUserInfoResult;
import jalrotro.component.common.http.result.LiveVideoResult;

/**
 * Club zone data loaded by MessageListPresenter: type 0 the team videos, 1 the team members,
 * 2 the team space itself.
 */
public class LoadZoneEvent {
    public int type;
    public LiveVideoResult listGameApiResultData;
    public GameUserInfoResult gameRoleBeans;
    public TeamSpaceBean teamSpaceBean;

    /**
     * Leaves teamSpaceBean null; only the four-argument form sets it.
     */
    public LoadZoneEvent(int type, LiveVideoResult listGameApiResultData, GameUserInfoResult gameRoleBeans) {
        this.type = type;
        this.listGameApiResultData = listGameApiResultData;
        this.gameRoleBeans = gameRoleBeans;
    }

    public LoadZoneEvent(int type, LiveVideoResult listGameApiResultData, GameUserInfoResult gameRoleBeans, TeamSpaceBean teamSpaceBean) {
        // Fills the first three fields through the shorter constructor, then adds the team space.
        this(type, listGameApiResultData, gameRoleBeans);
        this.teamSpaceBean = teamSpaceBean;
    }
}
