/*
 * Binds the password input layout: a FrameLayout root kept as mboundView0, the ll_pwds row, six
 * TextViews tv_pwd0 to tv_pwd5 and the et_pwd EditText. mapBindings fills a nine-slot array, using
 * 0 for the root and 1 to 8 for the ids below. The second constructor casts the slots into the
 * base class fields, links the root to this binding and schedules a pass that only clears the
 * dirty flags.
 */
package app.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.module.mine.R;

public class PwdInputBinding extends PwdInputBindingBase {
	@Nullable
			public static final IncludedLayouts includedLayouts=null;
	@Nullable
			public static final SparseIntArray sViewIds;
	static {sViewIds=new SparseIntArray();
		sViewIds.put(R.id.ll_pwds,1);
		sViewIds.put(R.id.tv_pwd0,2);
		sViewIds.put(R.id.tv_pwd1,3);
		sViewIds.put(R.id.tv_pwd2,4);
		sViewIds.put(R.id.tv_pwd3,5);
		sViewIds.put(R.id.tv_pwd4,6);
		sViewIds.put(R.id.tv_pwd5,7);
		sViewIds.put(R.id.et_pwd,8);
	}
	// Non-zero while bindings are pending
	public long mDirtyFlags=-1L;
	@NonNull
			public final FrameLayout mboundView0;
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
	public PwdInputBinding(@Nullable DataBindingComponent bindingComponent,@NonNull View root){
		this(bindingComponent,root, mapBindings(bindingComponent,root,9,includedLayouts,sViewIds));
	}
	/**
	 * etPwd comes from slot 8 but is the first base parameter. The six TextViews follow in slot
	 * order, so tvPwdN always gets slot N+2; for example, tvPwd3 gets slot 5.
	 */
	public PwdInputBinding(DataBindingComponent bindingComponent,View root,Object[]bindings){super(bindingComponent,root,0,(EditText)bindings[8],(LinearLayout)bindings[1],(TextView)bindings[2],(TextView)bindings[3],(TextView)bindings[4],(TextView)bindings[5],(TextView)bindings[6],(TextView)bindings[7]);
		this.mboundView0=(FrameLayout)bindings[0];
this.mboundView0.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

}
