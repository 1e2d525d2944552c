/*
 * Parses chat text that carries a shared post in one of two markups. ifDynamic and parse handle
 * the <zone>…<!>…</zone> form: the first only tests for it, and the second splits each zone body
 * into uid, msgId, roleId and message. ifAvtDynamic and parseAvt walk EvalFunc blocks through the
 * same chain of RegexPatterns lookups; the first answers yes or no, and the second stores the
 * msgId and the text after the first closing tag. Both parse methods fill the bean they are given,
 * or a new one when it is null, so fields set earlier stay unless overwritten.
 */
package jalrotro.module.social.chat.bean;

import android.text.TextUtils;

import app.chat.util.RegexPatterns;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.WardrobeBean;

/**
 * 动态实体类
 * 包含了动态的相关信息以及相对应的解析方法<zone></zone>
 */
public class DynamicBean implements Serializable {
    /**
     * A match needs "<zone>", at least one "<!>" segment and "</zone>". Because the inner .* is
     * greedy, more than three segments still match. find is used, so the tag may sit anywhere in
     * the text.
     */
    private static final Pattern DYNAMIC_PATTERN = Pattern.compile("<zone>(.*)(<!>.*){1,3}</zone>");

    public String content;
    public String image;
    public String video;
    public int likeNum;
    public int liked;//点赞状态
    public WardrobeBean wardrobeBean;
    public GameRoleBean roleBean;
    /**
     * Captures the body between the tags; the greedy .* makes one match span from the first <zone>
     * to the last </zone> on a line.
     */
    private static final Pattern ZONE_PATTERN = Pattern.compile("<zone>(.*)</zone>");
    public String uid;
    public String msgId;
    public String roleId;
    public String message;//动态信息
    public String nick;
    public String server;

