/*
 * Receives the tapped view, its adapter position and item from SheetAdapter.
 */
package j.b.a.x.dialog.sheet;

import android.view.View;

public interface OnItemClickListener<T> {

  void onClick(View view, int pos, T item);

  boolean onLongClick(View view, int pos, T item);
}
