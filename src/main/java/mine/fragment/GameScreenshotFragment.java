/*
 * Shows the user's game screenshots in a four-column grid with full-width title rows, and lets the
 * user enter a selection mode to delete or post images. Selection state lives in the shared
 * MediaSelection pending list. The adapter is redrawn whenever the mode or the count changes, so
 * each cell rebinds with the current mode. onViewCreated looks up the views and creates the
 * presenter; attachView then builds the adapter and list state around the lazily created
 * ScreenshotListView. A delete goes through the presenter and returns in onResult, which runs the
 * stored follow-up action and reloads the first page.
 */
package mine.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import app.databinding.CoverActionBaseBinding;
import app.databinding.TitleOnlyBinding;
import app.ui.select.callback.ImageSelectCallback;
import app.image.picker.MediaSelection;
import app.image.preview.ImagePreviewer;
import image.picker.view.MediaItemBinder;
import app.list.ActionHost;
import app.list.BaseListPresenter2;
import app.list.ListItem;
import app.list.ListPresenter;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.list.view.LoadFooterAdapter;
import app.ui.dialog.StackUpDialog;
import app.ui.toast.ToastUtil;
import app.chat.util.GameRoleHelper;
import app.logging.AppLog;
import app.mine.bind.ListPresenterView;
import app.mine.bind.ListView2;
import mine.presenter.ScreenshotPresenter;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.image.bean.Media;
import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.component.common.widget.MHRefreshListWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.module.mine.R;
import jalrotro.module.mine.bean.GameImageBean;

public class GameScreenshotFragment extends Fragment implements ListPresenterView {
    public MHRefreshListWidget listWidget;
    public ScreenshotAdapter adapter;
    public RelativeLayout bottomLayout;
    public TextView selectedCountView;
    public TextView titleRightView;
    public ImageView deleteView;
    public ImageView shareView;

    public ImageSelectCallback selectionListener;
    public SelectionCallback callback;

    public ListView2 presenter;

    public ScreenshotListView listBaseView;

