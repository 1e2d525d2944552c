/*
 * Detail presenter that only stores its context and contract and registers itself with the
 * contract in its constructor; it declares no other behaviour.
 */
package social.dynamic.presenter;

import android.content.Context;

import social.dynamic.contract.DynamicPresenter;
import social.dynamic.contract.DynamicView;

public class DynamicDetailPresenter implements DynamicView {

    public final Context context;
    public final DynamicPresenter view;




    public DynamicDetailPresenter(Context context, DynamicPresenter view) {
        this.context = context;
        this.view = view;
        this.view.setPresenter(this);
    }
}
