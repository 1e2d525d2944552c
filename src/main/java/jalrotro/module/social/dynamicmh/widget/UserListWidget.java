/*
 * Hosts a refreshable list of zone notes that also loads more entries, together with a loading
 * indicator. The constructor inflates the layout and builds an inner list presenter over the
 * inflated list and load views. It hands both to ZoneTopicListPresenter and then configures the
 * list through ListState.ListStateBuilder. The LoadView stored by setPresenter is what the builder
 * receives and what the retry action restarts. load and retry switch the indicator layout off and
 * on.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.list.BaseListPresenter2;
import app.list.ListState;
import app.dynamic.presenter.ZoneTopicListPresenter;
import social.databinding.RefreshListBaseBinding;
import social.dynamic.adapter.ZoneNoteAdapter;
import social.contract.LoadView;
import social.contract.LoadPresenter;

import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.component.common.widget.MHLoadWidget;
import jalrotro.module.social.R;

public class UserListWidget extends RelativeLayout implements LoadPresenter {

    public final RefreshListBaseBinding binding;
    /**
     * Assigned only through setPresenter; read by the builder in the constructor and by retryLoad.
     */
    public LoadView presenter;
    public AnimationDrawable animationDrawable;
    public int type;
    public String targetId;

    @Override
    public int getType() {
        return type;
    }


    @Override
    public String getTargetId() {
        return targetId;
    }


    public UserListWidget(Context context, int type, String targetId) {
        this(context, type, targetId, null);
    }


    /**
     * type and targetId are assigned only after the delegated constructor returns, so any getType
     * or getTargetId call made during construction sees 0 and null. The adapter receives type as a
     * parameter instead.
     */
    public UserListWidget(Context context, final int type, String targetId, String noMoreText) {
        this(context, null, 0, noMoreText, type);
        this.type = type;
        this.targetId = targetId;
    }

    public UserListWidget(Context context, AttributeSet attrs, int defStyle, String noMoreText, final int type) {
        super(context, attrs, defStyle);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_user_list_layout, this, true);
        // ListPresenter is an inner class whose constructor reads binding, so it can only be
        // created after the inflate above.
        ListPresenter listPresenter = new ListPresenter();
        new ZoneTopicListPresenter(this.getContext(), listPresenter, this);
        // presenter is cast here right after ZoneTopicListPresenter is constructed. In this class
        // only setPresenter assigns it, so the cast relies on that assignment having happened by
        // this point.
        new ListState.ListStateBuilder(getContext())
                .view((BaseListPresenter) presenter)
                .adapter(new ZoneNoteAdapter(getContext(), 1, type))
                .refreshable(true)
                .autoLoad(true)
                .noMoreText(TextUtils.isEmpty(noMoreText) ? context.getString(R.string.dynamic_no_more_text) : noMoreText)
                .loadMoreEnabled(true)
                .loadMoreMode(1)
                .build();
        binding.refreshList.getLoadView().setOnActionClickedListener(this::retryLoad);
    }

    @Override
    public void setPresenter(@NonNull LoadView presenter) {
        this.presenter = presenter;

    }


    /**
     * The clicked action id is ignored; every action restarts the presenter.
     */
    private void retryLoad(int id) {
        presenter.start();
    }

    @Override
    public void load() {
        // Stops and drops the animation started by retry before hiding its layout, so a later
        // retry starts again from a fresh drawable.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable = null;
        binding.layout.setVisibility(GONE);

    }


    public LoadView getPresenter() {
        return this.presenter;
    }

    @Override
    public void retry() {
        binding.layout.setVisibility(VISIBLE);
        binding.imageView.setVisibility(VISIBLE);
        binding.textView.setVisibility(GONE);
        binding.imageView.setImageResource(com.handmark.pulltorefresh.library.R.drawable.header_refresh_anim);
        // Read back from the view right after the resource is set, then started unless it is
        // already running; load is what stops it.
        animationDrawable = (AnimationDrawable) binding.imageView.getDrawable();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    public MHLoadWidget getLoadWidget() {
        return binding.refreshList.getLoadView();
    }

    public class ListPresenter extends BaseListPresenter2 {

        public ListPresenter() {
            super(binding.refreshList.getListView(), binding.refreshList.getLoadView());
        }
    }
}
