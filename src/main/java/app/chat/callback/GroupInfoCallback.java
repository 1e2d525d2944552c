/*
 * Supplies a list and group id, and receives either gang-group or game-group info results.
 */
package app.chat.callback;

import androidx.recyclerview.widget.RecyclerView;

import jalrotro.module.social.contact.bean.GameGroupInfo;
import jalrotro.module.social.contact.bean.GangGroupInfo;

public interface GroupInfoCallback {

    RecyclerView getList();

    long getGroupId();

    void onGangGroupInfo(GangGroupInfo result);

    void onGameGroupInfo(GameGroupInfo result);

}
