/*
 * Abstract data-binding base holding nine MediaPickerItemBinding instances rather than plain
 * views. A concrete subclass creates and passes them, and implements the ViewDataBinding methods.
 * The base adds no behaviour beyond keeping the nine references in final fields.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class NineItemBindingBase extends ViewDataBinding {

    @NonNull
    public final MediaPickerItemBinding itemOne;

    @NonNull
    public final MediaPickerItemBinding itemTwo;

    @NonNull
    public final MediaPickerItemBinding itemThree;

    @NonNull
    public final MediaPickerItemBinding itemFour;

    @NonNull
    public final MediaPickerItemBinding itemFive;

    @NonNull
    public final MediaPickerItemBinding itemSix;

    @NonNull
    public final MediaPickerItemBinding itemSeven;

    @NonNull
    public final MediaPickerItemBinding itemEight;

    @NonNull
    public final MediaPickerItemBinding itemNine;

    /**
     * Arguments fill itemOne through itemNine strictly in parameter order. Swapping two arguments
     * swaps which item a caller reaches through each field. Each value is stored as given, without
     * checks.
     */
    public NineItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                  MediaPickerItemBinding itemOne,
                                  MediaPickerItemBinding itemTwo,
                                  MediaPickerItemBinding itemThree,
                                  MediaPickerItemBinding itemFour,
                                  MediaPickerItemBinding itemFive,
                                  MediaPickerItemBinding itemSix,
                                  MediaPickerItemBinding itemSeven,
                                  MediaPickerItemBinding itemEight,
                                  MediaPickerItemBinding itemNine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.itemSix = itemSix;
        this.itemSeven = itemSeven;
        this.itemEight = itemEight;
        this.itemNine = itemNine;
    }

}
