package social.contract;

import app.mvp.PresenterView;

import jalrotro.component.common.bean.dynamic.ZoneNoteBean;

/**
 * Note detail view. showNoteDeleted tells that the note is gone.
 */
public interface NoteDetailView extends PresenterView<NoteDetailPresenter> {

    void onLoadFinished();

    void showNote(ZoneNoteBean data);

    int getIdentity();

    String getNoteId();

    void showNoteDeleted(String message);
}
