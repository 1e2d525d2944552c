/*
 * Holds one poll, read either by Gson or by the JSONObject constructor, and keeps the per-option
 * counts and highlight flags in step as the user votes. updateVote records the user's choices and
 * raises the counts, then calls findSpecialOption and rebuilds the cached total. check validates a
 * poll and also runs findSpecialOption, so the flags are set before display. toJSONObject carries
 * counts and flags, while toJSONObject2 carries only the poll definition. Both, like getChoices,
 * return whatever JSON was built so far if a put throws.
 */
package jalrotro.component.common.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.logging.AppLog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoteBean implements Serializable {
    private static final String TAG = "VoteBean";

    @SerializedName("title")
    public String title ;

    @SerializedName("desc")
    public String desc ;

    /**
     * 1 means anonymous; isAnonymous treats any other value as named.
     */
    @SerializedName("anonymous")
    public int anonymous ;

    /**
     * Expected in the form yyyyMMddHHmmss, since isOverTime and getEndTime both parse it with that
     * pattern.
     */
    @SerializedName("end_time")
    public String endTime ;

    @SerializedName("select_lower_limit")
    public int minSelectedCount ;

    @SerializedName("select_limit")
    public int maxSelectedCount ;

    @SerializedName("vote_user_count")
    public int voteUserCount ;

    @SerializedName("choices")
    public List<VoteOptionBean> optionList ;

    @SerializedName("selected")
    public List<Integer> selectedIds ;

    private String msgId ;

    /**
     * Cached sum of the option counts, where zero means not yet computed; see getTotalCount.
     */
    private int totalCount ;

    public static final int VOTE_TYPE_RADIO = 1 ;
    public static final int VOTE_TYPE_CHECKBOX = 2 ;

    public VoteBean() {
        super();
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isAnonymous() {
        return anonymous == 1 ;
    }

    /**
     * Emits id, content and count for each option. If optionList is null, the exception is
     * swallowed and "[]" is returned.
     */
    public String getChoices() {
        JSONArray array = new JSONArray();
        try {
            for (VoteOptionBean bean : optionList) {
                JSONObject item = new JSONObject();
                item.put("id", bean.id);
                item.put("content", bean.content);
                item.put("count", bean.count);
                array.put(item);
            }
        } catch (Exception e) {
        }
        return array.toString();
    }

    /**
     * Parses endTime in the default time zone and compares epoch millis. A null or unparseable
     * endTime is logged and reported as not over.
     */
    public boolean isOverTime(long now) {
        long endTs;
        try {
            endTs = new SimpleDateFormat("yyyyMMddHHmmss").parse(endTime).getTime() ;
            return now > endTs;
        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
        }
        return false ;
    }

    /**
     * Reformats to yyyy-MM-dd HH:mm. On a parse failure the raw endTime, possibly null, is
     * returned unchanged.
     */
    public String getEndTime() {
        String timeStr ;
        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(endTime);
            timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date) ;
        } catch (Exception e) {
            timeStr = endTime ;
        }
        return timeStr;
    }

    /**
     * 1 单选
     * 2 多选
     */
    public int getType() {
        // A limit of 0 or 1 both give radio; only a limit of 2 or more allows several choices.
        return maxSelectedCount > 1 ? VOTE_TYPE_CHECKBOX : VOTE_TYPE_RADIO;
    }

    public boolean hasVote() {
        return selectedIds != null && selectedIds.size() > 0 ;
    }

    /**
     * The counts are raised on the passed beans, so the new total reflects them only when those
     * are the same instances held in optionList. Calling this twice raises the counts and
     * voteUserCount again.
     */
    public void updateVote(List<VoteOptionBean> selectedList) {
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        } else {
            selectedIds.clear();
        }

        for (VoteOptionBean bean : selectedList) {
            selectedIds.add(bean.id) ;
            bean.count ++ ;
        }

        // 获取特殊选项
        findSpecialOption();

        // Reset before summing so the cached total is rebuilt rather than added onto.
        totalCount = 0 ;
        for (VoteOptionBean bean : optionList) {
            totalCount += bean.count ;
        }

        voteUserCount ++ ;
    }

    /**
     * Once the user has voted, exactly the chosen options are flagged. Otherwise every option tied
     * for the highest count is flagged, so counts 3, 5, 5 flag the last two. If all counts are
     * zero, the flags are left as they were.
     */
    private void findSpecialOption() {
        int optionSize = optionList.size() ;
        if (hasVote()) {
            for (int i = 0; i < optionSize; i++) {
                VoteOptionBean bean = optionList.get(i);
                bean.special = selectedIds.contains(bean.id) ;
            }
        } else {
            int max = 0 ;
            for (int i = 0; i < optionSize; i++) {
                int count = optionList.get(i).count ;
                if (count >= max) {
                    max = count ;
                }
            }
            if (max > 0) {
                for (int i = 0; i < optionSize; i++) {
                    VoteOptionBean bean = optionList.get(i);
                    bean.special = bean.count == max;
                }
            }
        }
    }

    public int getTotalCount() {
        // A real total of zero is summed again on every call, because zero doubles as the
        // not-computed marker.
        if (totalCount == 0) {
            for (VoteOptionBean bean : optionList) {
                totalCount += bean.count ;
            }
        }
        return totalCount ;
    }

    public List<VoteOptionBean> getOptionBeans(int count) {
        // Clamps to the list size: with 5 options, 3 gives the first three and 8 gives all five.
        // The result is a view backed by optionList.
        int selectCount = count <= optionList.size() ? count : optionList.size() ;
        return optionList.subList(0, selectCount) ;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();

        try {
            json.put("title", title);
            json.put("desc", desc);
            json.put("anonymous", anonymous);
            json.put("end_time", endTime);
            json.put("select_lower_limit", minSelectedCount);
            json.put("select_limit", maxSelectedCount);
            json.put("vote_user_count", voteUserCount);

            JSONArray options = new JSONArray() ;
            for (VoteOptionBean option : optionList) {
                JSONObject optionJson = new JSONObject();
                optionJson.put("id", option.id);
                optionJson.put("content", option.content);
                optionJson.put("count", option.count);
                optionJson.put("special", option.special);

                options.put(optionJson);
            }

            json.put("choices", options);
        } catch (Exception e) {
        }

        return json;
    }

    /**
     * Only the poll definition: no vote_user_count, no counts and no special flags.
     */
    public JSONObject toJSONObject2() {
        JSONObject json = new JSONObject();

        try {
            json.put("title", title);
            json.put("desc", desc);
            json.put("anonymous", anonymous);
            json.put("end_time", endTime);
            json.put("select_lower_limit", minSelectedCount);
            json.put("select_limit", maxSelectedCount);

            JSONArray options = new JSONArray() ;
            for (VoteOptionBean option : optionList) {
                JSONObject optionJson = new JSONObject();
                optionJson.put("id", option.id);
                optionJson.put("content", option.content);

                options.put(optionJson);
            }

            json.put("choices", options);
        } catch (Exception e) {
        }

        return json;
    }

    public boolean check() {
        // toString builds the full JSON, so this log line also walks optionList.
        AppLog.logDebugScoped(TAG, "check >> " + this);

        if (TextUtils.isEmpty(title)) {
            return false;
        }

        if (optionList == null || optionList.size() == 0) {
            return false;
        }
        // Sets the highlight flags now, so a poll that passes check is ready to display.
        findSpecialOption();
        return true;
    }

    /**
     * Missing keys become "" or 0 through optString and optInt, and without choices optionList
     * stays null. selected and vote_user_count are not read here, so hasVote is false afterwards
     * and voteUserCount is 0.
     */
    public VoteBean(JSONObject json) {
        if (json != null) {
            title = json.optString("title");
            desc = json.optString("desc");
            anonymous = json.optInt("anonymous");
            endTime = json.optString("end_time");
            minSelectedCount = json.optInt("select_lower_limit");
            maxSelectedCount = json.optInt("select_limit");

            JSONArray optionArray = json.optJSONArray("choices");
            if (optionArray != null) {
                int size = optionArray.length() ;
                optionList = new ArrayList<>(size);
                for (int i = 0 ; i < size; i ++) {
                    JSONObject choice = optionArray.optJSONObject(i);
                    VoteOptionBean optionBean = new VoteOptionBean(choice.optInt("id"),
                            choice.optString("content"),
                            choice.optInt("count"));
                    optionList.add(optionBean);
                }
            }
        }
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
