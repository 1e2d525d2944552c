/*
 * Holds the views of a search screen: a search title bar, a Guideline for the constraint layout, a
 * label with four topic texts, and a MessageListWidget for results. The constructor stores each
 * view once in a final field. Filling the topic texts and running the search belong to the code
 * holding the binding.
 */
package social.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import jalrotro.component.common.widget.SearchTitleBar;
import jalrotro.module.social.dynamicmh.widget.MessageListWidget;

/**
 * Views of the zone search: the search bar, usual topics and the result list.
 */
public abstract class SearchTopicBaseBinding extends ViewDataBinding {
    /**
     * A Guideline only positions other views in the ConstraintLayout and draws nothing itself.
     */
    @NonNull
    public final Guideline guideLine;
    @NonNull
    public final SearchTitleBar searchTitleBar;
    @NonNull
    public final MessageListWidget searchZoneList;
    /**
     * First of four fixed topic texts, topc1 to topc4. They are separate fields rather than a
     * list, so adding a fifth means a new field and a new constructor argument.
     */
    @NonNull
    public final TextView topc1;
    @NonNull
    public final TextView topc2;
    @NonNull
    public final TextView topc3;
    @NonNull
    public final TextView topc4;
    @NonNull
    public final TextView usualTopic;

    public SearchTopicBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Guideline guideLine,
            SearchTitleBar searchTitleBar,
            MessageListWidget searchZoneList,
            TextView topc1,
            TextView topc2,
            TextView topc3,
            TextView topc4,
            TextView usualTopic) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideLine = guideLine;
        this.searchTitleBar = searchTitleBar;
        this.searchZoneList = searchZoneList;
        this.topc1 = topc1;
        this.topc2 = topc2;
        this.topc3 = topc3;
        this.topc4 = topc4;
        this.usualTopic = usualTopic;
    }
}
