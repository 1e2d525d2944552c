/*
 * Abstract base holding the two included UserRowBinding children, leftItem and rightItem, that a
 * pair layout's subclass passes in; it only stores them, while ChatRoomPairBinding forwards
 * invalidation, execution and lifecycle to them.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PairIncludeBaseBinding extends ViewDataBinding {

    @NonNull
    public final UserRowBinding leftItem;
    @NonNull
    public final UserRowBinding rightItem;

    public PairIncludeBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                  UserRowBinding leftItem,
                                  UserRowBinding rightItem) {
        super(bindingComponent, root, localFieldCount);
        this.leftItem = leftItem;
        this.rightItem = rightItem;
    }
}
