/*
 * Describes one game role as it arrives from the server. It is filled in one of two ways: by Gson
 * through the @SerializedName keys and their alternates, or by hand through parseJsonToBean or
 * parseJsonToBeanForZone. parseJsonToBean passes any nested xyqRole object to parseXyqRole, which
 * overwrites top-level values and can change global state. Getters derive values lazily: the
 * avatar URL from photo and avatar, the helper level from the extra JSON, the token from
 * XyqTokenDao, and GM or system status from reserved ids. toString writes JSON that
 * parseJsonToBean can read back, including a nested xyqRole.
 */
package jalrotro.component.common.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.config.ApiHosts;
import app.database.dao.XyqTokenDao;
import app.profile.AvatarSource;
import app.profile.ImageCheckState;
import app.chat.util.MessageUtil;
import app.image.AvatarLoader;
import app.chat.util.GameRoleHelper;
import app.storage.KvStore;
import app.util2.NumberUtil;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotro.component.common.R;

public class GameRoleBean implements AvatarSource, Cloneable, ImageCheckState, Serializable {

    /**
     * Gson accepts any of the three keys. If several appear in one object, the one read last wins.
     */
    @SerializedName(value = "created_time", alternate = {"visit_time", "vote_time"}) public long createTime;
    @SerializedName("gameId") public int gameId;
    @SerializedName(value = "roleId", alternate = "character_id") public String roleId;
    @SerializedName("cguid") public String cguid;    // for xyqRole
    @SerializedName("amity") public int amity;
    @SerializedName("loginState") public String loginState;
    @SerializedName("race") public String race;
    @SerializedName("sex") public String sex;
    @SerializedName("face") public int face;
    @SerializedName("photo") public String photo;
    @SerializedName(value = "avatar", alternate = "icon") public String avatar;
    @SerializedName("grade") public String grade;
    @SerializedName(value = "roleName", alternate = {"name", "nickname"}) public String roleName;
    @SerializedName("school") public String school;
    @SerializedName("initSource") public String initSource;
    /**
     * Gson fills tpuid from "tpuid", "uid" or "black_uid", while both manual parsers read only
     * "uid".
     */
    @SerializedName(value = "tpuid", alternate = {"uid", "black_uid"}) public String tpuid;
    @SerializedName("dreamId") public String dreamId;
    @SerializedName(value = "server", alternate = "server_id") public String server;
    @SerializedName("serverName") public String serverName;
    @SerializedName("decorate") public String decorate;
    @SerializedName("special_id") public String specialId;
    @SerializedName("extra") public String extra;
    @SerializedName("isAppUser") public boolean isAppUser;

    @SerializedName("user_type") public int userType;
    @SerializedName("userId") public int userId;
    @SerializedName("votes") public int likedNum;
    @SerializedName("following_num") public int followNum;
    @SerializedName("follower_num") public int fansNum;
    @SerializedName("sign") public String sign;
    @SerializedName("selfSign") public SelfSign selfSign;
    @SerializedName("relation") public int relation;
    @SerializedName("orgId") public String orgId;
    @SerializedName("orgName") public String orgName;
    @SerializedName("orgLevel") public String orgLevel;
    @SerializedName("avatar_image") public String avatarImg;
    /**
     * transient, so both Gson and Java serialization skip it, and it comes back false after either
     * round trip.
     */
    public transient boolean isChosen;
    @SerializedName("online") public int online;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    @SerializedName("group") public int group;
    @SerializedName("groupName1") public String groupName1;
    @SerializedName("groupName2") public String groupName2;
    @SerializedName("groupName3") public String groupName3;
    @SerializedName("groupName4") public String groupName4;

    /**
     * imageCheckTokenUrl and imageCheckOk back the ImageCheckState methods. Nothing in this class
     * sets imageCheckOk back to false once it is true.
     */
    private String imageCheckTokenUrl;
    private boolean imageCheckOk;

