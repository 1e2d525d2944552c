/*
 * Subclasses IndexBar from indexlib without changing its behavior. Its three constructors pass
 * straight to the superclass, including the attribute set used for XML inflation.
 */
package jalrotro.module.mine.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

public class CusIndexBar extends IndexBar {

    public CusIndexBar(Context context) {
        super(context);
    }

    public CusIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
