/*
 * Holds one page of videos with total_num and cclubid; the field names match the answer's keys.
 */
package jalrotro.component.common.http.result;

import java.util.List;

import jalrotro.component.common.bean.video.MatchVideoItem;

/**
 * A page of a team's videos; cclubid is the team club they were asked for.
 */
public class LiveVideoResult {
    public List<MatchVideoItem> data;
    public int total_num;
    public String cclubid;
}
