/*
 * Opens a titled screen for the current role's gem box: after the base setup it inflates the gem
 * box layout, finds its TitleBar and sets the gem box title string, with no other state, data or
 * listeners involved.
 */
package jalrotro.module.social.dynamicmh.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import jalrotro.component.common.activity.BaseLifeActivity;
import jalrotro.component.common.widget.TitleBar;
import jalrotro.module.social.R;

/**
 * The gem box of the current role, opened from the zone header.
 */
public class GemBoxActivity extends BaseLifeActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gem_box_layout);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.dynamic_zone_gem_box_title));
    }
}
