package social.contract;

import app.mvp.Startable;

import jalrotro.component.common.bean.dynamic.ZoneNoteBean;

/**
 * View callbacks for liking and unliking a note.
 */
public interface NoteDetailView extends Startable {

    void onNoteLike(ZoneNoteBean noteBean);

    void onNoteUnlike(ZoneNoteBean noteBean);
}
