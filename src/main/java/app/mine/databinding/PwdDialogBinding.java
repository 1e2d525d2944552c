/*
 * Binds the password dialog layout. Its RelativeLayout root is kept as mboundView0, and its five
 * id-tagged children become base class fields. Construction runs in a fixed order: mapBindings
 * fills a six-slot array, the base constructor receives the children, the root's tag is cleared,
 * setRootTag links root and binding, and invalidateAll schedules a pass. Each pass only zeroes the
 * dirty flags.
 */
package app.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.widget.DividinglineView;
import jalrotro.module.mine.R;
import jalrotro.module.mine.widget.PasswordEditText;

public class PwdDialogBinding extends PwdDialogBindingBase {
    @Nullable
    public static final IncludedLayouts includedLayouts=null;
            @Nullable
            public static final SparseIntArray sViewIds;
            static {sViewIds=new SparseIntArray();
        sViewIds.put(R.id.iv_close,1);
        sViewIds.put(R.id.tv_title,2);
        sViewIds.put(R.id.v_pwd,3);
        sViewIds.put(R.id.v_divider,4);
        sViewIds.put(R.id.tv_auto_input,5);
        }
        // Non-zero while bindings are pending
        public long mDirtyFlags=-1L;
        @NonNull
        public final RelativeLayout mboundView0;
@Override
public void executeBindings(){
        synchronized(this){
        this.mDirtyFlags=0;
        }
        }
@Override
public boolean setVariable(int variableId,@Nullable Object variable){return true ;}
/**
 * Sets one dirty bit under the lock, then calls requestRebind after the lock is released.
 * Scheduling executeBindings therefore never happens while this binding's monitor is held.
 */
@Override
public void invalidateAll(){synchronized(this){
        mDirtyFlags=0x1L;
        }
        requestRebind();
        }
@Override
public boolean onFieldChange(int localFieldId,Object object,int fieldId){
        return false;
        }
@Override
public boolean hasPendingBindings(){synchronized(this){if(mDirtyFlags!=0){return true ;}
        }
        return false;
        }
public PwdDialogBinding(@Nullable DataBindingComponent bindingComponent,@NonNull View root){
        this(bindingComponent,root, mapBindings(bindingComponent,root,6,includedLayouts,sViewIds));
        }
/**
 * Slot 1 (iv_close) goes to closeIcon, slot 5 (tv_auto_input) to autoInputText, slot 2 to
 * titleText, slot 4 to divider and slot 3 (v_pwd) to passwordEdit.
 */
public PwdDialogBinding(DataBindingComponent bindingComponent,View root,Object[]bindings){super(bindingComponent,root,0,(ImageView)bindings[1],(TextView)bindings[5],(TextView)bindings[2],(DividinglineView)bindings[4],(PasswordEditText)bindings[3]);
        this.mboundView0=(RelativeLayout)bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
        }

        }
