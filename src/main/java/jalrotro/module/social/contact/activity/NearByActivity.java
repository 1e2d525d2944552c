/*
 * Shows people near the user in a refreshable, pageable list that NearByPresenter drives through
 * NearByView, which owns the binding's pull-to-refresh list and load widget. onCreate builds the
 * list, wires the permission buttons, registers on the event bus and asks LbsManager for a
 * location. The LocationEvent that answers either hides the permission container and starts
 * loading (code 1) or shows it (code 3). The registration made in onCreate is undone in onDestroy.
 */
package jalrotro.module.social.contact.activity;

import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.databinding.PermissionListBinding;
import app.event.EventBus;
import app.list.BaseListPresenter2;
import app.list.ListState;
import app.location.LbsManager;
import app.location.event.LocationEvent;
import app.social.message.popup.RecommendDialog;
import app.social.presenter.NearByPresenter;
import app.util2.DeviceUtil2;
import social.chat.callback.ChatToolbarView;
import social.contact.itemtypes.NearbyTypes;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.social.R;

/**
 * People nearby, from the contacts page: once the device location is known the list loads (which
 * reports the location); without it the permission prompt shows. The title action clears the
 * user's location and leaves the page.
 */
public class NearByActivity extends BaseBindingActivity<PermissionListBinding> {

    public NearByPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_near_by;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleBar.setTitle(getString(R.string.chat_contact_nearby));
        // The title action only opens a confirmation dialog; the page closes from the dialog's
        // listener.
        binding.titleBar.setAction(getString(R.string.chat_contact_nearby_clear), v -> showClearDialog());
        // The presenter has to exist before the ListState below is built, because the builder
        // takes it as the list's view.
        presenter = new NearByPresenter(this, new NearByView());
        new ListState.ListStateBuilder(this)
                .refreshable(true)
                .loadMoreEnabled(true)
                .view(presenter)
                .adapter(new NearbyTypes(this))
                .build();
        // The two permission buttons differ: one opens the app's system settings page, the other
        // asks for a location again in place.
        binding.tvGetPermission.setOnClickListener(v -> DeviceUtil2.openAppSettings(this));
        binding.tvGetNow.setOnClickListener(v -> LbsManager.startLocation(this));
        // Registered before the location request below, so the resulting LocationEvent already has
        // a subscriber.
        EventBus.register(this);
        LbsManager.startLocation(this);
    }

    private void showClearDialog() {
        RecommendDialog dialog = new RecommendDialog(this);
        // Only the "ensure" action closes the page; any other action leaves it open.
        dialog.setListener(action -> {
            if ("ensure".equals(action)) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationEvent event) {
        if (event.code == 1) {
            binding.llPermissionContainer.setVisibility(View.GONE);
            // onCreate never starts loading the list; it starts here, after a code-1 event.
            presenter.setLoading(false);
        } else if (event.code == 3) {
            binding.llPermissionContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inner class so it can read binding; it can only be built after the layout is bound, which is
     * why onCreate builds it after super.onCreate.
     */
    public class NearByView extends BaseListPresenter2 implements ChatToolbarView {
        public NearByView() {
            super(binding.pullToRefreshList, binding.loadWidget);
        }
    }
}
