/*
 * Builds the binding for the profile layout: a static table maps twenty-eight view ids to slots,
 * mapBindings fills a twenty-nine-slot array from the root view, and the constructor casts each
 * slot into the matching ProfileBaseBinding parameter and keeps slot 0 as the root RelativeLayout.
 * No variables or observable fields exist, so the only state is the dirty flag, which
 * invalidateAll sets and executeBindings clears.
 */
package social.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jalrotro.module.social.R;

public class ProfileBinding extends ProfileBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        // Null tells mapBindings there are no included layouts to resolve.
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Ids run from 1 to 28; slot 0 is left for the root view.
        viewIdMap.put(R.id.success_layout, 1);
        viewIdMap.put(R.id.title_bar, 2);
        viewIdMap.put(R.id.back, 3);
        viewIdMap.put(R.id.title_tv, 4);
        viewIdMap.put(R.id.setting_iv, 5);
        viewIdMap.put(R.id.action_layout, 6);
        // Slot numbers come from this table, not from the constructor's argument order: to_zone is
        // slot 7, but its view is the 27th argument.
        viewIdMap.put(R.id.to_zone, 7);
        viewIdMap.put(R.id.divider, 8);
        viewIdMap.put(R.id.to_share, 9);
        viewIdMap.put(R.id.cxmd_rank_iv, 10);
        viewIdMap.put(R.id.cxmd_mqtd_iv, 11);
        viewIdMap.put(R.id.flower_l, 12);
        viewIdMap.put(R.id.flower_r, 13);
        viewIdMap.put(R.id.cover_pager, 14);
        viewIdMap.put(R.id.flower_top, 15);
        viewIdMap.put(R.id.pageIndicatorView, 16);
        viewIdMap.put(R.id.nick, 17);
        viewIdMap.put(R.id.id, 18);
        viewIdMap.put(R.id.vote, 19);
        viewIdMap.put(R.id.rank, 20);
        viewIdMap.put(R.id.server, 21);
        viewIdMap.put(R.id.lbs_ll, 22);
        viewIdMap.put(R.id.lbs_tv, 23);
        viewIdMap.put(R.id.tags_layout, 24);
        viewIdMap.put(R.id.tags, 25);
        viewIdMap.put(R.id.match_tip_layout, 26);
        viewIdMap.put(R.id.match_tips, 27);
        viewIdMap.put(R.id.load_widget, 28);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public ProfileBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 29 is the twenty-eight mapped ids plus slot 0.
        this(bindingComponent,root, mapBindings(bindingComponent,root, 29,
                                                                                                                          includedLayouts, viewIdMap));
    }
    public ProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: title_tv maps to 4, so bindings[4] is cast to TextView and passed 25th, landing
        // in titleText; a wrong index here still compiles whenever the cast type matches.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.ImageView) bindings[3]
                , (androidx.viewpager.widget.ViewPager) bindings[14]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[10]
                , (jalrotro.component.common.widget.DividinglineView) bindings[8]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.TextView) bindings[18]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.TextView) bindings[23]
                , (jalrotro.component.common.widget.ListItemLoadWidget) bindings[28]
                , (android.widget.LinearLayout) bindings[26]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[17]
                , (com.rd.PageIndicatorView) bindings[16]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[21]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.RelativeLayout) bindings[1]
                , (com.google.android.flexbox.FlexboxLayout) bindings[25]
                , (android.widget.LinearLayout) bindings[24]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[19]
                );
        // The cast fails with ClassCastException if the layout's root element stops being a
        // RelativeLayout.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The root tag is set before invalidateAll, so the binding is attached to its view before
        // the first rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 1 replaces the all-ones initial value, so hasPendingBindings returns
                // true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change is reported as unhandled.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind; no view is updated here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
