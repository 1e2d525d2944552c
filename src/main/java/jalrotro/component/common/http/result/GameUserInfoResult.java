package jalrotro.component.common.http.result;

import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;

/**
 * The roles asked for by user id.
 */
public class GameUserInfoResult {
    public List<GameRoleBean> data;
}
