/*
 * Carries the game id, game name and an int type for a game switch.
 */
package jalrotro.component.common.event;

/***
 * 切换游戏事件
 */
public class SwitchGameEvent {
    public int gameId;
    public String gameName;
    public int type; // 类型

    public SwitchGameEvent(int gameId, String gameName, int type) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.type = type;
    }
}
