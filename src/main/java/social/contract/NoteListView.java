/*
 * Note list view contract that reuses ListContract unchanged.
 */
package social.contract;

import app.list.ListContract;

public interface NoteListView extends ListContract {

}
