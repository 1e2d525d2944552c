/*
 * Shows the grouped theme list for the page's title. fetchPage loads it through ThemeListLoader
 * with the io transformer. dispatchItems turns group titles into rows of type 30 and themes into
 * rows of type 29.
 */
package app.dynamic.presenter;

import android.content.Context;

import app.list.ListItem;
import app.message.model.ThemeListLoader;
import app.rx.SchedulerTransformers;

import java.util.ArrayList;

import social.contract.RoleSelectPresenter;
import social.contract.SelectableRoleView;
import jalrotro.component.common.bean.dynamic.ThemeBean;
import jalrotro.component.common.bean.dynamic.ThemeTitleBean;
import jalrotro.component.common.list.BaseListPresenter;

/**
 * 分组列表
 */
public class ThemeListPresenter extends BaseListPresenter implements SelectableRoleView {
    /**
     * Supplies the title that selects which list to load.
     */
    public final RoleSelectPresenter pageView;

    public ThemeListPresenter(Context context, RoleSelectPresenter view) {
        super(context, view.getListView());
        this.pageView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        setLoading(false);
    }

    @Override
    public void dispatchItems() {
        // Items of any other class are skipped. No load-more footer is added, and an empty list
        // shows page state 3.
        helper.clearItems();
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ThemeTitleBean) {
                    ListItem item = new ListItem(30, items.get(i));
                    helper.addItem(item);
                }

                if (items.get(i) instanceof ThemeBean) {
                    ListItem item = new ListItem(29, items.get(i));
                    helper.addItem(item);
                }
            }
            view.reload();
        } else {
            view.refreshPage(3);
        }
    }

    @Override
    public void fetchPage(boolean refresh, int page, long since, int pageSize) {
        ThemeListLoader.loadThemeList(pageView.getTitle())
                .compose(SchedulerTransformers.getIoTransformer())
                .map(data -> {
                    // A null result becomes an empty list so the page shows its empty state.
                    // hasMore is always false, so the list is a single page.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    return new DataLoadedResult(data, refresh, false, page + 1);
                })
                .subscribe(new ResultConsumer(), new ErrorConsumer(refresh));
    }
}
