/*
 * Provides the sticker search panel: a length-limited keyword box, a four-column result grid, an
 * upload button and event-bus handlers. Each non-empty keyword edit goes to the presenter, which
 * fills the grid. A `SearchAlikeEmotionEvent` searches by image URL instead, and a
 * `SendSearchEmotionEvent` turns a result into sticker message content for the listener. The
 * construction order matters: `initViews` registers for events and inflates the binding before
 * `initList`, whose `SearchResultList` reads that binding. `setEmotionSearchListener` must be
 * called before closing, sending or toggling can reach the host.
 */
package jalrotro.module.social.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;

import org.greenrobot.eventbus.Subscribe;

import app.event.EventBus;
import app.listener.SimpleClickListener;
import app.image.picker.MediaSelection;
import app.list.BaseListPresenter2;
import app.list.ListState;
import app.chat.util.GameRoleHelper;
import app.ui.dialog.DialogNormal;
import app.ui.toast.ToastUtil;
import app.chat.adapter.EmotionAdapter;
import app.chat.callback.EmotionSelectView;
import app.chat.callback.EmotionSelectCallback;
import app.chat.emotion.EmotionSearchPresenter;
import social.databinding.EditListBindingBase;
import app.sticker.StickerHelper2;

import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.image.activity.SelectImageActivity;
import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.component.emoji.model.StickerHelper;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.EmotionImageSelectBean;
import jalrotro.module.social.chat.event.SearchAlikeEmotionEvent;
import jalrotro.module.social.chat.event.SendSearchEmotionEvent;

/**
 * For search alike emotion.
 */
public class EmotionSearchWidget extends ConstraintLayout implements EmotionSelectView, View.OnClickListener {
    /**
     * Assigned in `initViews` before any other field, since the list and presenter are built from
     * its views.
     */
    public EditListBindingBase binding;
    public SearchResultList searchResultList;
    /**
     * Built in `initList` and read by the span lookup to decide which rows are full width.
     */
    public EmotionAdapter adapter;
    public View closeView;
    public EmotionWidget emotionWidget;
    /**
     * Also set here in `initList`, where the search presenter is created with this view and the
     * result list.
     */
    public EmotionSelectCallback presenter;

    @Override
    public void setPresenter(@NonNull EmotionSelectCallback presenter) {
        this.presenter = presenter;
    }

    public EmotionSearchWidget(@NonNull Context context) {
        this(context, null);
    }

