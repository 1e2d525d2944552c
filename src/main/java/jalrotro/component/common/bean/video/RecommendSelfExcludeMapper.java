/*
 * Wraps self.removeSelfFrom as an RxJava Function. The raw ArrayList is passed through unchecked,
 * so checking element types is left to removeSelfFrom.
 */
package jalrotro.component.common.bean.video;

import java.util.ArrayList;

import io.reactivex.functions.Function;

/**
 * Drops the item itself from its recommendations (parsed from JSON, so the list comes untyped).
 */
public class RecommendSelfExcludeMapper implements Function<ArrayList, ArrayList<RecommendVideoItem>> {
    public final RecommendVideoItem self;

    public RecommendSelfExcludeMapper(RecommendVideoItem self) {
        this.self = self;
    }

    @Override
    public ArrayList<RecommendVideoItem> apply(ArrayList items) {
        return self.removeSelfFrom(items);
    }
}
