/*
 * Abstract data-binding base holding five view references: two images, an edit field, a send text
 * view and an MHRefreshListWidget. A concrete subclass provides them through the constructor and
 * implements the ViewDataBinding methods.
 */
package social.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.MHRefreshListWidget;

public abstract class EditListBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView sendIcon;

    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final TextView sendButton;

    @NonNull
    public final MHRefreshListWidget refreshList;

    @NonNull
    public final ImageView emptyIcon;

    /**
     * Views must be passed in parameter order: sendIcon, inputEdit, sendButton, refreshList,
     * emptyIcon. Each is stored unchanged in its final field.
     */
    public EditListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView sendIcon,
                                  EditText inputEdit,
                                  TextView sendButton,
                                  MHRefreshListWidget refreshList,
                                  ImageView emptyIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sendIcon = sendIcon;
        this.inputEdit = inputEdit;
        this.sendButton = sendButton;
        this.refreshList = refreshList;
        this.emptyIcon = emptyIcon;
    }

}