    /**
     * Set by deleteImages and run by onResult after a successful delete.
     */
    public Runnable pendingAction = null;
    /**
     * Passed to every image cell on bind and checked in toggleMediaSelection; changing it through
     * setSelectionMode redraws the whole adapter.
     */
    public boolean selectionMode = true;

    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void attachView(ListView2 presenter) {
        this.presenter = presenter;
        adapter = new ScreenshotAdapter(getContext());
        getListBaseView().getListView().setSpanCount(4);
        getListBaseView().getListView().setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Image cells take one column, every other row spans the whole grid.
                if (adapter.getItemViewType(position) == 41) {
                    return 1;
                } else {
                    return getListBaseView().getListView().getSpanCount();
                }
            }
        });
        // Joins the presenter and adapter with pull-to-refresh off and automatic load-more on.
        new ListState.ListStateBuilder(getContext())
                .view((BaseListPresenter) presenter)
                .adapter(adapter)
                .refreshable(false)
                .autoLoad(true)
                .loadMoreEnabled(true)
                .loadMoreMode(1).build();
    }

    public final void setSelectionListener(ImageSelectCallback listener) {
        this.selectionListener = listener;
    }

    private void onShareClicked(View view) {
        onPostClicked();
    }

    private void onDeleteConfirmed(List<String> imageUrls, View view) {
        // Passes resetSelection to deleteImages, so the selection is cleared only once the
        // presenter reports success through onResult.
        deleteImages(imageUrls, () -> resetSelection());
    }

    private void onDeleteClicked(View view) {
        // Only pending media with a non-empty extra field contribute a URL and the rest are
        // skipped; a selection of three where one has no extra deletes two.
        List<Media> selectedImages = MediaSelection.getPending();
        List<String> imageUrls = new ArrayList<>();
        for (Media media : selectedImages) {
            if (media.extra != null && !media.extra.isEmpty()) {
                imageUrls.add(media.extra);
            }
        }
        // An empty URL list shows a toast instead of the confirmation dialog.
        if (imageUrls.isEmpty()) {
            ToastUtil.show(getActivity(), "");
        } else {
            // The dialog has a single item, and clicking it starts the delete with the URLs
            // collected above.
            new StackUpDialog.Builder(getActivity())
                    .addItem("", v -> onDeleteConfirmed(imageUrls, v))
                    .setLayoutRes(R.layout.dialog_stackup_post)
                    .setThemeRes(R.style.VerticalDialogNoback)
                    .setItemLayoutRes(R.layout.dialog_stackup_item_gamescreen)
                    .resetCancel()
                    .buildAndShow(true);
        }
    }

    private void onSelectClicked(View view) {
        // The current mode is read from the title button's text. If it shows the cancel string,
        // selection is being left; any other text enters it.
        if (getString(R.string.cancel).equals(titleRightView.getText().toString())) {
            bottomLayout.setVisibility(View.INVISIBLE);
            titleRightView.setText(R.string.choose);
            setSelectionMode(false);
            // Leaving selection mode also drops every pending media, so nothing carries over to
            // the next selection.
            MediaSelection.clearPending();
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            // Entering selection mode resets the counter label to a fixed literal before any image
            // is picked.
            selectedCountView.setText("\u5df2\u9009\u4e2d0\u5f20\u622a\u56fe");
            titleRightView.setText(R.string.cancel);
            setSelectionMode(true);
        }
    }


    @Override
    public BaseListPresenter2 getListBaseView() {
        if (this.listBaseView == null) {
            this.listBaseView = new ScreenshotListView(this.listWidget.getListView(), this.listWidget.getLoadView());
        }

        return this.listBaseView;
    }

    public final void onPostClicked() {
        // The checks run in order. A current role level below 50 blocks posting, then an empty
        // pending selection shows a toast; for example, a level 49 role gets the level-limit
        // message even with images selected.
        if (GameRoleHelper.getCurrentRoleOrEmpty().getLevel() < 50) {
            ToastUtil.show(getActivity(), getString(R.string.dynamic_post_message_image_level_limit_tip));
        } else if (MediaSelection.getPending().isEmpty()) {
            ToastUtil.show(getActivity(), "");
        } else {
            // The pending selection is committed and the post screen opened only when both checks
            // pass.
            MediaSelection.commitPending();
            ARouter.getInstance()
                    .build("/social/dynamicmh/MessagePost")
                    .navigation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the pending count from MediaSelection on every resume, so the label, icons and
        // cells match it.
        updateSelectedCount(MediaSelection.getPendingCount());
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateSelectedCount(int imageCount) {
        // Both steps are guarded because the listener is set in onViewCreated and the adapter in
        // attachView, so either may still be null.
        if (selectionListener != null) {
            selectionListener.onCountChanged(imageCount);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void deleteImages(List<String> ids, Runnable action) {
        // Stores the follow-up before starting the request, so onResult can run it when the
        // presenter reports back.
        pendingAction = action;
        presenter.deleteImages(ids);
    }

    /**
     * 重置
     */
    private void resetSelection() {
        // Returns the screen to its non-selecting state: mode off, pending cleared, bottom bar
        // hidden, and the title button showing the choose label that onSelectClicked reads to
        // decide the next toggle.
        setSelectionMode(false);
        MediaSelection.clearPending();
        bottomLayout.setVisibility(View.INVISIBLE);
        titleRightView.setText(R.string.choose);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setSelectionMode(boolean enabled) {
        // Redraws every row because each image cell reads selectionMode when bound. Before
        // attachView the adapter is null and only the flag changes.
        this.selectionMode = enabled;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final boolean isPickEnabled() {
        // Always false, so toggleMediaSelection opens the previewer instead of adding to the
        // pending selection.
        return false;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_screenshot, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        AppLog.logDebugScoped("GameScreenshotFragment", "onViewCreated");
        listWidget = view.findViewById(R.id.recycler_view);
        bottomLayout = view.findViewById(R.id.bottom_rl);
        selectedCountView = view.findViewById(R.id.selected_count_tv);
        titleRightView = view.findViewById(R.id.tv_titlebar_right);
        deleteView = (ImageView) view.findViewById(R.id.delete_iv);
        shareView = (ImageView) view.findViewById(R.id.share_iv);
        // Only onCountChanged does work. It writes the count into the counter label and uses the
        // highlighted delete and share drawables for a count of one or more, and the plain ones
        // for zero.
        setSelectionListener(new ImageSelectCallback() {
            @Override
            public void onSelectionChanged() {
            }

            @Override
            public void onDirSelected(String dirPath) {

            }


            @Override
            public void onMediaSelected(List<Media> mediaList) {

            }

            @Override
            @SuppressLint("")
            public void onCountChanged(int count) {
                selectedCountView.setText(count + "");
                if (count > 0) {
                    deleteView.setImageResource(R.drawable.ic_blue_delete);
                    shareView.setImageResource(R.drawable.ic_blue_share);
                } else {
                    deleteView.setImageResource(R.drawable.ic_delete);
                    shareView.setImageResource(R.drawable.ic_zf);
                }
            }
        });
        view.findViewById(R.id.share_iv).setOnClickListener((View v) -> {
            onShareClicked(v);
        });
        view.findViewById(R.id.delete_iv).setOnClickListener((View v) -> {
            onDeleteClicked(v);
        });
        titleRightView.setOnClickListener((View v) -> {
            onSelectClicked(v);
        });
        // Lets ScreenshotListView hide the bottom bar when the list is empty and leave selection
        // mode when a load finishes.
        setCallback(new SelectionCallback() {
            @Override
            public void hideBottomLayout() {
                bottomLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSelectionModeChanged(boolean hasMore) {
                setSelectionMode(false);
            }
        });
        // The presenter is created after all views have been looked up.
        presenter = new ScreenshotPresenter(getContext(), this);
        listWidget.getLoadView().setEmptyLabelRes(R.string.loading_nodata_for_game_screenshot);
    }

    @Override
    public void onResult(boolean success, String message) {
        // On success the stored follow-up runs before the first page is reloaded, so the selection
        // is reset before the list refills. On failure only the presenter's message is shown.
        if (success) {
            ToastUtil.show(getContext(), "");
            Runnable action = this.pendingAction;
            if (action != null) {
                action.run();
            }
            this.presenter.loadFirstPage();
        } else {
            ToastUtil.show(getContext(), message);
        }

    }

    public class ScreenshotAdapter extends LoadFooterAdapter {
        public final Context context;

        public ScreenshotAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
            // View type 42 gets a title row and every other type gets an image cell.
            if (viewType == 42) {
                TitleOnlyBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.select_image_title_item, parent, false);
                return new TitleItemHolder(adapter, binding);
            } else {
                CoverActionBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.select_image_grid_item, parent, false);
                return new ImageItemHolder(adapter, binding);
            }
        }
    }

    /**
     * Passes list load events back to the fragment's bottom bar, title button and selection mode.
     */
    public class ScreenshotListView extends BaseListPresenter2 implements ListPresenter {
        public ScreenshotListView(PullToRefreshCustomRecyclerView refreshableList, ActionHost actionHost) {
            super(refreshableList, actionHost);
        }

        public void showEmptyState() {
            // Shows the empty page, then hides the bottom bar and the title button so selection
            // cannot be started on an empty list.
            refreshPage(3);
            if (callback != null) {
                callback.hideBottomLayout();
            }
            if (titleRightView != null) {
                titleRightView.setVisibility(View.GONE);
            }
        }

        public void onLoadFinished(boolean isHasMore) {
            // After a load the list is reloaded, selection mode is switched off through the
            // callback regardless of hasMore, and the title button is shown again.
            this.reload();
            if (callback != null) {
                callback.onSelectionModeChanged(isHasMore);
            }
            if (titleRightView != null) {
                titleRightView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static class TitleItemHolder extends ItemViewHolder<TitleOnlyBinding> {
        public TitleItemHolder(ListState adapter, TitleOnlyBinding binding) {
            super(adapter, binding);
        }

        @Override
        public void onBind(int position) {
            // The item's data is cast straight to String, so title rows must carry a String
            // payload.
            String title = (String) getItem(position).getData();
            binding.titleText.setText(title);
        }
    }

    /**
     * Shared by every image cell. Each bind clears and refills it in collectImages, so the list
     * returned there is this same object and changes on the next bind.
     */
    public final ArrayList<Media> selectedMedia = new ArrayList<>();

    public class ImageItemHolder extends ItemViewHolder<CoverActionBaseBinding> {
        public ImageItemHolder(ListState adapter, CoverActionBaseBinding binding) {
            super(adapter, binding);
        }

        /**
         * Reports the list first, then its size; the count is sent only for a non-null list.
         */
        private void notifySelectionChanged(ArrayList<Media> selectedList, Media targetMedia, int currentSize) {
            if (selectionListener != null) {
                selectionListener.onMediaSelected(selectedList);
            }

            if (selectedList != null) {
                if (selectionListener != null) {
                    selectionListener.onCountChanged(selectedList.size());
                }
            }
        }

        private void toggleMediaSelection(Media media) {
            // Taps do nothing outside selection mode. Inside it they preview the image at its
            // path, because isPickEnabled returns false.
            if (selectionMode) {
                if (isPickEnabled()) {
                    MediaSelection.addPending(media);
                    if (selectionListener != null)
                        selectionListener.onSelectionChanged();
                } else {
                    new ImagePreviewer(getContext()).show(media.path);
                }
            }
        }

        @Override
        public void onBind(int pos) {
            // Each bind collects all images again, so the cell knows its index among them for the
            // pager.
            GameImageBean data = (GameImageBean) getItem(pos).getData();
            Pair<Integer, ArrayList<Media>> images = collectImages(data);
            MediaItemBinder.bindMediaItem(binding.coverImage, binding.actionButton, binding.container, binding.labelText,
                    selectionMode, 0, 9, images.second, data.getMedia(), images.first, this::notifySelectionChanged,
                    this::toggleMediaSelection, (list, index) -> {
                        // Runs on tap and reads images.second at that point. That is the shared
                        // selectedMedia list, so it holds what the latest bind collected.
                        ArrayList<String> picImages = new ArrayList<>();
                        for (Media m : images.second) {
                            picImages.add(m.path);
                        }
                        ARouter.getInstance().build("/image/ImagePager")
                                .withInt("image_index", images.first)
                                .withStringArrayList("image_urls", picImages)
                                .navigation();
                    });
        }

        // Gathers every image in the list and the position of the given one among them.
        public final Pair<Integer, ArrayList<Media>> collectImages(GameImageBean current) {
            // index counts image items up to and including current and stops growing once current
            // is found. For rows title, A, B, title, C with current B: A makes index 0, B makes it
            // 1 and sets found, and C is collected but index stays 1. If current is absent the
            // result is the image count minus one, or -1 when there are no images.
            int index = -1;
            boolean found = false;
            GameScreenshotFragment.this.selectedMedia.clear();
            List<ListItem> allData = adapter.getItems();
            for (int i = 0; i < allData.size(); i++) {
                Object data = allData.get(i).getData();
                if (data instanceof GameImageBean) {
                    selectedMedia.add(((GameImageBean) data).getMedia());
                    if (!found) {
                        index += 1;
                    }
                    // The match is by reference, not by equals.
                    if (current == data) {
                        found = true;
                    }
                }
            }
            return new Pair<>(index, selectedMedia);
        }
    }

    /**
     * Implemented in onViewCreated and called by ScreenshotListView when the list is empty and
     * when a load finishes.
     */
    public interface SelectionCallback {
        void hideBottomLayout();

        void onSelectionModeChanged(boolean hasMore);
    }
}
