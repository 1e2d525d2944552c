/*
 * Declares what a list screen hands to its caller: a title string, the list view and its load
 * widget.
 */
package app.mine.bind;

import android.view.View;

import jalrotro.component.common.widget.ListItemLoadWidget;

/**
 * 角色列表页面。getTitle gives the server the list is filtered by, empty for all servers.
 */
public interface ListContainerView {
    String getTitle();

    View getListView();

    ListItemLoadWidget getLoadWidget();
}
