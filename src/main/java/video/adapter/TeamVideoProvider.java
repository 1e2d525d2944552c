/*
 * Declares the two row kinds of a LoadFooterAdapter list. Each table row pairs a view type number
 * with its layout and item class: type 1 for common video items and type 2 for title items.
 */
package video.adapter;

import android.content.Context;

import app.list.view.LoadFooterAdapter;
import app.matchvideo.TeamCommonVideoItem;
import app.matchvideo.TeamVideoTitleItem;

import jalrotro.module.video.R;

public class TeamVideoProvider extends LoadFooterAdapter {
    public TeamVideoProvider(Context ctx) {
        super(ctx);
    }

    @Override
    public Object[][] getTypeTable() {
        return new Object[][]{
                {1, R.layout.item_team_video_common, TeamCommonVideoItem.class},
                {2, R.layout.item_team_video_title, TeamVideoTitleItem.class}
        };
    }
}
