/*
 * Returns one page of favorites from FavoriteDao.getFavorites, passing page and pageSize unchanged
 * and wrapping the read into an Observable through RxUtils.fromCallable.
 */
package app.message.model;

import io.reactivex.Observable;

import app.database.dao.FavoriteDao;
import app.rx.RxUtils;

import java.util.List;

import jalrotro.component.common.bean.FavoriteBean;

public class FavoriteListModel {
    public Observable<List<FavoriteBean>> getFavoriteList(final int page, final int pageSize) {
        return RxUtils.fromCallable(() -> FavoriteDao.getFavorites(page, pageSize));
    }
}
