/*
 * Abstract data-binding base that holds three view references for a subclass to supply: a rounded
 * avatar image and two text views. A concrete subclass must implement the ViewDataBinding methods.
 */
package social.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class AvatarBindingBase extends ViewDataBinding {

    @NonNull
    public final RoundedImageView avatar;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView timeText;

    /**
     * Arguments arrive in the order nameText, avatar, timeText, which is not the field order
     * above. A subclass must pass its views in this parameter order.
     */
    public AvatarBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                TextView nameText,
                                RoundedImageView avatar,
                                TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.avatar = avatar;
        this.timeText = timeText;
    }

}
