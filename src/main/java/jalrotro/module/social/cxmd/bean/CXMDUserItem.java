/*
 * A Gson-mapped user record holding up to five media/cover URL slots, ranking numbers, location
 * text and a list of label ids with counts. getCovers and getUserCoverUrl pick between each slot's
 * cover and media URL using UrlUtils.isValidUrl. getLabels turns label ids into display text
 * through the static tags map, which the static initializer fills when the class loads.
 * getLeaderboardType maps category to a board title. The class is Serializable, so a whole item,
 * including its Label list, can be passed as one object.
 */
package jalrotro.module.social.cxmd.bean;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.annotations.SerializedName;

import app.util2.UrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CXMDUserItem implements Serializable {

    /**
     * One label entry from the server: labelId is the key looked up in tags; count is not read
     * anywhere in this class.
     */
    public static class Label implements Serializable {
        @SerializedName("label_id")
        public int labelId;
        @SerializedName("count")
        public int count;
    }

    /**
     * The F_LABEL texts are stored in tags under ids 1 to 20 and the M_LABEL texts under ids 21 to
     * 40; these texts are what getLabels returns.
     */
    public static final String F_LABEL_1 = "可爱";
    public static final String F_LABEL_2 = "大眼睛";
    public static final String F_LABEL_3 = "呆萌";
    public static final String F_LABEL_4 = "身材娇小";
    public static final String F_LABEL_5 = "大长腿";
    public static final String F_LABEL_6 = "女王";
    public static final String F_LABEL_7 = "傲娇";
    public static final String F_LABEL_8 = "性感";
    public static final String F_LABEL_9 = "古典美人";
    public static final String F_LABEL_10 = "温柔";
    public static final String F_LABEL_11 = "素颜";
    public static final String F_LABEL_12 = "身材挺拔";
    public static final String F_LABEL_13 = "御姐";
    public static final String F_LABEL_14 = "小酒窝";
    public static final String F_LABEL_15 = "尖下巴";
    public static final String F_LABEL_16 = "野蛮女友";
    public static final String F_LABEL_17 = "甜美";
    public static final String F_LABEL_18 = "丰满";
    public static final String F_LABEL_19 = "小蛮腰";
    public static final String F_LABEL_20 = "圆滚滚";

    public static final String M_LABEL_1 = "眼镜";
    public static final String M_LABEL_2 = "国字脸";
    public static final String M_LABEL_3 = "小肥肉";
    public static final String M_LABEL_4 = "肌肉男";
    public static final String M_LABEL_5 = "强壮";
    public static final String M_LABEL_6 = "胖嘟嘟";
    public static final String M_LABEL_7 = "帅气";
    public static final String M_LABEL_8 = "翩翩君子";
    public static final String M_LABEL_9 = "彬彬有礼";
    public static final String M_LABEL_10 = "成熟稳重";
    public static final String M_LABEL_11 = "害羞";
    public static final String M_LABEL_12 = "瘦高";
    public static final String M_LABEL_13 = "呆呆哒";
    public static final String M_LABEL_14 = "厚脸皮";
    public static final String M_LABEL_15 = "暖男";
    public static final String M_LABEL_16 = "腹黑";
    public static final String M_LABEL_17 = "高冷";
    public static final String M_LABEL_18 = "霸道总裁";
    public static final String M_LABEL_19 = "邪魅狂狷";
    public static final String M_LABEL_20 = "低调";


    @SerializedName("uuid")
    public String uuid;
    @SerializedName("hostnum")
    public long hostnum;
    @SerializedName("grage")
    public int grage;
    @SerializedName("nick")
    public String nick;
    @SerializedName("vote")
    public int vote;
    @SerializedName("sex")
    public int sex;
    @SerializedName("category")
    public int category;
    /**
     * mediaN and coverN form slot N, for N from 1 to 5; getUserCoverUrl addresses the slots
     * zero-based through userCoverIndex.
     */
    @SerializedName("media1")
    public String media1;
    @SerializedName("cover1")
    public String cover1;
    @SerializedName("media2")
    public String media2;
    @SerializedName("cover2")
    public String cover2;
    @SerializedName("media3")
    public String media3;
    @SerializedName("cover3")
    public String cover3;
    @SerializedName("media4")
    public String media4;
    @SerializedName("cover4")
    public String cover4;
    @SerializedName("media5")
    public String media5;
    @SerializedName("cover5")
    public String cover5;
    @SerializedName("localrank")
    public int localrank;
    @SerializedName("rank")
    public int rank;
    @SerializedName("attendtime")
    public String attendtime;
    @SerializedName("uid")
    public String uid;
    @SerializedName("msg")
    public String msg;
    /**
     * Values 0 to 3 select slots 1 to 4; any other value, including negatives and numbers above 4,
     * falls through to slot 5.
     */
    @SerializedName("user_cover_index")
    public int userCoverIndex;
    @SerializedName("country")
    public String country;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    /**
     * Stays null when the JSON has no label key; getLabels checks for both null and empty.
     */
    @SerializedName("label")
    public List<Label> labels;

    /**
     * Has no SerializedName, so Gson maps it by its field name; it is set locally rather than read
     * from a known server key.
     */
    public boolean isMeAndTop;

    /**
     * Walks slots 1 to 5 in order, adding (cover, media) when the cover is a valid URL, else
     * (media, null) when the media is valid, else nothing. The list therefore holds 0 to 5 pairs,
     * and a pair's position need not match its slot. Example: only media1 and cover3 valid gives
     * [(media1, null), (cover3, media3)]. The second element of a cover pair is not checked and
     * may be null.
     */
    public List<Pair<String, String>> getCovers() {
        List<Pair<String, String>> resources = new ArrayList<>();
        if (UrlUtils.isValidUrl(cover1)) {
            resources.add(new Pair<>(cover1, media1));
        } else if (UrlUtils.isValidUrl(media1)) {
            resources.add(new Pair<>(media1, null));
        }

        if (UrlUtils.isValidUrl(cover2)) {
            resources.add(new Pair<>(cover2, media2));
        } else if (UrlUtils.isValidUrl(media2)) {
            resources.add(new Pair<>(media2, null));
        }

        if (UrlUtils.isValidUrl(cover3)) {
            resources.add(new Pair<>(cover3, media3));
        } else if (UrlUtils.isValidUrl(media3)) {
            resources.add(new Pair<>(media3, null));
        }

        if (UrlUtils.isValidUrl(cover4)) {
            resources.add(new Pair<>(cover4, media4));
        } else if (UrlUtils.isValidUrl(media4)) {
            resources.add(new Pair<>(media4, null));
        }

        if (UrlUtils.isValidUrl(cover5)) {
            resources.add(new Pair<>(cover5, media5));
        } else if (UrlUtils.isValidUrl(media5)) {
            resources.add(new Pair<>(media5, null));
        }
        return resources;
    }

    /**
     * Returns null, not an empty list, when labels is null or empty. Otherwise it keeps the server
     * order and duplicates, and drops ids with no entry in tags. Example: ids [2, 99, 21] give
     * [F_LABEL_2, M_LABEL_1], so the result can be an empty list.
     */
    public List<String> getLabels() {
        List<String> resources = null;
        if (this.labels != null && !this.labels.isEmpty()) {
            resources = new ArrayList<>();
            for (Label label : this.labels) {
                String tag = tags.get(label.labelId);
                if (!TextUtils.isEmpty(tag)) {
                    resources.add(tag);
                }
            }
        }
        return resources;
    }

    /**
     * Category 1 gives the first board title, 2 the second, and any other value, including 0 from
     * a missing field, the generic title.
     */
    public String getLeaderboardType() {
        String resource;
        if (this.category == 1) {
            resource = "男生榜";
        } else if (this.category == 2) {
            resource = "女生榜";
        } else {
            resource = "排名";
        }
        return resource;
    }

    /**
     * Returns the selected slot's cover if it is a valid URL, else that slot's media unchecked, so
     * the result may be null or invalid. Example: index 2 reads cover3, then media3.
     */
    public String getUserCoverUrl() {
        if (userCoverIndex == 0) {
            return UrlUtils.isValidUrl(cover1) ? cover1 : media1;
        } else if (userCoverIndex == 1) {
            return UrlUtils.isValidUrl(cover2) ? cover2 : media2;
        } else if (userCoverIndex == 2) {
            return UrlUtils.isValidUrl(cover3) ? cover3 : media3;
        } else if (userCoverIndex == 3) {
            return UrlUtils.isValidUrl(cover4) ? cover4 : media4;
        } else {
            return UrlUtils.isValidUrl(cover5) ? cover5 : media5;
        }
    }

    /**
     * Labels print through Label's inherited Object.toString, because Label does not override it.
     */
    @Override
    public String toString() {
        return "CXMDUserItem{" +
                "uuid='" + uuid + '\'' +
                ", hostnum=" + hostnum +
                ", grage=" + grage +
                ", nick='" + nick + '\'' +
                ", vote=" + vote +
                ", sex=" + sex +
                ", category=" + category +
                ", media1='" + media1 + '\'' +
                ", cover1='" + cover1 + '\'' +
                ", media2='" + media2 + '\'' +
                ", cover2='" + cover2 + '\'' +
                ", media3='" + media3 + '\'' +
                ", cover3='" + cover3 + '\'' +
                ", media4='" + media4 + '\'' +
                ", cover4='" + cover4 + '\'' +
                ", media5='" + media5 + '\'' +
                ", cover5='" + cover5 + '\'' +
                ", localrank=" + localrank +
                ", rank=" + rank +
                ", attendtime='" + attendtime + '\'' +
                ", uid='" + uid + '\'' +
                ", msg='" + msg + '\'' +
                ", userCoverIndex=" + userCoverIndex +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", labels=" + labels +
                ", isMeAndTop=" + isMeAndTop +
                '}';
    }

    /**
     * One static map shared by every instance, keyed by label id 1 to 40; it is public and not
     * final, so other code can replace or change it.
     */
    public static Map<Integer, String> tags = new HashMap<>();

    static {
        // Female texts take ids equal to their suffix (F_LABEL_7 gives 7); male texts take suffix
        // plus 20 (M_LABEL_7 gives 27).
        tags.put(1, F_LABEL_1);
        tags.put(2, F_LABEL_2);
        tags.put(3, F_LABEL_3);
        tags.put(4, F_LABEL_4);
        tags.put(5, F_LABEL_5);
        tags.put(6, F_LABEL_6);
        tags.put(7, F_LABEL_7);
        tags.put(8, F_LABEL_8);
        tags.put(9, F_LABEL_9);
        tags.put(10, F_LABEL_10);
        tags.put(11, F_LABEL_11);
        tags.put(12, F_LABEL_12);
        tags.put(13, F_LABEL_13);
        tags.put(14, F_LABEL_14);
        tags.put(15, F_LABEL_15);
        tags.put(16, F_LABEL_16);
        tags.put(17, F_LABEL_17);
        tags.put(18, F_LABEL_18);
        tags.put(19, F_LABEL_19);
        tags.put(20, F_LABEL_20);
        tags.put(21, M_LABEL_1);
        tags.put(22, M_LABEL_2);
        tags.put(23, M_LABEL_3);
        tags.put(24, M_LABEL_4);
        tags.put(25, M_LABEL_5);
        tags.put(26, M_LABEL_6);
        tags.put(27, M_LABEL_7);
        tags.put(28, M_LABEL_8);
        tags.put(29, M_LABEL_9);
        tags.put(30, M_LABEL_10);
        tags.put(31, M_LABEL_11);
        tags.put(32, M_LABEL_12);
        tags.put(33, M_LABEL_13);
        tags.put(34, M_LABEL_14);
        tags.put(35, M_LABEL_15);
        tags.put(36, M_LABEL_16);
        tags.put(37, M_LABEL_17);
        tags.put(38, M_LABEL_18);
        tags.put(39, M_LABEL_19);
        tags.put(40, M_LABEL_20);
    }
}
