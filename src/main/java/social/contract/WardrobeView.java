/*
 * Startable wardrobe view contract supplying keywords, views, a page bean for a given position,
 * and a message list data source.
 */
package social.contract;

import android.view.View;

import app.dynamic.presenter.MessageListPresenter;
import app.mvp.Startable;

import java.util.List;

import jalrotro.module.social.dynamicmh.bean.PageViewBean;

public interface WardrobeView extends Startable {

    List<String> getKeywords();

    List<View> getViews();

    PageViewBean getPageView(int position);

    MessageListPresenter getDataSource();
}
