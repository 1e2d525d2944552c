package social.contract;

import app.mvp.PresenterView;

import jalrotro.component.common.bean.dynamic.ZoneNoteBean;

/**
 * Note detail presenter. onNoteIdChanged switches which note is shown.
 */
public interface NoteDetailPresenter extends PresenterView<NoteDetailView> {

    void load();

    void showNote(ZoneNoteBean data);

    int getIdentity();

    String getNoteId();

    void onNoteIdChanged(String noteId);
}
