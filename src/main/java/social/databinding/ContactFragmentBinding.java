/*
 * Holds the four views of a contact picking page: two RecyclerViews for the full and recent lists,
 * a LetterIndexView, and a search area typed as a plain View. ContactFragmentBindingImpl finds
 * these views and passes them in; the fields are final afterwards.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the @-pick page: search entry, recent chats, the letter-indexed friend list and its index bar.
 */
public abstract class ContactFragmentBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView contactList;
    @NonNull
    public final jalrotro.component.common.widget.LetterIndexView letterIndexView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recentContactList;
    @NonNull
    public final android.view.View searchLayout;

    /**
     * contactList and recentContactList are both RecyclerViews, so a call that swaps them would
     * still compile.
     */
    public ContactFragmentBinding(Object bindingComponent, View root, int localFieldCount,
            androidx.recyclerview.widget.RecyclerView contactList,
            jalrotro.component.common.widget.LetterIndexView letterIndexView,
            androidx.recyclerview.widget.RecyclerView recentContactList,
            android.view.View searchLayout) {
        super(bindingComponent, root, localFieldCount);
        this.contactList = contactList;
        this.letterIndexView = letterIndexView;
        this.recentContactList = recentContactList;
        this.searchLayout = searchLayout;
    }
}
