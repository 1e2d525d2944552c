/*
 * Gson model of a team-space response: a status flag, a total count, and a list of entries, each
 * with club summary fields and a nested json_data object. That object carries club details, a map
 * of members, and lists of club history, member history and match records. Boxed Integer and
 * Boolean fields stay null when a key is absent from the JSON, so absence can be told apart from 0
 * or false. Every nested class implements Serializable, because Java serialization of the top
 * object needs each reachable value to be serializable too.
 */
package jalrotro.component.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class TeamSpaceBean implements Serializable {

    @SerializedName("status")
    public Boolean status;
    @SerializedName("total_num")
    public Integer totalNum;
    /**
     * Each element is one club entry, decoded from the "data" array.
     */
    @SerializedName("data")
    public List<DataDTO> data;

    public static class DataDTO implements Serializable {

        @SerializedName("activity")
        public Integer activity;
        @SerializedName("club_name")
        public String clubName;
        @SerializedName("data_id")
        public String dataId;
        @SerializedName("host")
        public String host;
        @SerializedName("id")
        public Integer id;
        /**
         * Decoded from a nested JSON object, not a string; a string value under this key would
         * fail Gson parsing.
         */
        @SerializedName("json_data")
        public JsonDataDTO jsonData;
        @SerializedName("level")
        public String level;
        @SerializedName("op_time")
        public String opTime;
        @SerializedName("sub_tag")
        public String subTag;
        @SerializedName("tag")
        public String tag;

        public static class JsonDataDTO implements Serializable {

            @SerializedName("activity")
            public Integer activity;
            @SerializedName("club_icon")
            public String clubIcon;
            @SerializedName("club_id")
            public String clubId;
            @SerializedName("club_name")
            public String clubName;
            /**
             * Gson reads timestamps and counts as int, so each value must fit in 32 bits or
             * parsing fails.
             */
            @SerializedName("create_time")
            public Integer createTime;
            @SerializedName("fansnum")
            public Integer fansnum;
            @SerializedName("group")
            public String group;
            @SerializedName("hostname")
            public String hostname;
            @SerializedName("leader")
            public Integer leader;
            @SerializedName("leader_cguid")
            public String leaderCguid;
            @SerializedName("leader_name")
            public String leaderName;
            @SerializedName("member_cnt")
            public Integer memberCnt;
            /**
             * Keyed by the member object names in the JSON; Gson fills a HashMap because the field
             * declares that type.
             */
            @SerializedName("members")
            public HashMap<String, MemberBean> members;
            @SerializedName("purpose")
            public String purpose;
            @SerializedName("score")
            public Integer score;
            @SerializedName("valid")
            public Integer valid;
            @SerializedName("zone_uid")
            public String zoneUid;
            /**
             * Club history, member history and match records are each decoded from an array of
             * objects, with a content or detail string and an int time.
             */
            @SerializedName("club_history")
            public List<ClubHistoryDTO> clubHistory;
            @SerializedName("match_record")
            public List<MatchRecordDTO> matchRecord;
            @SerializedName("member_history")
            public List<MemberHistoryDTO> memberHistory;

            public static class MemberHistoryDTO implements Serializable {
                @SerializedName("content")
                public String content;
                @SerializedName("time")
                public Integer time;
            }

            public static class ClubHistoryDTO implements Serializable {

                @SerializedName("content")
                public String content;
                @SerializedName("time")
                public Integer time;
            }

            public static class MatchRecordDTO implements Serializable {

                @SerializedName("group")
                public String group;
                @SerializedName("name")
                public String name;
                @SerializedName("rank")
                public Integer rank;
                @SerializedName("saiji")
                public String saiji;
                @SerializedName("score")
                public Integer score;
                @SerializedName("time")
                public Integer time;
            }

            public static class MemberBean implements Serializable {

                @SerializedName("cguid")
                public String cguid;
                @SerializedName("grade")
                public Integer grade;
                @SerializedName("hostname")
                public String hostname;
                @SerializedName("icon")
                public Integer icon;
                @SerializedName("join_time")
                public Integer joinTime;
                @SerializedName("name")
                public String name;
                @SerializedName("nickname")
                public String nickname;
                @SerializedName("school")
                public String school;
                @SerializedName("sex")
                public String sex;
                @SerializedName("usernum")
                public Integer usernum;
                @SerializedName("zone_uid")
                public String zoneUid;
                /**
                 * A list of strings decoded from a JSON array.
                 */
                @SerializedName("pos")
                public List<String> pos;

                public GameRoleBean gameRoleBean;

                /**
                 * Per-member match entries, each with a name and school.
                 */
                @SerializedName("match")
                public List<MemberMatchDTO> match;

                public static class MemberMatchDTO implements Serializable {
                    @SerializedName("name")
                    public String name;
                    @SerializedName("school")
                    public String school;
                }
            }
        }
    }
}
