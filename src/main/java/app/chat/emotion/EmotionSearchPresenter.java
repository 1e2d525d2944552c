/*
 * Drives the emotion search list through three modes held in the static mode field: recommended
 * (hot) emotions, keyword search and search by a selected image. The view's callbacks
 * onEmotionSelected, onEmotionText and onEmotionClear set the mode and its input, then ask the
 * view to refresh. fetchPage reads those fields to pick a repository call and maps each page
 * through a result builder into a DataLoadedResult. dispatchItems turns the loaded items into
 * typed list rows, and start and stop reset the shared mode to hot emotions.
 */
package app.chat.emotion;

import android.content.Context;
import android.util.Pair;

import io.reactivex.Observable;

import app.chat.callback.EmotionSelectView;
import app.chat.callback.EmotionSelectCallback;
import app.chat.data.EmotionSearchRepository;
import app.list.ListItem;
import app.list.ListPresenter;
import app.list.ListUtils;
import app.list.view.ListPagePresenter;
import app.rx.SchedulerTransformers;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.http.result.EmotionSearchData;
import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.module.social.chat.bean.EmotionImageSelectBean;
import jalrotro.module.social.chat.bean.EmotionSearchTitleBean;

public class EmotionSearchPresenter extends ListPagePresenter implements EmotionSelectCallback {

    public EmotionSelectView searchView;// 搜索表情界面
    /**
     * Query for searchByKeyword, read only in mode 1; start, stop and onEmotionClear leave it
     * unchanged.
     */
    public String keyword = "";
    public static int mode = 0; // 0 -> refresh hot emotions, 1 -> search by keyword, 2->search by image
    /**
     * Image used by searchByImage in mode 2 and shown again by onSearchError; start and stop set
     * it back to null.
     */
    public EmotionImageSelectBean selectedEmotion = null;

    /**
     * Registers this presenter with the view so that the view's selection, text and clear
     * callbacks reach it.
     */
    public EmotionSearchPresenter(Context context, ListPresenter parent, EmotionSelectView view) {
        super(context, parent);
        this.searchView = view;
        searchView.setPresenter(this);
    }

    /**
     * Converts one page of image search results. A null list becomes empty, and the next page
     * number is page + 1, so a result for page 0 asks for page 1 next.
     */
    private BaseListPresenter.DataLoadedResult buildSearchResult(int page, boolean appending,
                                                                 Pair pair){
        List<Object> it = (List<Object>) pair.first;
        boolean hasNext = (boolean) pair.second;
        if(null == it){
            it = new ArrayList<>();
        }
        // On the first page, a list with exactly one entry gets the no-results empty text.
        if(page == 0){
            if(it.size() == 1){
                helper.setEmptyText("无搜索结果");
            }
        }
        return new BaseListPresenter.DataLoadedResult(it,appending,hasNext,page + 1);
    }

    /**
     * Error path for image search only: the empty text depends on whether the network is
     * connected, then the selected emotion is shown again with clear passed as false.
     */
    private void onSearchError(Throwable error){
        if(!ListUtils.isNetworkConnected(context)){
            helper.setEmptyText("网络出错，请检查网络");
        }else{
            helper.setEmptyText("没有搜索结果");
        }
        showSelectedEmotion(selectedEmotion, false);
    }

    private BaseListPresenter.DataLoadedResult buildHotEmotionResult(int page, boolean appending,
                                                                     Pair pair){
        List<Object> it = (List<Object>) pair.first;
        boolean hasNext = (boolean) pair.second;
        if(null == it){
            it = new ArrayList<>();
        }
        if(page == 0){
            if(it.size() == 1){
                helper.setEmptyText("无搜索结果");
                // In hot mode this second setEmptyText overrides the first, so an empty hot list
                // shows the no-hot-emotions text instead of the search text.
                if(mode == 0){
                    helper.setEmptyText("没有热门表情");
                }
            }
        }
        return new BaseListPresenter.DataLoadedResult(it,appending,hasNext,page + 1);
    }

