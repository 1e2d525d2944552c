/*
 * Describes a group-notice request in one of two forms, chosen by which constructor is called.
 * Type 0 carries only groupId, while type 1 adds gameId and server. Both forms store max as
 * maxCountPerDay.
 */
package jalrotro.module.social.contact.bean;

public class GroupNoticeAction {
    public int type;// 0: by group id only, 1: with game id and server
    public int groupId;
    public int gameId;
    public String server;
    public boolean maxCountPerDay;

    public GroupNoticeAction(int groupId, boolean max) {
        type = 0;
        this.groupId = groupId;
        this.maxCountPerDay = max;
    }

    public GroupNoticeAction(int gameId, String server, int groupId, boolean max) {
        type = 1;
        this.gameId = gameId;
        this.server = server;
        this.groupId = groupId;
        this.maxCountPerDay = max;
    }
}
