/*
 * Lets a view receive the presenter object of type T that drives it.
 */
package app.mvp;

import androidx.annotation.NonNull;

public interface PresenterView<T> {
  void setPresenter(@NonNull T presenter);
}
