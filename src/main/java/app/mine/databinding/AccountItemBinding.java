/*
 * Binds the account item layout with no data expressions. The one-argument constructor lets
 * mapBindings walk the inflated view tree into a two-slot array. The second constructor passes
 * slot 0 as rootLayout and slot 1 as accountText to the base class, then links the root to this
 * binding. The dirty flags are the only mutable state, and executeBindings just clears them.
 */
package app.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.module.mine.R;

public class AccountItemBinding extends AccountItemBindingBase {
    @Nullable
    public static final IncludedLayouts includedLayouts=null;
            @Nullable
            public static final SparseIntArray sViewIds;
            static {sViewIds=new SparseIntArray();
        // tv_account takes slot 1 because slot 0 holds the layout root, which is why mapBindings
        // is asked for two slots.
        sViewIds.put(R.id.tv_account,1);
        }
        // Non-zero while bindings are pending
        public long mDirtyFlags=-1L;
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
@Override
public boolean hasPendingBindings(){synchronized(this){if(mDirtyFlags!=0){return true ;}
        }
        return false;
        }
public AccountItemBinding(@Nullable DataBindingComponent bindingComponent,@NonNull View root){
        this(bindingComponent,root, mapBindings(bindingComponent,root,2,includedLayouts,sViewIds));
        }
public AccountItemBinding(DataBindingComponent bindingComponent,View root,Object[]bindings){super(bindingComponent,root,0,(RelativeLayout)bindings[0],(TextView)bindings[1]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the starting all-ones value with a single dirty bit and schedules a pass. A new
        // binding therefore reports pending bindings until executeBindings has run once.
        invalidateAll();
        }

        }
