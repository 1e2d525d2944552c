/*
 * Wraps a SingleViewBinding in the list's ItemViewHolder with the given list state and adds no
 * behaviour of its own.
 */
package app.base.common.list.holder;

import app.databinding.SingleViewBinding;
import app.list.ListState;
import app.list.view.ItemViewHolder;

/**
 * A blank spacer row (item_empty_space); it binds no data.
 */
public class EmptySpaceHolder extends ItemViewHolder<SingleViewBinding> {

    public EmptySpaceHolder(ListState state, SingleViewBinding binding) {
        super(state, binding);
    }
}
