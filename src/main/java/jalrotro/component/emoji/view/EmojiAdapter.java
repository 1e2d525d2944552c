/*
 * Supplies one grid page of emoji images. Each position maps to an emoji number through
 * emojiNumber, which getItem and getView both use, and the last position is always the delete
 * button. Cells are plain ImageViews reused through convertView, and images load through Glide
 * from EmojiConfig's GIF URL.
 */
package jalrotro.component.emoji.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.emoji.EmojiConfig;
import app.util2.ScreenUtil;

import jalrotro.component.emoji.R;
import jalrotro.component.emoji.util.EmojiUtil;

/**
 * One page of the emoji grid: EmoticonView.EMOJI_PER_PAGE emoji from the given start, then the
 * delete button. Numbers 65 to 73 and 100 have no emoji and are skipped, as in EmoticonView's
 * click listener.
 */
public class EmojiAdapter extends BaseAdapter {

    private final Context context;
    private final int startIndex;

    public EmojiAdapter(Context context, int startIndex) {
        this.context = context;
        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        // One more cell than EMOJI_PER_PAGE, for the delete button at the last position.
        return EmoticonView.EMOJI_PER_PAGE + 1;
    }

    @Override
    public Object getItem(int position) {
        return emojiNumber(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The emoji number shown at the position, or -1 for the delete button and past the last emoji.
     */
    public int emojiNumber(int position) {
        if (position == EmoticonView.EMOJI_PER_PAGE) {
            return -1;
        }
        // Counts from startIndex, then shifts past the gaps: 64 stays 64 and 65 becomes 74. 91
        // becomes 100 and then 101, because the second check sees the value after the first shift.
        int emojiNum = startIndex + position;
        if (emojiNum > 64) {
            emojiNum += 9;
        }
        if (emojiNum > 99) {
            emojiNum += 1;
        }
        // Numbers beyond EmojiUtil.EMOJI_MAX_ID give -1, which getView draws as an empty cell.
        return emojiNum <= EmojiUtil.EMOJI_MAX_ID ? emojiNum : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only a new cell gets the 32dp size and FIT_CENTER.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            int size = ScreenUtil.dpToPx(32.0f);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        int emojiNum = emojiNumber(position);
        // Position is tested before the -1 check. emojiNumber also returns -1 here, so without
        // this order the delete cell would be blanked.
        if (position == EmoticonView.EMOJI_PER_PAGE) {
            imageView.setImageResource(R.drawable.emoji_delete);
        } else if (emojiNum < 0) {
            imageView.setImageDrawable(null);
        } else {
            Glide.with(context).load(EmojiConfig.getGifUrl(emojiNum)).into(imageView);
        }
        return imageView;
    }
}
