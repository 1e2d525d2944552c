package jalrotro.module.social.dynamicmh.event;

import app.dynamic.presenter.MessageListPresenter;
import jalrotro.module.social.dynamicmh.widget.MessageListWidget;

/**
 * The inner tab page now shown, with its list and presenter.
 */
public class TabPageSelectedEvent {
    public MessageListPresenter presenter;
    public MessageListWidget widget;

    public TabPageSelectedEvent(MessageListPresenter presenter, MessageListWidget widget) {
        this.presenter = presenter;
        this.widget = widget;
    }
}
