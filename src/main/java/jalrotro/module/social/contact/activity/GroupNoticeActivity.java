/*
 * Shows the text from the "notice" extra under a fixed title. The time text and the load widget
 * are hidden because nothing is fetched.
 */
package jalrotro.module.social.contact.activity;

import android.os.Bundle;
import android.view.View;

import app.databinding.TitleNoticeBinding;
import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.module.social.R;

/**
 * A chat room's notice (extra "notice"); extra "type" is 2 for a channel room, 3 for a city room.
 */
public class GroupNoticeActivity extends BaseBindingActivity<TitleNoticeBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_notice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String notice = getIntent().getStringExtra("notice");
        binding.titleBar.setTitle("群公告");
        binding.timeText.setVisibility(View.GONE);
        // A missing extra leaves notice null, which TextView shows as empty text.
        binding.noticeText.setText(notice);
        binding.loadWidget.setVisibility(View.GONE);
    }
}
