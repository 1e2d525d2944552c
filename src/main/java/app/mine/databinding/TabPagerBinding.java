/*
 * Binds the tab pager screen. mapBindings fills a six-slot array with the RelativeLayout root in
 * slot 0 and rl_titlebar, title_pager_tabs, iv_titlebar_back_btn, iv_titlebar_right and
 * tab_content_pager in slots 1 to 5. The second constructor casts slots 3, 4, 1, 5 and 2 into the
 * base class fields and keeps the root as mboundView0. It then clears the root's tag, links the
 * root to this binding and schedules a pass that only resets the dirty flags.
 */
package app.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import jalrotro.component.common.widget.PagerSlidingTabStrip;
import jalrotro.module.mine.R;

public class TabPagerBinding extends TabPagerBindingBase {
	@Nullable
			public static final IncludedLayouts includedLayouts=null;
	@Nullable
			public static final SparseIntArray sViewIds;
	static {sViewIds=new SparseIntArray();
		sViewIds.put(R.id.rl_titlebar,1);
		sViewIds.put(R.id.title_pager_tabs,2);
		sViewIds.put(R.id.iv_titlebar_back_btn,3);
		sViewIds.put(R.id.iv_titlebar_right,4);
		sViewIds.put(R.id.tab_content_pager,5);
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
	/**
	 * Returns true for every id and stores nothing, so a caller that sets a variable here sees
	 * success with no effect on any view.
	 */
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
	public TabPagerBinding(@Nullable DataBindingComponent bindingComponent,@NonNull View root){
		this(bindingComponent,root, mapBindings(bindingComponent,root,6,includedLayouts,sViewIds));
	}
	public TabPagerBinding(DataBindingComponent bindingComponent,View root,Object[]bindings){super(bindingComponent,root,0,(ImageView)bindings[3],(ImageView)bindings[4],(FrameLayout)bindings[1],(ViewPager)bindings[5],(PagerSlidingTabStrip)bindings[2]);
		this.mboundView0=(RelativeLayout)bindings[0];
this.mboundView0.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

}
