/*
 * Wraps MatchVideoItem.removeSelfFrom as an RxJava Function bound to the item given at
 * construction, returning whatever that method returns for each emitted list.
 */
package jalrotro.component.common.bean.video;

import java.util.ArrayList;

import io.reactivex.functions.Function;

/**
 * Drops the item itself from its recommendations.
 */
public class MatchSelfExcludeMapper implements Function<ArrayList<MatchVideoItem>, ArrayList<MatchVideoItem>> {
    public final MatchVideoItem self;

    public MatchSelfExcludeMapper(MatchVideoItem self) {
        this.self = self;
    }

    @Override
    public ArrayList<MatchVideoItem> apply(ArrayList<MatchVideoItem> items) {
        return self.removeSelfFrom(items);
    }
}
