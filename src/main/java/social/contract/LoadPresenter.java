/*
 * Contract for a presenter that drives a load widget for a typed target, with retry and load
 * calls.
 */
package social.contract;

import app.mvp.PresenterView;

import jalrotro.component.common.widget.MHLoadWidget;

public interface LoadPresenter extends PresenterView<LoadView> {

    MHLoadWidget getLoadWidget();

    int getType();

    String getTargetId();

    void retry();

    void load();
}
