/*
 * Supplies the type table of an emotion list, pairing each view type with a layout and holder
 * class: 1 for plain emotion images, 54 for titles and 55 for selectable images.
 */
package app.chat.adapter;

import android.content.Context;

import app.list.view.LoadFooterAdapter;
import chat.holder.EmotionImageSelectHolder;
import chat.holder.EmotionSearchHolder;
import chat.holder.EmotionTitleHolder;

import jalrotro.module.social.R;

public class EmotionAdapter extends LoadFooterAdapter {

    public EmotionAdapter(Context context) {
        super(context);
    }

    @Override
    public Object[][] getTypeTable() {
        // 类型, 布局, ViewHolder
        return new Object[][]{
                {1, R.layout.item_emotion_image, EmotionSearchHolder.class},
                {54, R.layout.item_emotion_title, EmotionTitleHolder.class},
                {55, R.layout.item_emotion_image_select, EmotionImageSelectHolder.class},
        };
    }


}
