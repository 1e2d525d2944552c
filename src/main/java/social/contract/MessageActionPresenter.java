/*
 * Presenter contract for message actions, exposing its origin, a list, a zone identity and a
 * detach call.
 */
package social.contract;

import app.list.BaseListPresenter2;
import app.mvp.PresenterView;

public interface MessageActionPresenter extends PresenterView<MessageActionView> {
    void detach();
    int getFrom();

    BaseListPresenter2 getListBaseView();

    int getZoneIdentity();
}
