/*
 * Holds the nine non-root views of the menu item as final fields, set once in the constructor. The
 * parameters run in alphabetical order by field name rather than by slot, so ItemMenuBinding maps
 * slot 8 to borderBottom, slot 7 to borderTop and so on. The root view is kept by the subclass,
 * not here.
 */
package app.mine.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.DividinglineView;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ItemMenuBindingBase extends ViewDataBinding {
	@NonNull
			public final DividinglineView borderBottom;
	@NonNull
			public final View borderTop;
	@NonNull
			public final TextView description;
	@NonNull
			public final ImageView rightIcon;
	@NonNull
			public final TextView tip;
	@NonNull
			public final RoundedImageView tipIcon;
	@NonNull
			public final TextView title;
	@NonNull
			public final ImageView titleIcon;
	@NonNull
			public final View vNewMsgTip;

	public ItemMenuBindingBase(Object _bindingComponent,View _root,int _localFieldCount,DividinglineView borderBottom,View borderTop,TextView description,ImageView rightIcon,TextView tip,RoundedImageView tipIcon,TextView title,ImageView titleIcon,View vNewMsgTip){super(_bindingComponent,_root,_localFieldCount);this.borderBottom=borderBottom;this.borderTop=borderTop;this.description=description;this.rightIcon=rightIcon;this.tip=tip;this.tipIcon=tipIcon;this.title=title;this.titleIcon=titleIcon;this.vNewMsgTip=vNewMsgTip;}

	}
