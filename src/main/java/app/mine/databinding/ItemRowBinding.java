/*
 * Binds the row item layout. mapBindings fills a five-slot array with the ConstraintLayout root in
 * slot 0 and title, description, right_icon and border_bottom in slots 1 to 4. The second
 * constructor passes slots 4, 2, 3 and 1 to the base class and keeps the root as mboundView0. It
 * then links the root to this binding and schedules a first pass that only resets the dirty flags.
 */
package app.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.widget.DividinglineView;
import jalrotro.module.mine.R;

public class ItemRowBinding extends ItemRowBindingBase {
    @Nullable
    public static final IncludedLayouts includedLayouts=null;
            @Nullable
            public static final SparseIntArray sViewIds;
            static {sViewIds=new SparseIntArray();
        sViewIds.put(R.id.title,1);
        sViewIds.put(R.id.description,2);
        sViewIds.put(R.id.right_icon,3);
        sViewIds.put(R.id.border_bottom,4);
        }
        // Non-zero while bindings are pending
        public long mDirtyFlags=-1L;
        @NonNull
        public final ConstraintLayout mboundView0;
@Override
public void executeBindings(){
        synchronized(this){
        this.mDirtyFlags=0;
        }
        }
@Override
public boolean setVariable(int variableId,@Nullable Object variable){return true ;}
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
/**
 * Reads the flags under the same lock that invalidateAll and executeBindings take. This way a
 * 64-bit value written on another thread is seen whole.
 */
@Override
public boolean hasPendingBindings(){synchronized(this){if(mDirtyFlags!=0){return true ;}
        }
        return false;
        }
public ItemRowBinding(@Nullable DataBindingComponent bindingComponent,@NonNull View root){
        this(bindingComponent,root, mapBindings(bindingComponent,root,5,includedLayouts,sViewIds));
        }
public ItemRowBinding(DataBindingComponent bindingComponent,View root,Object[]bindings){super(bindingComponent,root,0,(DividinglineView)bindings[4],(TextView)bindings[2],(ImageView)bindings[3],(TextView)bindings[1]);
        this.mboundView0=(ConstraintLayout)bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
        }

        }
