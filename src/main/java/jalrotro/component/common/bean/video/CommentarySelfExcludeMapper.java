/*
 * Wraps self.removeSelfFrom as an RxJava Function, replacing each list a stream emits with what
 * that method returns for the item given at construction.
 */
package jalrotro.component.common.bean.video;

import java.util.ArrayList;

import io.reactivex.functions.Function;

/**
 * Drops the item itself from its recommendations.
 */
public class CommentarySelfExcludeMapper implements Function<ArrayList<CommentaryVideoItem>, ArrayList<CommentaryVideoItem>> {
    public final CommentaryVideoItem self;

    public CommentarySelfExcludeMapper(CommentaryVideoItem self) {
        this.self = self;
    }

    @Override
    public ArrayList<CommentaryVideoItem> apply(ArrayList<CommentaryVideoItem> items) {
        return self.removeSelfFrom(items);
    }
}
