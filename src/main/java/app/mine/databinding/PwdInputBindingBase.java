/*
 * Holds the password input's eight non-root views as final fields set once by the constructor.
 * tvPwd0 to tvPwd5 are separate fields rather than an array, so code that visits them by position
 * must name each one. llPwds and etPwd come from slots 1 and 8.
 */
package app.mine.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PwdInputBindingBase extends ViewDataBinding {
	@NonNull
			public final EditText etPwd;
	@NonNull
			public final LinearLayout llPwds;
	@NonNull
			public final TextView tvPwd0;
	@NonNull
			public final TextView tvPwd1;
	@NonNull
			public final TextView tvPwd2;
	@NonNull
			public final TextView tvPwd3;
	@NonNull
			public final TextView tvPwd4;
	@NonNull
			public final TextView tvPwd5;

	public PwdInputBindingBase(Object _bindingComponent,View _root,int _localFieldCount,EditText etPwd,LinearLayout llPwds,TextView tvPwd0,TextView tvPwd1,TextView tvPwd2,TextView tvPwd3,TextView tvPwd4,TextView tvPwd5){super(_bindingComponent,_root,_localFieldCount);this.etPwd=etPwd;this.llPwds=llPwds;this.tvPwd0=tvPwd0;this.tvPwd1=tvPwd1;this.tvPwd2=tvPwd2;this.tvPwd3=tvPwd3;this.tvPwd4=tvPwd4;this.tvPwd5=tvPwd5;}

	}
