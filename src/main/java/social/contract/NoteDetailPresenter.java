package social.contract;

import jalrotro.component.common.bean.dynamic.ZoneNoteBean;

/**
 * Note detail presenter: loads the note and reports or deletes it.
 */
public interface NoteDetailPresenter {

    void start();

    void reportNote(ZoneNoteBean noteBean);

    void deleteNote(ZoneNoteBean noteBean);
}