    @Override
    public void dispatchItems(){
        // Rows are rebuilt from scratch on each dispatch, and items of any class other than the
        // three checked get no row.
        helper.clearItems();
        if(!items.isEmpty()){
            for(int i = 0; i < items.size(); i++){
                if(items.get(i) instanceof EmotionSearchTitleBean){
                    helper.addItem(new ListItem(54,items.get(i)));
                }
                if(items.get(i) instanceof EmotionSearchData){
                    helper.addItem(new ListItem(1,items.get(i)));
                }
                if(items.get(i) instanceof EmotionImageSelectBean){
                    helper.addItem(new ListItem(55,items.get(i)));
                }
            }
            // The load-more row uses Integer.MAX_VALUE as its type and carries the current item
            // count. It is added only when no footer is showing and shouldLoadMore allows it.
            if(!helper.isFooterVisible() && shouldLoadMore()){
                helper.addItem(new ListItem(Integer.MAX_VALUE, items.size()));
            }
            view.reload();
        }else{
            // With no items, no rows are built and reload is skipped in favour of refreshPage.
            view.refreshPage(3);
        }


    }

    @Override
    public void fetchPage(boolean appending,int page,long offset,int size){
        Observable<Pair<List<Object>, Boolean>> obs = null;
        // Mode picks the source. Modes 0 and 1 share the hot-emotion builder and the generic
        // ErrorConsumer, while mode 2 subscribes on its own with buildSearchResult and
        // onSearchError and returns early.
        switch (mode){
            case 0 : obs = EmotionSearchRepository.getInstance().fetchRecommended(page, size); break;
            case 1 : obs = EmotionSearchRepository.getInstance().searchByKeyword(keyword, page, size); break;
            case 2 : obs = EmotionSearchRepository.getInstance().searchByImage(selectedEmotion, page, size);
                    obs.compose(SchedulerTransformers.getIoTransformer())
                    .map(p -> buildSearchResult(page, appending, p))
                    .subscribe(new BaseListPresenter.ResultConsumer(), err -> onSearchError(err));
            return;
        }
        obs.compose(SchedulerTransformers.getIoTransformer())
                .map(p -> buildHotEmotionResult(page, appending, p))
                .subscribe(new BaseListPresenter.ResultConsumer(), new BaseListPresenter.ErrorConsumer(appending));
    }


    /**
     * Wraps the bean in a one-element list and feeds it straight to onDataLoaded as a
     * non-appending page-0 result, without going through the repository.
     */
    public final void showSelectedEmotion(EmotionImageSelectBean b, boolean clear){
        List<Object> data = new ArrayList<>();
        data.add(b);
        onDataLoaded(new BaseListPresenter.DataLoadedResult(data, false, clear, 0));
    }

    @Override
    public void onEmotionSelected(EmotionImageSelectBean data){
        // Mode and selectedEmotion are set before the refresh so that a fetch started by it reads
        // the image inputs; the emotion itself is shown first, with clear true.
        mode = 2;
        selectedEmotion = data;
        helper.setEmptyText("没有更多了");
        showSelectedEmotion(data, true);
        view.refreshPage(2);
        setLoading(false);
    }

    @Override
    public void onEmotionText(String q){
        // Unlike onEmotionSelected, nothing is shown before the refresh, and selectedEmotion is
        // kept even though mode 1 never reads it.
        mode = 1;
        keyword = q;
        helper.setEmptyText("没有更多了");
        view.refreshPage(2);
        setLoading(false);
    }

    @Override
    public void onEmotionClear(){
        mode = 0;
        view.refreshPage(2);
        helper.setEmptyText("没有更多了");
        setLoading(false);
    }

    /**
     * Starts on the hot emotions.
     */
    @Override
    public void start() {
        // Clears the image input as well, so a new panel does not start from an earlier selection.
        mode = 0;
        selectedEmotion = null;
        setLoading(false);
    }

    /**
     * The mode is shared by every instance, so the next panel opens on the hot emotions again.
     */
    @Override
    public void stop() {
        mode = 0;
        selectedEmotion = null;
    }

    @Override
    public int getPageSize(){
        return 100;
    }
}
