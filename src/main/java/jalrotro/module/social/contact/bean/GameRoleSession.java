/*
 * Sorts GameRoleBean items into letter sections for an indexed list. PinyinUtils takes the first
 * letter of each role name and also orders the items within a section. A role whose first letter
 * comes back null goes to the "#" section, which sessionOrder places after every letter.
 * getLetters returns the section ids in the order the Sessions base holds them.
 */
package jalrotro.module.social.contact.bean;

import lib.social.chat.text.pinyin.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.Sessions;

public class GameRoleSession extends Sessions<GameRoleBean> {

    public final static String SESSION_SHARP = "#";

    public String compareKey(GameRoleBean item) {
        // A null item yields a null key, which is then passed on to PinyinUtils.
        return item != null ? item.getRoleName() : null;
    }

    @Override
    public int compareSession(String session1, String session2) {
        // For example, "A" against "C" gives 0 - 2 = -2, and "C" against "#" gives 2 -
        // Integer.MAX_VALUE, so "#" sorts last.
        return sessionOrder(session1) - sessionOrder(session2);
    }

    @Override
    public String belongToSession(GameRoleBean item) {
        String firstLetter = PinyinUtils.getFirstLetter(compareKey(item));
        return firstLetter == null ? SESSION_SHARP : firstLetter;
    }

    @Override
    public int compareData(GameRoleBean itemData1, GameRoleBean itemData2) {
        return PinyinUtils.compare(compareKey(itemData1), compareKey(itemData2));
    }

    public String[] getLetters() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < getSessionCount(); i++) {
            titles.add(getSession(i).getId());
        }
        return titles.toArray(new String[titles.size()]);
    }

    public int sessionOrder(String session) {
        if (SESSION_SHARP.equals(session)) {
            return Integer.MAX_VALUE;
        } else {
            // The session must be non-null and non-empty unless it is "#", because charAt(0) is
            // read directly.
            return session.charAt(0) - 'A';
        }
    }
}
