/*
 * Wraps CommentaryVideoItem.setRecommendInfo as an RxJava Function, so the URL and category fixed
 * at construction are applied to each list a stream emits, returning whatever setRecommendInfo
 * returns.
 */
package jalrotro.component.common.bean.video;

import java.util.ArrayList;

import io.reactivex.functions.Function;

/**
 * Stamps every item with the recommend list URL and the category it came from.
 */
public class CommentaryInfoMapper implements Function<ArrayList<CommentaryVideoItem>, ArrayList<CommentaryVideoItem>> {
    public final String recommendUrl;
    public final String category;

    public CommentaryInfoMapper(String recommendUrl, String category) {
        this.recommendUrl = recommendUrl;
        this.category = category;
    }

    @Override
    public ArrayList<CommentaryVideoItem> apply(ArrayList<CommentaryVideoItem> items) {
        return CommentaryVideoItem.setRecommendInfo(recommendUrl, category, items);
    }
}
