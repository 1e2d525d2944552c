/*
 * Holds the add-item layout's three views as final fields. AddItemBinding fills them from its
 * mapBindings slots: tvText from slot 2 becomes text, and vAdd from slot 1 becomes addView.
 */
package app.mine.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * rootLayout is also the layout root. The subclass passes slot 0 here.
 */
public abstract class AddItemBindingBase extends ViewDataBinding {
	@NonNull
			public final LinearLayout rootLayout;
	@NonNull
			public final TextView text;
	@NonNull
			public final View addView;

	public AddItemBindingBase(Object _bindingComponent,View _root,int _localFieldCount,LinearLayout llRoot,TextView tvText,View vAdd){super(_bindingComponent,_root,_localFieldCount);this.rootLayout=llRoot;this.text=tvText;this.addView=vAdd;}

	}
