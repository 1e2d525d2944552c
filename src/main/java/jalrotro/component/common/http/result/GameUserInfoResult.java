/*
 * Maps user id to role; for an id with no entry, HashMap.get returns null.
 */
package jalrotro.component.common.http.result;

import java.util.HashMap;

import jalrotro.component.common.bean.GameRoleBean;

/**
 * The roles asked for, keyed by user id.
 */
public class GameUserInfoResult {
    public HashMap<String, GameRoleBean> data;
}
