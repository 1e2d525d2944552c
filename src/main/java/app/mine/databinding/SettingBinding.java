/*
 * Binds the settings screen to sixteen view slots without any data expressions. mapBindings walks
 * the inflated tree into a sixteen-slot array, with the root LinearLayout in slot 0 and the
 * fifteen ids below in slots 1 to 15. The second constructor casts each slot to its widget type
 * and hands them to the base class, which keeps the root as chatRecordSettings. It then links root
 * and binding and calls invalidateAll, whose scheduled pass only resets the dirty flags.
 */
package app.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.mine.R;
import jalrotro.module.mine.widget.SettingMenuWidget;

public class SettingBinding extends SettingBindingBase {
    @Nullable
    public static final IncludedLayouts includedLayouts=null;
            @Nullable
            public static final SparseIntArray sViewIds;
            static {sViewIds=new SparseIntArray();
        sViewIds.put(R.id.title_bar,1);
        sViewIds.put(R.id.setting_select_role,2);
        sViewIds.put(R.id.setting_send_remind,3);
        sViewIds.put(R.id.setting_no_stranger_msg,4);
        sViewIds.put(R.id.setting_auto_play_video,5);
        sViewIds.put(R.id.setting_blocked_list,6);
        sViewIds.put(R.id.setting_clear_cache,7);
        sViewIds.put(R.id.setting_version_check,8);
        sViewIds.put(R.id.setting_feedback,9);
        sViewIds.put(R.id.qingdan1,10);
        sViewIds.put(R.id.qingdan2,11);
        sViewIds.put(R.id.qingdan3,12);
        sViewIds.put(R.id.setting_about,13);
        sViewIds.put(R.id.btn_setting_logout,14);
        sViewIds.put(R.id.tv_log,15);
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
public SettingBinding(@Nullable DataBindingComponent bindingComponent,@NonNull View root){
        this(bindingComponent,root, mapBindings(bindingComponent,root,16,includedLayouts,sViewIds));
        }
/**
 * Arguments follow the base class's alphabetical field order, not slot order. Slot 14
 * (btn_setting_logout) comes first and slot 0 second, then qingdan1 to qingdan3 from slots 10 to
 * 12 and settingAbout from slot 13. A view of another type under one of these ids fails here with
 * ClassCastException.
 */
public SettingBinding(DataBindingComponent bindingComponent,View root,Object[]bindings){super(bindingComponent,root,0,(RelativeLayout)bindings[14],(LinearLayout)bindings[0],(SettingMenuWidget)bindings[10],(SettingMenuWidget)bindings[11],(SettingMenuWidget)bindings[12],(SettingMenuWidget)bindings[13],(SettingMenuWidget)bindings[5],(SettingMenuWidget)bindings[6],(SettingMenuWidget)bindings[7],(SettingMenuWidget)bindings[9],(SettingMenuWidget)bindings[4],(SettingMenuWidget)bindings[2],(SettingMenuWidget)bindings[3],(SettingMenuWidget)bindings[8],(TitleBar)bindings[1],(TextView)bindings[15]);
        // chatRecordSettings holds slot 0, the root, so this clears the root's tag before
        // setRootTag stores the binding on it.
        this.chatRecordSettings.setTag(null);
        setRootTag(root);
        invalidateAll();
        }

}
