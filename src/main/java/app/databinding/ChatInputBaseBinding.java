/*
 * Abstract holder for the views of an input dialog; ChatInputBinding looks up all eight views and
 * passes them to the constructor, which stores each in a final field. The binding has no data of
 * its own, so the title, the edit field and the two button areas are reached only through these
 * fields.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Input dialog: a title text, an edit field, and left and right buttons with a divider between them.
 */
public abstract class ChatInputBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView inputText;

    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final FrameLayout leftLayout;

    @NonNull
    public final TextView leftText;

    @NonNull
    public final View divider;

    @NonNull
    public final FrameLayout rightLayout;

    @NonNull
    public final TextView rightText;

    /**
     * Parameter order must match the slots in ChatInputBinding, which casts slot 1 to inputText
     * and so on up to slot 8 for rightText; several parameters share a type, so a swapped pair
     * would still compile.
     */
    public ChatInputBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView inputText
            , EditText inputEdit
            , LinearLayout buttonLayout
            , FrameLayout leftLayout
            , TextView leftText
            , View divider
            , FrameLayout rightLayout
            , TextView rightText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputText = inputText;
        this.inputEdit = inputEdit;
        this.buttonLayout = buttonLayout;
        this.leftLayout = leftLayout;
        this.leftText = leftText;
        this.divider = divider;
        this.rightLayout = rightLayout;
        this.rightText = rightText;
    }
}
