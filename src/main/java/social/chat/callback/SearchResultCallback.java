/*
 * Search screen events: a picked group or gang result, a checkbox toggle, clearing, a page change
 * and a refresh.
 */
package social.chat.callback;

import jalrotro.module.social.contact.bean.GangResultItem;
import jalrotro.module.social.contact.bean.GroupResultItem;

public interface SearchResultCallback {
    void onGroupResult(GroupResultItem item);

    void onGangResult(GangResultItem item);

    void onCheckedChanged(boolean checked);

    void onClear();

    void onPageChanged(int page);

    void onRefresh();
}
