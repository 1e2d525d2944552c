/*
 * Inflates two layouts from the common component through DataBindingUtil. It then uses reflection
 * on public fields to check that each binding field is the very same view found by id or by child
 * position. The first test also checks the generated class name, and that no bindings are pending
 * once the main looper has idled. The second test inflates into a parent, covering a layout whose
 * several top-level views all become children of that parent.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import jalrotro.component.common.R;

/**
 * The program's layouts inflate through DataBindingUtil into the binding class their module's
 * mapper names, with each view in its field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingLayoutTest {

    private static View field(ViewDataBinding binding, String name) throws Exception {
        // getField sees only public fields, so a missing or private name throws
        // NoSuchFieldException and fails the test. The cast fails if the field is not a View.
        return (View) binding.getClass().getField(name).get(binding);
    }

    @Test
    public void titleBarLayoutBindsItsViews() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.widget_titlebar_layout, null, false);
        assertNotNull(binding);
        assertEquals("app.databinding.TitleBarBinding2", binding.getClass().getName());
        View root = binding.getRoot();
        assertSame(root.findViewById(R.id.iv_titlebar_back_btn), field(binding, "ivTitlebarBackBtn"));
        assertSame(root.findViewById(R.id.tv_titlebar_title), field(binding, "tvTitlebarTitle"));
        assertSame(root.findViewById(R.id.tv_titlebar_act_text), field(binding, "tvTitlebarActText"));
        assertSame(root.findViewById(R.id.img_action_image_view), field(binding, "imgActionImageView"));
        assertSame(root.findViewById(R.id.bottom_line_view), field(binding, "bottomLineView"));
        assertNotNull(field(binding, "tvTitlebarTitle"));
        // Pending bindings are run from the main looper, so it is idled before hasPendingBindings
        // is expected to be false.
        ShadowLooper.idleMainLooper();
        assertFalse(binding.hasPendingBindings());
    }

    @Test
    public void layoutWithSeveralRootsBindsEachRoot() throws Exception {
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.widget_search_titlebar_layout, parent, true);
        assertNotNull(binding);
        // With attachToRoot true, each of the layout's top-level views is added directly to the
        // LinearLayout, three in all.
        assertEquals(3, parent.getChildCount());
        assertSame(parent.getChildAt(0), field(binding, "searchLabel"));
        assertSame(parent.getChildAt(1), field(binding, "container"));
        assertSame(parent.findViewById(R.id.et_keyword), field(binding, "keywordInput"));
        assertSame(parent.findViewById(R.id.fl_clear), field(binding, "clearButton"));
    }
}
