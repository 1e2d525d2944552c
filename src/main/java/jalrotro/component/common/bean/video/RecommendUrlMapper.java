/*
 * Wraps MatchVideoItem.setRecommendInfo as an RxJava Function, applying the URL and category fixed
 * at construction to every list a stream emits.
 */
package jalrotro.component.common.bean.video;

import java.util.ArrayList;

import io.reactivex.functions.Function;

/**
 * Stamps every item with the recommend list URL and the category it came from.
 */
public class RecommendUrlMapper implements Function<ArrayList<MatchVideoItem>, ArrayList<MatchVideoItem>> {
    public final String recommendUrl;
    public final String category;

    public RecommendUrlMapper(String recommendUrl, String category) {
        this.recommendUrl = recommendUrl;
        this.category = category;
    }

    @Override
    public ArrayList<MatchVideoItem> apply(ArrayList<MatchVideoItem> items) {
        return MatchVideoItem.setRecommendInfo(recommendUrl, category, items);
    }
}
