/*
 * Keeps one TextView as the final field text, after passing the component, root and observable
 * field count to ViewDataBinding's constructor.
 */
package app.mine.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBindingBase extends ViewDataBinding {
	@NonNull
			public final TextView text;

	public SingleTextBindingBase(Object _bindingComponent,View _root,int _localFieldCount,TextView text){super(_bindingComponent,_root,_localFieldCount);this.text=text;}

	}
