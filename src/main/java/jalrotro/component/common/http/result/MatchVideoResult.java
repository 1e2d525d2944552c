/*
 * Holds a match video reply in public fields named like the answer's keys; status true means data
 * carries the videos.
 */
package jalrotro.component.common.http.result;

import java.util.ArrayList;

import jalrotro.component.common.bean.video.MatchVideoItem;

/**
 * Match videos: status true when data holds them.
 */
public class MatchVideoResult {
    public boolean status;
    public ArrayList<MatchVideoItem> data;
}
