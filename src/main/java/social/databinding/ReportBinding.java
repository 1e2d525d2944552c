/*
 * Binds a report form: a title bar, the reported user's avatar and name, four reason rows each
 * with an image, two plain View lines, an extra-text frame with an edit field and a count, a
 * picture area with an image and a delete image, a reason tip, an upload row and a report button.
 * mapBindings walks the layout into 24 slots, and the first constructor forwards that array. The
 * second constructor gives 23 of the slots to ProfileEditBinding in that class's argument order
 * and keeps the LinearLayout root here. The only state is a dirty flag, which each bind pass sets
 * to zero.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.widget.AvatarWidget;
import jalrotro.component.common.widget.TitleBar;
import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.module.social.R;

public class ReportBinding extends ProfileEditBinding {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 marks the form as pending from creation; invalidateAll sets 1 and executeBindings sets 0,
     * each under the instance lock.
     */
    public long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.reported_info_ll, 2);
        sViewsWithIds.put(R.id.reported_avatar_iv, 3);
        sViewsWithIds.put(R.id.reported_name_tv, 4);
        sViewsWithIds.put(R.id.reason1_rl, 5);
        sViewsWithIds.put(R.id.reason1_iv, 6);
        sViewsWithIds.put(R.id.line1, 7);
        sViewsWithIds.put(R.id.reason2_rl, 8);
        sViewsWithIds.put(R.id.reason2_iv, 9);
        sViewsWithIds.put(R.id.line2, 10);
        sViewsWithIds.put(R.id.reason3_rl, 11);
        sViewsWithIds.put(R.id.reason3_iv, 12);
        sViewsWithIds.put(R.id.reason4_rl, 13);
        sViewsWithIds.put(R.id.reason4_iv, 14);
        sViewsWithIds.put(R.id.extra_fl, 15);
        sViewsWithIds.put(R.id.extra_et, 16);
        sViewsWithIds.put(R.id.extra_count, 17);
        sViewsWithIds.put(R.id.up_pic_ll, 18);
        sViewsWithIds.put(R.id.select_reason_tip, 19);
        sViewsWithIds.put(R.id.report_picture_layout, 20);
        sViewsWithIds.put(R.id.image_report, 21);
        sViewsWithIds.put(R.id.image_delete, 22);
        // The highest index is 23, so the array needs 24 slots, which is the count passed to
        // mapBindings below.
        sViewsWithIds.put(R.id.report_btn, 23);
    }

    public ReportBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes null includes, so only the 23 ids in the table and the tagged root get slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variableId and keeps nothing; no field here depends on a variable.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No view is updated here; clearing the flag is all that a bind pass does.
            this.mDirtyFlags = 0;
        }
    }

    public ReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base order: the extra-text group first (slots 17, 16, 15), then the
        // delete and picture images (22, 21), the lines (7, 10), each reason row as image then
        // layout (6, 5, 9, 8, 12, 11, 14, 13), then the button (23) and the rest; the two lines
        // are cast only to View.
        super(bindingComponent, root, 0, (TextView) bindings[17], (EditText) bindings[16], (FrameLayout) bindings[15], (ImageView) bindings[22], (RoundedImageView) bindings[21], (View) bindings[7], (View) bindings[10], (ImageView) bindings[6], (RelativeLayout) bindings[5], (ImageView) bindings[9], (RelativeLayout) bindings[8], (ImageView) bindings[12], (RelativeLayout) bindings[11], (ImageView) bindings[14], (RelativeLayout) bindings[13], (Button) bindings[23], (RelativeLayout) bindings[20], (AvatarWidget) bindings[3], (LinearLayout) bindings[2], (TextView) bindings[4], (TextView) bindings[19], (TitleBar) bindings[1], (LinearLayout) bindings[18]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Comes after every field is assigned, so a scheduled pass never sees an unset view.
        invalidateAll();
    }
}
