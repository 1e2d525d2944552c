/*
 * Builds a new list of the items whose isForbidden is false, in their original order; the input
 * list is left unchanged, and an empty input gives an empty result.
 */
package jalrotro.component.common.bean.video;

import java.util.ArrayList;

import io.reactivex.functions.Function;

/**
 * Keeps only the match videos that may be played (see MatchVideoItem.isForbidden).
 */
public class ForbiddenFilter implements Function<ArrayList<MatchVideoItem>, ArrayList<MatchVideoItem>> {
    /**
     * Holds no state, so one shared instance serves every stream.
     */
    public static final ForbiddenFilter INSTANCE = new ForbiddenFilter();

    @Override
    public ArrayList<MatchVideoItem> apply(ArrayList<MatchVideoItem> items) {
        ArrayList<MatchVideoItem> allowed = new ArrayList<>();
        for (MatchVideoItem item : items) {
            if (!item.isForbidden()) {
                allowed.add(item);
            }
        }
        return allowed;
    }
}
