/*
 * Holds the twenty-three views of a report form: title bar, the reported role's avatar, name and
 * info layout, four reason rows each with an icon, an extra-text field with its counter, a picture
 * area with a delete control, and the send button. A subclass finds the views in the inflated
 * layout and passes them to the constructor, which stores each once in a final field. Picking a
 * reason, updating the counter and enabling the button are not done here. Screen code drives all
 * of them through these fields.
 */
package social.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.component.common.widget.AvatarWidget;
import jalrotro.component.common.widget.TitleBar;

/**
 * Views of the report screen: the reported role, four reasons, the extra text and the send button.
 */
public abstract class ProfileEditBinding extends ViewDataBinding {
    /**
     * Counter text beside extraEt. Nothing in this class updates it when the text changes.
     */
    @NonNull
    public final TextView extraCount;
    @NonNull
    public final EditText extraEt;
    @NonNull
    public final FrameLayout extraFl;
    /**
     * Delete control for the picture shown in imageReport. Clearing the picture is done by the
     * code holding the binding.
     */
    @NonNull
    public final ImageView imageDelete;
    @NonNull
    public final RoundedImageView imageReport;
    @NonNull
    public final View line1;
    @NonNull
    public final View line2;
    /**
     * Icon of the first reason row. Each reasonNIv pairs with the reasonNRl of the same number,
     * and only callers keep the two matched.
     */
    @NonNull
    public final ImageView reason1Iv;
    @NonNull
    public final RelativeLayout reason1Rl;
    @NonNull
    public final ImageView reason2Iv;
    @NonNull
    public final RelativeLayout reason2Rl;
    @NonNull
    public final ImageView reason3Iv;
    @NonNull
    public final RelativeLayout reason3Rl;
    @NonNull
    public final ImageView reason4Iv;
    @NonNull
    public final RelativeLayout reason4Rl;
    @NonNull
    public final Button reportBtn;
    @NonNull
    public final RelativeLayout reportPictureLayout;
    @NonNull
    public final AvatarWidget reportedAvatarIv;
    @NonNull
    public final LinearLayout reportedInfoLl;
    @NonNull
    public final TextView reportedNameTv;
    @NonNull
    public final TextView selectReasonTip;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final LinearLayout upPicLl;

    /**
     * Arguments are sorted by field name rather than by screen position. Many slots share a type
     * (TextView, ImageView, RelativeLayout), so a subclass that swaps two of them still compiles
     * but binds the wrong view.
     */
    public ProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView extraCount,
            EditText extraEt,
            FrameLayout extraFl,
            ImageView imageDelete,
            RoundedImageView imageReport,
            View line1,
            View line2,
            ImageView reason1Iv,
            RelativeLayout reason1Rl,
            ImageView reason2Iv,
            RelativeLayout reason2Rl,
            ImageView reason3Iv,
            RelativeLayout reason3Rl,
            ImageView reason4Iv,
            RelativeLayout reason4Rl,
            Button reportBtn,
            RelativeLayout reportPictureLayout,
            AvatarWidget reportedAvatarIv,
            LinearLayout reportedInfoLl,
            TextView reportedNameTv,
            TextView selectReasonTip,
            TitleBar titleBar,
            LinearLayout upPicLl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.extraCount = extraCount;
        this.extraEt = extraEt;
        this.extraFl = extraFl;
        this.imageDelete = imageDelete;
        this.imageReport = imageReport;
        this.line1 = line1;
        this.line2 = line2;
        this.reason1Iv = reason1Iv;
        this.reason1Rl = reason1Rl;
        this.reason2Iv = reason2Iv;
        this.reason2Rl = reason2Rl;
        this.reason3Iv = reason3Iv;
        this.reason3Rl = reason3Rl;
        this.reason4Iv = reason4Iv;
        this.reason4Rl = reason4Rl;
        this.reportBtn = reportBtn;
        this.reportPictureLayout = reportPictureLayout;
        this.reportedAvatarIv = reportedAvatarIv;
        this.reportedInfoLl = reportedInfoLl;
        this.reportedNameTv = reportedNameTv;
        this.selectReasonTip = selectReasonTip;
        this.titleBar = titleBar;
        this.upPicLl = upPicLl;
    }
}
