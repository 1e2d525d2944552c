/*
 * Shows the about screen: a title and the app's version name, read by DeviceUtil2 and filled into
 * the mine_about_version string.
 */
package jalrotro.module.mine.activity;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;

import app.mine.databinding.FragmentAboutBinding;
import app.util2.DeviceUtil2;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.mine.R;

/**
 * 关于：显示版本号。
 */
public class AboutActivity extends BaseBindingActivity<FragmentAboutBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_layout;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        // Tells ImmersionBar which view is the title bar, so that view is laid out below the
        // status bar.
        ImmersionBar.with(this).titleBar(R.id.title_bar).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleBar.setTitle(getString(R.string.mine_setting_about));
        binding.versionText.setText(getString(R.string.mine_about_version, DeviceUtil2.getVersionName(this)));
    }
}