    public EmotionSearchWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionSearchWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * The presenter is cast to `BaseListPresenter` for the list state, so it must be an
     * `EmotionSearchPresenter` or another subclass of that type.
     */
    public final void initList() {
        searchResultList = new SearchResultList();
        adapter = new EmotionAdapter(getContext());

        presenter = new EmotionSearchPresenter(getContext(), searchResultList, this);

        new ListState.ListStateBuilder(getContext())
                .adapter(adapter)
                .view((BaseListPresenter) presenter)
                .refreshable(false)
                .autoLoad(true)
                .noMoreText("没有热门表情")
                .loadMoreEnabled(true)
                .loadMoreMode(1)
                .build();
        // The grid has four columns. Items of view type 54, 55 or `Integer.MAX_VALUE` span all
        // four columns, and every other item takes one cell.
        searchResultList.getListView().setSpanCount(4);
        searchResultList.getListView().setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 54
                        || adapter.getItemViewType(position) == Integer.MAX_VALUE
                        || adapter.getItemViewType(position) == 55) {
                    return 4;
                }
                return 1;
            }
        });

        // Changes the label for load state 5 only. Other states keep their defaults.
        binding.refreshList.getLoadView().setStateLabel(5, "网络出错，请检查网络");
    }

    /**
     * Registers with the event bus first, so the two `onEvent` handlers can receive events as soon
     * as the widget exists.
     */
    public final void initViews() {
        EventBus.register(this);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.emotion_search_layout, this, true);

        binding.sendIcon.setOnClickListener(this);
        binding.getRoot().setOnClickListener(this);
        binding.emptyIcon.setOnClickListener(this);
        // Opens the image picker for one image (no GIFs, returned as an activity result with
        // request code 513), but only when the context is an `Activity`. If storage permission is
        // denied, a dialog explains how to grant it.
        binding.sendButton.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View view) {
                PermissionHelper.with(EmotionSearchWidget.this.getContext()).
                        request(new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                if (getContext() instanceof Activity) {
                                    MediaSelection.clearSelected();
                                    Intent intent = new Intent(getContext(), SelectImageActivity.class);
                                    intent.putExtra("max_select_image_count", 1);
                                    intent.putExtra("intent_return_by_result", true);
                                    intent.putExtra("intent_no_need_gif", true);
                                    ((Activity) getContext()).startActivityForResult(intent, 513);
                                }
                            }

                            @Override
                            public void onDenied(boolean b) {
                                new DialogNormal.Builder(getContext())
                                        .setMessage("无法访问相册，请在手机设置中打开梦幻助手的相册权限")
                                        .setLeftButtonAction("我知道了", null)
                                        .build(true);
                            }
                        }, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        });

        binding.emptyIcon.setVisibility(INVISIBLE);
        // Keywords are capped at 10 characters, so pasted text is truncated.
        binding.inputEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(10)
        });
        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit starts a search, so typing "abc" searches "a", "ab" and
                // "abc". Clearing the box only hides the clear icon and does not search.
                if (!TextUtils.isEmpty(s.toString())) {
                    binding.emptyIcon.setVisibility(VISIBLE);
                    performSearch(s.toString());
                } else {
                    binding.emptyIcon.setVisibility(INVISIBLE);
                }
            }
        });

        initList();
    }

    public EmotionSearchListener listener;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            if (listener != null) listener.onCloseRequested();
        } else if (id == R.id.search_clear) {
            binding.inputEdit.setText("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchAlikeEmotionEvent event) {
        if (event == null) {
            return;
        }

        if (listener != null) listener.onSearchToggled(false);

        EmotionImageSelectBean bean = new EmotionImageSelectBean();
        bean.emotionUrl = event.emotionUrl;
        selectEmotionImage(bean);
    }

    /**
     * The listener must be non-null, because its mask view and emotion widget are read at once.
     * Taps on the mask close the panel only while the mask is visible.
     */
    public void setEmotionSearchListener(EmotionSearchListener listener) {
        this.listener = listener;
        this.closeView = listener.getMaskView();
        closeView.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (closeView.getVisibility() == VISIBLE) {
                    if (listener != null) listener.onCloseRequested();
                }
            }
        });

        this.emotionWidget = listener.getEmotionWidget();
        emotionWidget.setSearchEmotionClickListener(view -> listener.onSearchToggled(true));
    }

    /**
     * Clearing the text first means the watcher runs with an empty value, so no keyword search
     * starts before the presenter is told to clear.
     */
    private void getRecommendEmotion() {
        binding.inputEdit.setText("");
        presenter.onEmotionClear();
    }

    public final void selectEmotionImage(EmotionImageSelectBean bean) {
        presenter.onEmotionSelected(bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendSearchEmotionEvent event) {
        if (event == null) {
            return;
        }
        if (!StickerHelper2.isMinLevelReached(GameRoleHelper.getCurrentRoleOrEmpty().grade)) {
            ToastUtil.show(getContext(), "等级不满足30级，无法发送表情");
            return;
        }
        String content = StickerHelper.createStickerMsgContent(event.emotionId);
        if (listener != null) listener.onEmotionSent(content);
    }

    public final void performSearch(String keyword) {
        presenter.onEmotionText(keyword);
    }

    /**
     * Must be created after the binding is inflated, because its constructor passes the refresh
     * list's views to the base presenter and sets the empty label.
     */
    public class SearchResultList extends BaseListPresenter2 {

        public SearchResultList() {
            super(binding.refreshList.getListView(), binding.refreshList.getLoadView());

            binding.refreshList.getLoadView().setEmptyLabel("无搜索结果");
        }
    }

    /**
     * Implemented by the chat host. It supplies the mask and emotion panel views and receives
     * close requests, search toggles and the sticker content to send.
     */
    public interface EmotionSearchListener {
        void onEmotionSent(String stickerMsgContent);

        View getMaskView();

        void onCloseRequested();

        void onSearchToggled(boolean searchViewPending);

        EmotionWidget getEmotionWidget();
    }
}
