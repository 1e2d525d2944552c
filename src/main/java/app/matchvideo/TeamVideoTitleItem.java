/*
 * Shows a month header for a video list by reparsing the item's op_time from the "yyyy-MM-dd
 * HH:mm:ss" pattern and printing it as "yyyy/MM".
 */
package app.matchvideo;

import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import video.binding.TextViewBinding;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jalrotro.component.common.bean.video.MatchVideoItem;

public class TeamVideoTitleItem extends ItemViewHolder<TextViewBinding> {

    public TeamVideoTitleItem(ListState listState, TextViewBinding binding) {
        super(listState, binding);
    }

    @Override
    public void onBind(int index) {
        ListItem listItem = getItem(index);
        MatchVideoItem matchVideoItem = (MatchVideoItem) listItem.getData();
        // time starts as the raw op_time, so if parsing fails the header shows the unformatted
        // string rather than nothing.
        String time = matchVideoItem.op_time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = sdf.parse(matchVideoItem.op_time);
            // A second formatter is built because the first one's pattern only fits the input;
            // formatting with it would reproduce the full timestamp.
            sdf = new SimpleDateFormat("yyyy/MM");
            time = sdf.format(d);
        } catch (ParseException e) {
            // A parse failure is only logged, and execution continues to set the raw string.
            e.printStackTrace();
        }
        binding.textView.setText(time);
    }
}
