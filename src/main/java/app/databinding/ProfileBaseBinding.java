/*
 * Holds the views of a profile layout as final public fields on a ViewDataBinding: a rounded
 * avatar, a name, a plain separator View, three RelativeLayout rows and three info texts. A
 * subclass looks the views up and passes them to the constructor. The constructor stores each one
 * after ViewDataBinding is set up on the root, and the references do not change afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ProfileBaseBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView avatarImage;
    @NonNull
    public final TextView nameText;
    /**
     * Typed as a plain View, so callers get only View methods without a cast.
     */
    @NonNull
    public final View separatorView;

    @NonNull
    public final RelativeLayout firstRow;
    @NonNull
    public final RelativeLayout secondRow;
    @NonNull
    public final RelativeLayout thirdRow;

    @NonNull
    public final TextView firstInfoText;
    @NonNull
    public final TextView secondInfoText;
    @NonNull
    public final TextView thirdInfoText;

    /**
     * Parameters of the same type, such as the three rows and the three info texts, can be swapped
     * without any type error, so the caller must pass them in this order.
     */
    public ProfileBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                                 , RoundedImageView avatarImage
                                 , TextView nameText
                                 , View separatorView
                                 , RelativeLayout firstRow
                                 , RelativeLayout secondRow
                                 , RelativeLayout thirdRow
                                 , TextView firstInfoText
                                 , TextView secondInfoText
                                 , TextView thirdInfoText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.separatorView = separatorView;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.firstInfoText = firstInfoText;
        this.secondInfoText = secondInfoText;
        this.thirdInfoText = thirdInfoText;
    }
}
