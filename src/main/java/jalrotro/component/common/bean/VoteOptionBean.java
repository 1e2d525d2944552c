/*
 * One poll choice, with its vote count and the highlight flag that VoteBean sets.
 */
package jalrotro.component.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class VoteOptionBean implements Serializable {
    public VoteOptionBean(int id, String content, int count) {
        this.id = id;
        this.content = content;
        this.count = count;
    }

    @SerializedName("id")
    public int id ;

    @SerializedName("content")
    public String content ;

    @SerializedName("vote_count")
    public int count ;

    public boolean special ;

    /**
     * Rounds count/total half-up to two places, so 1 of 3 gives 0.33. A total of 0 returns 1.
     */
    public double getPercent(int total) {
        if (total == 0) {
            return 1 ;
        }
        float percent = count * 1.0f / total ;
        BigDecimal decimal = new BigDecimal(percent);
        return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() ;
    }
}
