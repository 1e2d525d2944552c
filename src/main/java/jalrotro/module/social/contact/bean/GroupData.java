/*
 * A generic section holding a name, an online count and a list of items. open is transient,
 * alwaysShow is not, and getDataCount treats a null list as zero.
 */
package jalrotro.module.social.contact.bean;

import java.util.List;

public abstract class GroupData<T> {
    public String name;
    public int onlineFriendCount;
    public List<T> groupData;
    transient public boolean open;
    public boolean alwaysShow;
    public int getDataCount() {
        return groupData != null ? groupData.size() : 0;
    }
}
