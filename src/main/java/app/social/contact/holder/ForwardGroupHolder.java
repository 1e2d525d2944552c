/*
 * Group header for the forward-select list: the shared group binding, with the subtitle removed.
 */
package app.social.contact.holder;

import android.view.View;

import app.databinding.DividerItemBaseBinding;
import app.list.ListState;

import jalrotro.module.social.contact.bean.ForwardSelectGroup;

public class ForwardGroupHolder extends AbstractGroupHolder<ForwardSelectGroup> {

    public ForwardGroupHolder(ListState adapter, DividerItemBaseBinding binding) {
        super(adapter, binding);
    }

    @Override
    public void onBind(int position) {
        // The subtitle is hidden after the parent bind, so the parent cannot make it visible
        // again.
        super.onBind(position);
        binding.subtitleText.setVisibility(View.GONE);
    }
}
