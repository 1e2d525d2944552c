/*
 * Supplies a game avatar as a string and a default avatar as an int.
 */
package app.profile;

public interface AvatarSource {
    /**
     * 游戏角色头像
     */
    String getGameAvatar();
    int getDefaultAvatar();
}
