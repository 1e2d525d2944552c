/*
 * Presenter contract for a location screen, supplying the Android context, a list, a Baidu map
 * coordinate and a city name.
 */
package social.contract;

import android.content.Context;

import app.list.ListPresenter;
import app.mvp.PresenterView;

import com.baidu.mapapi.model.LatLng;

public interface LocationPresenter extends PresenterView<LocationView> {

    Context getContext();

    ListPresenter getListView();

    LatLng getLatLng();

    String getCityName();
}