    /**
     * Cache filled lazily by getHelperLevel from extra, or set directly through setHelperLevel.
     */
    private String helperLevel;
    @SerializedName("voted") public int isVoted;
    @SerializedName("black_list") public int isBlacked;
    @SerializedName("following") public int isFollowed;
    /**
     * fromType and binding have no annotation, so Gson maps them by their field names. Only
     * parseJsonToBean and toString handle binding by hand.
     */
    public int fromType = 0;
    /**
     * May be empty after parsing, so read it through getXyqToken, which falls back to the stored
     * token for cguid.
     */
    @SerializedName("xyqToken") private String xyqToken;
    @SerializedName("voiceKey") public String voiceKey;
    public int binding;

    // photo id takes precedence; the numeric avatar is only used when photo holds none
    private int getAvatarId() {
        // Example: photo "12" gives resolveAvatarId(12). An empty or non-numeric photo yields 0
        // with the default passed here, so the int form of avatar goes through fallbackAvatarId
        // first.
        int photoId = NumberUtil.toInt(photo, 0);
        return AvatarLoader.resolveAvatarId(photoId == 0 ? AvatarLoader.fallbackAvatarId(NumberUtil.toInt(avatar, 0)) : photoId);
    }

    /**
     * Reads flat keys with optString and optInt, so missing keys become "" or 0 rather than null.
     * The nested xyqRole then overrides dreamId, server, roleId, roleName and avatar. Example:
     * top-level server "1" with xyqRole server "2" ends as "2". If xyqRole exists but lacks
     * server, the result is "". Returns null only for null input.
     */
    public static GameRoleBean parseJsonToBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        GameRoleBean gameRoleBean = new GameRoleBean();
        gameRoleBean.tpuid = jsonObject.optString("uid");
        gameRoleBean.dreamId = jsonObject.optString("dreamId");
        gameRoleBean.roleId = jsonObject.optString("roleId");
        gameRoleBean.roleName = jsonObject.optString("name");
        gameRoleBean.avatar = jsonObject.optString("avatar");
        gameRoleBean.avatarImg = jsonObject.optString("avatar_image");
        gameRoleBean.userType = jsonObject.optInt("user_type");
        gameRoleBean.likedNum = jsonObject.optInt("votes");
        gameRoleBean.followNum = jsonObject.optInt("following_num");
        gameRoleBean.fansNum = jsonObject.optInt("follower_num");
        gameRoleBean.server = jsonObject.optString("server");
        gameRoleBean.userId = jsonObject.optInt("userId");
        gameRoleBean.binding = jsonObject.optInt("binding");
        gameRoleBean.decorate = jsonObject.optString("decorate");
        gameRoleBean.specialId = jsonObject.optString("special_id");
        JSONObject xyqRole = jsonObject.optJSONObject("xyqRole");
        // Passing false means the city chat block list is not reloaded, and the existing
        // blocked roles are kept.
        parseXyqRole(gameRoleBean, xyqRole, false);
        return gameRoleBean;
    }

    /**
     * Zone variant: it reads character_id and server_id instead of roleId and server. It adds
     * voted, black_list, following and extra, skips binding, and never parses xyqRole, so it
     * leaves the block list and the stored account untouched.
     */
    public static GameRoleBean parseJsonToBeanForZone(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        GameRoleBean gameRoleBean = new GameRoleBean();
        gameRoleBean.dreamId = jsonObject.optString("dreamId");
        gameRoleBean.followNum = jsonObject.optInt("following_num");
        gameRoleBean.likedNum = jsonObject.optInt("votes");

        gameRoleBean.roleId = jsonObject.optString("character_id");
        gameRoleBean.roleName = jsonObject.optString("name");

        gameRoleBean.fansNum = jsonObject.optInt("follower_num");
        gameRoleBean.server = jsonObject.optString("server_id");
        gameRoleBean.avatar = jsonObject.optString("avatar");
        gameRoleBean.avatarImg = jsonObject.optString("avatar_image");

        gameRoleBean.userType = jsonObject.optInt("user_type");
        gameRoleBean.isVoted = jsonObject.optInt("voted");
        gameRoleBean.isBlacked = jsonObject.optInt("black_list");
        gameRoleBean.isFollowed = jsonObject.optInt("following");
        gameRoleBean.userId = jsonObject.optInt("userId");
        gameRoleBean.tpuid = jsonObject.optString("uid");
        gameRoleBean.decorate = jsonObject.optString("decorate");
        gameRoleBean.specialId = jsonObject.optString("special_id");
        gameRoleBean.extra = jsonObject.optString("extra");
        return gameRoleBean;
    }

    /**
     * Does nothing when xyqRole is null. Otherwise it has side effects beyond the bean: it may reset
     * the global blocked-role list and may store the login account.
     */
    public static void parseXyqRole(GameRoleBean gameRoleBean, JSONObject xyqRole, boolean readRoleList) {
        if (xyqRole != null) {
            // Every key is read with optString or optInt, so a key missing from xyqRole overwrites
            // the earlier value with "" or 0. icon lands in avatar.
            gameRoleBean.dreamId = xyqRole.optString("dreamId");
            gameRoleBean.server = xyqRole.optString("server");
            gameRoleBean.loginState = xyqRole.optString("loginState");
            gameRoleBean.race = xyqRole.optString("race");
            gameRoleBean.roleId = xyqRole.optString("roleId");
            gameRoleBean.sex = xyqRole.optString("sex");
            gameRoleBean.photo = xyqRole.optString("photo");
            gameRoleBean.avatar = xyqRole.optString("icon");
            gameRoleBean.cguid = xyqRole.optString("cguid");
            gameRoleBean.roleName = xyqRole.optString("name");
            gameRoleBean.face = xyqRole.optInt("face");
            gameRoleBean.grade = xyqRole.optString("grade");
            gameRoleBean.groupName1 = xyqRole.optString("groupName1");
            gameRoleBean.groupName2 = xyqRole.optString("groupName2");
            gameRoleBean.groupName3 = xyqRole.optString("groupName3");
            gameRoleBean.groupName4 = xyqRole.optString("groupName4");
            gameRoleBean.school = xyqRole.optString("school");
            gameRoleBean.initSource = xyqRole.optString("initSource");

            gameRoleBean.orgId = xyqRole.optString("orgId");
            gameRoleBean.orgName = xyqRole.optString("orgName");
            gameRoleBean.orgLevel = xyqRole.optString("orgLevel");

            gameRoleBean.voiceKey = xyqRole.optString("voiceKey");
            // May be "", in which case getXyqToken loads the stored token instead.
            gameRoleBean.xyqToken = xyqRole.optString("xyqToken");

            // Cleared and reloaded only when readRoleList is true; otherwise the block list is
            // left as it is.
            if (readRoleList) {
                GameRoleHelper.clearBlockedRoles();
                JSONArray cityChatBlockJson = xyqRole.optJSONArray("cityChatBlockList");
                GameRoleHelper.loadBlockList(cityChatBlockJson);
            }
            // Example: "abc" fails isValidEmail and is stored with the fixed mail suffix appended,
            // while "a.b@host" matches and is stored unchanged. A missing or empty account leaves
            // the stored value alone.
            String account = xyqRole.optString("account");
            if (!TextUtils.isEmpty(account)) {
                if (!isValidEmail(account)) {
                    account = account + "@163.com";
                }
                KvStore.put("cur_login_account", account);
            }
        }

    }

    /**
     * Full-string match: one or more letters, digits, +, _, . or -, then @, then one or more
     * letters, digits, dots or hyphens. "a@b" passes. "a@b@c" fails because the part after @
     * cannot contain @.
     */
    public static boolean isValidEmail(String email) {
        String regex = "^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();

    }

    /**
     * roleId is parsed as a long with 0 as fallback. "600000001" counts; "600000000" and empty or
     * non-numeric ids do not.
     */
    public static boolean isNPC(String roleId) {
        return NumberUtil.stringToLong(roleId, 0L) > 600000000L;
    }

    /**
     * Example: server "12" and roleId "345" give "12_345". A null part is written as "null".
     */
    public String getServerRoleId() {
        return server + "_" + roleId;
    }

    /**
     * A GM cguid returns ROLE_NAME_GM_2 without reading roleName. Otherwise the processed name is
     * written back to the field, so later direct reads of roleName see it too.
     */
    public String getRoleName() {
        if (ifGMOfCguid(cguid)) {
            return ROLE_NAME_GM_2;
        }
        roleName = MessageUtil.stripTrailingBreaks(roleName);
        return roleName;
    }

    /**
     * Parses extra only while the cache is empty. Malformed JSON is swallowed and leaves the cache
     * unchanged. A missing helper_level stores "", so parsing is tried again on the next call.
     */
    public String getHelperLevel() {
        if (TextUtils.isEmpty(helperLevel) && !TextUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                helperLevel = jsonObject.optString("helper_level");
            } catch (Exception ignore) {
            }
        }
        return helperLevel;
    }

    /**
     * An empty level defaults to "1". Example: helper_level "3" gives ApiHosts.baseUrl followed by
     * medals/medal_3.png.
     */
    public String getMedalIconUrl() {
        String helperLevel = getHelperLevel();
        if (TextUtils.isEmpty(helperLevel)) {
            helperLevel = "1";
        }
        return String.format(ApiHosts.baseUrl + "medals/medal_%s.png", helperLevel);
    }

    /**
     * True for the reserved role id or the reserved cguid. A VIP GM (see isVipGM) counts only if
     * one of those also matches.
     */
    public boolean ifGM() {
        return ifGM(roleId) || ifGMOfCguid(cguid);
    }

    /**
     * Reserved id for system messages, checked by both ifSystem methods.
     */
    public static final String ROLE_NAME_SYSTEM = "\u7cfb\u7edf\u6d88\u606f";
    public static final String ROLE_ID_SYSTEM = "-10000";

    public boolean ifSystem() {
        return ifSystem(roleId);
    }

    public static boolean ifSystem(String roleId) {
        return ROLE_ID_SYSTEM.equals(roleId);
    }

    /**
     * ROLE_NAME_GM_2 is what getRoleName returns for a role whose cguid is CGUID_ID_GM.
     */
    public static final String ROLE_NAME_GM = "GM";
    public static final String ROLE_NAME_GM_2 = "\u68a6\u5e7b\u7cbe\u7075";
    public static final String ROLE_ID_GM = "-10001";
    public static final String CGUID_ID_GM = "GM";
    public static final String ROLE_ID_VIP_GM = "-1001";
    public static final int USER_ID_VIP_GM = 1001;

    /**
     * Checks only the cguid prefix "VIP_GM_". A null cguid gives false.
     */
    public boolean isVipGM() {
        String cguid = this.cguid;
        if (cguid == null) {
            return false;
        }
        return cguid.startsWith("VIP_GM_");
    }

    public static boolean ifGM(String roleId) {
        return ROLE_ID_GM.equals(roleId);
    }

    public static boolean ifGMOfCguid(String cguid) {
        return CGUID_ID_GM.equals(cguid);
    }

    /**
     * A null or empty school falls back to a fixed display string.
     */
    public String getSchool() {
        if (!TextUtils.isEmpty(school)) {
            return school;
        } else {
            return "\u65e0\u95e8\u6d3e";
        }
    }

    /**
     * A team role is one whose specialId starts with "club_".
     */
    public boolean isTeamRole() {
        return !TextUtils.isEmpty(specialId) && specialId.startsWith("club_");
    }

    /**
     * Identity is the server plus roleId pair, and other fields are ignored. Both values must be
     * non-null on this bean for a true result.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GameRoleBean) {
            GameRoleBean gameRoleBean = (GameRoleBean) obj;
            return this.server != null && roleId != null && this.server.equals(gameRoleBean.server) && this.roleId.equals(gameRoleBean.roleId);
        } else {
            return false;
        }
    }

    /**
     * An empty or non-numeric grade gives 0, the fallback passed here.
     */
    public int getLevel() {
        return NumberUtil.toInt(grade, 0);
    }

    public String getCustomAvatar() {
        return avatarImg;
    }

    @Override
    public String getGameAvatar() {
        // An avatar already starting with http (https included) is used as a full URL. Anything
        // else, such as a numeric id, goes through getAvatarId.
        if (!TextUtils.isEmpty(avatar) && avatar.startsWith("http")) {
            return avatar;
        }

        return AvatarLoader.getAvatarUrl(getAvatarId());
    }

    @Override
    public int getDefaultAvatar() {
        return R.drawable.default_avatar;
    }

    @Override
    public String getImageCheckTokenUrl() {
        return imageCheckTokenUrl;
    }

    @Override
    public void setImageCheckTokenUrl(String imageCheckTokenUrl) {
        this.imageCheckTokenUrl = imageCheckTokenUrl;
    }

    @Override
    public boolean isImageCheckOk() {
        return imageCheckOk;
    }

    @Override
    public void setImageCheckOk() {
        imageCheckOk = true;
    }

    public void setHelperLevel(String helperLevel) {
        this.helperLevel = helperLevel;
    }

    /**
     * Lazy: an empty token is replaced by XyqTokenDao's value for cguid and kept on the bean, so
     * the lookup repeats only while the token stays empty.
     */
    public String getXyqToken() {
        if (TextUtils.isEmpty(xyqToken)) {
            xyqToken = XyqTokenDao.getToken(cguid);
        }
        return xyqToken;
    }

    public void setXyqToken(String xyqToken) {
        this.xyqToken = xyqToken;
    }

    /**
     * Nested object read from the "selfSign" key.
     */
    public static class SelfSign implements Serializable {
        @SerializedName("content") public String content;
        @SerializedName("id") public int id;
    }

    /**
     * Builds JSON that parseJsonToBean can read back. The top-level server goes under server_id,
     * and parseJsonToBean recovers it from xyqRole.server. JSONObject.put drops null fields.
     * account is never written, so re-parsing this output leaves the stored login account
     * unchanged. Exceptions are swallowed and whatever was built is returned.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", tpuid);
            jsonObject.put("roleId", roleId);
            jsonObject.put("dreamId", dreamId);
            jsonObject.put("name", roleName);
            jsonObject.put("avatar", avatar);
            jsonObject.put("avatar_image", avatarImg);
            jsonObject.put("user_type", userType);
            jsonObject.put("decorate", decorate);
            jsonObject.put("special_id", specialId);
            jsonObject.put("votes", likedNum);
            jsonObject.put("following_num", followNum);
            jsonObject.put("follower_num", fansNum);
            jsonObject.put("server_id", server);
            jsonObject.put("userId", userId);
            jsonObject.put("binding", binding);
            jsonObject.put("extra", extra);
            jsonObject.put("helperLevel", helperLevel);

            JSONObject xyqRole = new JSONObject();
            xyqRole.put("server", server);
            xyqRole.put("dreamId", dreamId);
            xyqRole.put("loginState", loginState);
            xyqRole.put("race", race);
            xyqRole.put("roleId", roleId);
            xyqRole.put("sex", sex);
            xyqRole.put("photo", photo);
            xyqRole.put("icon", avatar);
            xyqRole.put("cguid", cguid);
            xyqRole.put("name", roleName);
            xyqRole.put("face", face);
            xyqRole.put("grade", grade);
            xyqRole.put("groupName1", groupName1);
            xyqRole.put("groupName2", groupName2);
            xyqRole.put("groupName3", groupName3);
            xyqRole.put("groupName4", groupName4);
            xyqRole.put("school", school);
            xyqRole.put("initSource", initSource);

            xyqRole.put("orgId", orgId);
            xyqRole.put("orgName", orgName);
            xyqRole.put("orgLevel", orgLevel);

            xyqRole.put("voiceKey", voiceKey);

            xyqRole.put("xyqToken", xyqToken);

            jsonObject.put("xyqRole", xyqRole);

        } catch (Exception ignore) {
        }
        return jsonObject.toString();
    }
}
