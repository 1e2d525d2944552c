/*
 * View contract for a zone note list, told when notes are deleted by id, added or removed.
 */
package social.contract;

import jalrotro.component.common.bean.dynamic.ZoneNoteBean;

public interface ZoneNoteListView {

    void start();

    void onNoteDeleted(String noteId);

    void onNoteAdded(ZoneNoteBean bean);

    void onNoteRemoved(ZoneNoteBean bean);
}
