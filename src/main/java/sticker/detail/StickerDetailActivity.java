/*
 * Shows one chat sticker at full size with its sender's name, and offers a report button. Every
 * value comes from the launching intent's extras and is read in onCreate. A report never leaves
 * this screen as a network call; it is only posted as an event on the app's EventBus, so it is
 * acted on by whoever subscribes to ReportStickerEvent.
 */
package sticker.detail;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.event.EventBus;

import jalrotro.component.common.activity.BaseLifeActivity;
import jalrotro.component.emoji.model.StickerHelper;
import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.EmojiBean;
import jalrotro.module.social.chat.widget.EmojiWidget;
import jalrotro.module.social.sticker.event.ReportStickerEvent;

/**
 * The detail page of a sticker sent in chat (extras fpid, its "id|fp", and the sender's server, roleId and
 * name): the sticker at full size once its review passed, who sent it, and a report of it to the sender's name.
 */
@Route(path = "/sticker/StickerDetail")
public class StickerDetailActivity extends BaseLifeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_detail);
        String fpid = getIntent().getStringExtra("fpid");
        String name = getIntent().getStringExtra("name");
        ((EmojiWidget) findViewById(R.id.sticker_image)).showEmojiBean(false, EmojiBean.parse(StickerHelper.createStickerMsgContent(fpid)));
        ((TextView) findViewById(R.id.sticker_from)).setText(name);
        // server and roleId are read from the intent again at click time, while name and fpid are
        // the locals captured in onCreate.
        findViewById(R.id.sticker_report).setOnClickListener(v -> EventBus.post(new ReportStickerEvent(
                getIntent().getStringExtra("server"), getIntent().getStringExtra("roleId"), name, fpid)));
    }
}
