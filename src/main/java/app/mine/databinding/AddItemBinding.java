package app.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.module.mine.R;

/**
 * Binding for the add-item layout. Its root is exposed as rootLayout and not as a separate field.
 */
public class AddItemBinding extends AddItemBindingBase {
    @Nullable
    public static final IncludedLayouts includedLayouts=null;
            @Nullable
            public static final SparseIntArray sViewIds;
            static {sViewIds=new SparseIntArray();
        // IDs fill slots 1 and 2, and slot 0 holds the root.
        sViewIds.put(R.id.v_add,1);
        sViewIds.put(R.id.tv_text,2);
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
public AddItemBinding(@Nullable DataBindingComponent bindingComponent,@NonNull View root){
        // The count is 3, which is the root plus 2 IDs.
        this(bindingComponent,root, mapBindings(bindingComponent,root,3,includedLayouts,sViewIds));
        }
/**
 * The root from slot 0 becomes rootLayout, so no separate root field is needed.
 */
public AddItemBinding(DataBindingComponent bindingComponent,View root,Object[]bindings){super(bindingComponent,root,0,(LinearLayout)bindings[0],(TextView)bindings[2],(View)bindings[1]);
        // Clears the root's layout tag through rootLayout, since it is the same view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
        }

        }
