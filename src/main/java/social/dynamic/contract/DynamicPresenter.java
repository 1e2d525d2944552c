/*
 * Contract DynamicDetailPresenter registers itself with through setPresenter; it declares nothing
 * extra.
 */
package social.dynamic.contract;

import app.mvp.PresenterView;

public interface DynamicPresenter extends PresenterView<DynamicView> {


}