    /**
     * Returns true at the first EvalFunc block that passes every check: its id, stripped of quotes
     * and trimmed, equals "10", and its space-free content matches both the avatar tag pattern and
     * a non-empty msgId. Empty input and all other cases give false.
     */
    public static boolean ifAvtDynamic(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        Matcher matcher = RegexPatterns.getEvalFuncPattern().matcher(content);
        while (matcher.find()) {
            String evalFuncStr = matcher.group();
            Matcher funcMatcher = RegexPatterns.getEvalFuncContentPattern().matcher(evalFuncStr);
            if (funcMatcher.find()) {
                String funcContent = funcMatcher.group();
                //取出id 如果id是10 说明是头像挂件动态
                Matcher eivalIdMatcher = RegexPatterns.getEvalIdPattern().matcher(funcContent);
                if (eivalIdMatcher.find()) {
                    String eivalId = eivalIdMatcher.group();
                    if (!TextUtils.isEmpty(eivalId)) {
                        // Strips single and double quotes so that '10' and "10" both compare equal
                        // to the bare string.
                        eivalId = eivalId.replaceAll("'|\"", "").trim();
                    }
                    if ("10".equals(eivalId)) {
                        if (!TextUtils.isEmpty(eivalId)) {
                            funcContent = funcContent.replaceAll(" ", "").trim();
                        }
                        Matcher avtMatcher = RegexPatterns.getAvtTagPattern().matcher(funcContent);
                        Matcher msgIdMatcher = RegexPatterns.getMsgIdPattern().matcher(funcContent);
                        if (avtMatcher.find() && msgIdMatcher.find()) {
                            String msgId = msgIdMatcher.group();
                            if (!TextUtils.isEmpty(msgId)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 该组件是否包含动态
     *
     * @param content 文本内容
     */
    public static boolean ifDynamic(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        Matcher matcher = DYNAMIC_PATTERN.matcher(content);
        return matcher.find();
    }

    /**
     * Always returns a non-null bean; with empty content or no zone match it comes back unchanged.
     */
    public static DynamicBean parse(String content, DynamicBean dynamicBean) {
        if (dynamicBean == null) {
            dynamicBean = new DynamicBean();
        }

        if (!TextUtils.isEmpty(content)) {
            Matcher zoneMatcher = ZONE_PATTERN.matcher(content);
            while (zoneMatcher.find()) {
                // The content variable is reused for the zone body, but the matcher keeps scanning
                // the original string.
                content = zoneMatcher.group(1);
                if (!TextUtils.isEmpty(content)) {
                    // split drops trailing empty parts, so "a<!>b<!>" gives two parts, not three.
                    final String[] opt = content.split("<!>");
                    final int optLength = opt.length;
                    // Parts map by count: two give uid and message, three add msgId, and four or
                    // more add roleId; message is always the last part. For example,
                    // "_12<!>m7<!>r3<!>hi" sets uid "12", msgId "m7", roleId "r3" and message
                    // "hi".
                    if (optLength >= 2) {
                        dynamicBean.uid = opt[0].replace("_", "");
                        if (optLength > 2) {
                            dynamicBean.msgId = opt[1];
                        }
                        if (optLength > 3) {
                            dynamicBean.roleId = opt[2];
                        }
                        dynamicBean.message = opt[optLength - 1];
                    }
                }
            }
        }
        return dynamicBean;
    }

    /**
     * Runs the same checks as ifAvtDynamic but keeps scanning instead of returning, so the trimmed
     * msgId of the last qualifying block is the one kept.
     */
    public static DynamicBean parseAvt(String content, DynamicBean dynamicBean) {
        if (dynamicBean == null) {
            dynamicBean = new DynamicBean();
        }

        if (!TextUtils.isEmpty(content)) {
            Matcher matcher = RegexPatterns.getEvalFuncPattern().matcher(content);
            while (matcher.find()) {
                String evalFuncStr = matcher.group();
                Matcher funcMatcher = RegexPatterns.getEvalFuncContentPattern().matcher(evalFuncStr);
                if (funcMatcher.find()) {
                    String funcContent = funcMatcher.group();
                    //取出id 如果id是10 说明是头像挂件动态
                    Matcher eivalIdMatcher = RegexPatterns.getEvalIdPattern().matcher(funcContent);
                    if (eivalIdMatcher.find()) {
                        String eivalId = eivalIdMatcher.group();
                        if (!TextUtils.isEmpty(eivalId)) {
                            eivalId = eivalId.replaceAll("'|\"", "").trim();
                        }
                        if ("10".equals(eivalId)) {
                            if (!TextUtils.isEmpty(eivalId)) {
                                funcContent = funcContent.replaceAll(" ", "").trim();
                            }
                            Matcher avtMatcher = RegexPatterns.getAvtTagPattern().matcher(funcContent);
                            Matcher msgIdMatcher = RegexPatterns.getMsgIdPattern().matcher(funcContent);
                            if (avtMatcher.find() && msgIdMatcher.find()) {
                                String msgId = msgIdMatcher.group();
                                if (!TextUtils.isEmpty(msgId)) {
                                    dynamicBean.msgId = msgId.trim();
                                }
                            }
                        }
                    }
                }
            }

            // Runs whether or not a msgId was found; everything after the first "</EvalFunc>"
            // becomes content.
            if (content.contains("</EvalFunc>")) {
                final String value = "</EvalFunc>";
                int i = content.indexOf(value) + value.length();
                dynamicBean.content = content.substring(i);
            }
        }
        return dynamicBean;
    }

    /**
     * Builds a new GameRoleBean on each call, with nick as roleName; the roleBean field is neither
     * read nor updated.
     */
    public GameRoleBean getGameRoleBean() {
        GameRoleBean bean = new GameRoleBean();
        bean.tpuid = this.uid;
        bean.server = this.server;
        bean.roleId = roleId;
        bean.roleName = nick;
        return bean;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getUid() {
        return uid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "DynamicBean{" +
                "uid='" + uid + '\'' +
                ", msgId='" + msgId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", message='" + message + '\'' +
                ", nick='" + nick + '\'' +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", video='" + video + '\'' +
                ", server='" + server + '\'' +
                ", likeNum=" + likeNum +
                ", liked=" + liked +
                ", wardrobeBean=" + wardrobeBean +
                ", roleBean=" + roleBean +
                '}';
    }
}
