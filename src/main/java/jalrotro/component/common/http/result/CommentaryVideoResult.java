/*
 * Without SerializedName, Gson matches the keys succ and result by field name; result stays null
 * when it is absent.
 */
package jalrotro.component.common.http.result;

import java.util.ArrayList;

import jalrotro.component.common.bean.video.CommentaryVideoItem;

/**
 * Commentary videos: succ true when result holds them.
 */
public class CommentaryVideoResult {
    public boolean succ;
    public ArrayList<CommentaryVideoItem> result;
}
