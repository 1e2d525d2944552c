/*
 * Binds the menu item layout to ten view references without any data expressions. mapBindings
 * fills a ten-slot array: the root goes in slot 0 and the nine ids below go in slots 1 to 9. The
 * second constructor casts the slots into the base class fields, keeps the root LinearLayout as
 * mboundView0, links the root to this binding and calls invalidateAll. The dirty flags are guarded
 * by the binding's own monitor.
 */
package app.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.widget.DividinglineView;
import com.makeramen.roundedimageview.RoundedImageView;
import jalrotro.module.mine.R;

public class ItemMenuBinding extends ItemMenuBindingBase {
	@Nullable
			public static final IncludedLayouts includedLayouts=null;
	@Nullable
			public static final SparseIntArray sViewIds;
	static {sViewIds=new SparseIntArray();
		sViewIds.put(R.id.title_icon,1);
		sViewIds.put(R.id.title,2);
		sViewIds.put(R.id.v_new_msg_tip,3);
		sViewIds.put(R.id.tip,4);
		sViewIds.put(R.id.tip_icon,5);
		sViewIds.put(R.id.right_icon,6);
		sViewIds.put(R.id.border_top,7);
		sViewIds.put(R.id.border_bottom,8);
		sViewIds.put(R.id.description,9);
	}
	// Non-zero while bindings are pending
	public long mDirtyFlags=-1L;
	@NonNull
			public final LinearLayout mboundView0;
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
	public ItemMenuBinding(@Nullable DataBindingComponent bindingComponent,@NonNull View root){
		this(bindingComponent,root, mapBindings(bindingComponent,root,10,includedLayouts,sViewIds));
	}
	/**
	 * The base constructor takes views in alphabetical field order, not slot order, so slot 8 is
	 * passed first as borderBottom and slot 3 last as vNewMsgTip. A new id needs both a slot in
	 * sViewIds and a matching parameter.
	 */
	public ItemMenuBinding(DataBindingComponent bindingComponent,View root,Object[]bindings){super(bindingComponent,root,0,(DividinglineView)bindings[8],(View)bindings[7],(TextView)bindings[9],(ImageView)bindings[6],(TextView)bindings[4],(RoundedImageView)bindings[5],(TextView)bindings[2],(ImageView)bindings[1],(View)bindings[3]);
		this.mboundView0=(LinearLayout)bindings[0];
this.mboundView0.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

}
