/*
 * A named section of friends with an online count. getFriendCount treats a null list as zero, and
 * open is transient, so serialization skips it.
 */
package jalrotro.module.social.contact.bean;

import java.io.Serializable;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;

public class FriendsGroup implements Serializable {
    public String name;
    public int onlineFriendCount;
    public List<GameRoleBean> friends;
    transient public boolean open;

    public int getFriendCount() {
        return friends != null ? friends.size() : 0;
    }
}
