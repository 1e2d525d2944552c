/*
 * Turns chat and comment strings that carry inline markup into display text with clickable spans,
 * and builds the forward markup that these parsers later read back. parseSpans is the hub: it
 * cleans the text, collects PatternBean matches from each parse helper, sorts them by start index,
 * and rebuilds a string in which every match becomes its shown label covered by a SocialLinkSpan.
 * toSpannable and buildForwardSpannable turn that result into a SpannableString.
 * buildForwardContent, buildEvalJson and buildZoneTag write forward chains that
 * parseForwardMessages splits back into MessageBean items, while the vote and article helpers read
 * EvalFunc JSON out of message content.
 */
package app.chat.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.GsonBuilder;

import app.config.ApiHosts;
import app.net.api.MessageApi;
import app.social.spans.SocialLinkSpan;
import app.social.spans.ListenerLinkSpan;
import app.logging.AppLog;
import app.util2.UrlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import jalrotro.component.common.bean.ArticleForwardBean;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.PatternBean;
import jalrotro.component.common.bean.VoteBean;
import jalrotro.component.common.bean.dynamic.PostMsgConfigBean;
import jalrotro.component.common.bean.dynamic.SpanBean;
import jalrotro.component.common.http.result.GameApiResult;

/**
 * 解析工具类
 * 设置可点击以及跳转等
 */
public class MessageUtil {

    // 链接
    public static List<PatternBean> parseUrlTags(String content) {
        // Returns one PatternBean per URL-pattern match; index is the match start in content and
        // matchStr is the whole match, so parseSpans can cut it out. Null or empty content gives
        // an empty list.
        List<PatternBean> urlLists = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return urlLists;
        }
        Matcher m = RegexPatterns.getUrlPattern().matcher(content);
        while (m.find()) {
            String str = m.group();
            int index = m.start();
            Matcher ms = RegexPatterns.getUrlContentPattern().matcher(str);
            if (ms.find()) {
                // Zone-pattern markup is removed before the label is read, so tag holds only the
                // inner link text.
                String tag = stripHtmlTags(ms.group());
                String show = extractUrl(tag);
                PatternBean bean = new PatternBean(index, str, show);
                // When the shown text is the whole tag, label and link are the same. Otherwise the
                // label text and the show tags are removed, and what remains is the link target.
                if (tag.equals(show)) {
                    bean.url = show;
                } else {
                    tag = tag.replace(show, "").replaceAll("<show>", "").replaceAll("</show>", "");
                    if (tag.startsWith("[]")) {
                        tag = tag.substring(2);
                    }
                    bean.url = tag;
                }

                AppLog.logDebugScoped("MessageUtil", "matchUrlTag : " + bean.toString());
                urlLists.add(bean);
            }
        }
        return urlLists;
    }

    // 短链接
    public static List<PatternBean> parseShortUrls(String content) {
        // Same scan as parseUrlTags but over the short-URL patterns. The inner match is not
        // tag-stripped, and the label from extractUrl is also stored as url.
        List<PatternBean> urlLists = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return urlLists;
        }

        Matcher m = RegexPatterns.getShortUrlPattern().matcher(content);
        while (m.find()) {
            String str = m.group();
            int index = m.start();
            Matcher ms = RegexPatterns.getShortUrlContentPattern().matcher(str);
            if (ms.find()) {
                String show = extractUrl(ms.group());
                PatternBean bean = new PatternBean(index, str, show);
                if (show.equals(show)) {
                    bean.url = show;
                } else {
                    bean.url = show.replaceAll("<show>", "").replaceAll("</show>", "");
                }
                urlLists.add(bean);
            }
        }
        return urlLists;
    }

    // 图片点击
    public static List<PatternBean> parseImageTags(String content) {
        // Same scan over the image patterns, so an image tag shows as a clickable label whose url
        // is the extracted text.
        List<PatternBean> imgLists = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return imgLists;
        }
        Matcher m = RegexPatterns.getImagePattern().matcher(content);
        while (m.find()) {
            String str = m.group();
            int index = m.start();
            Matcher ms = RegexPatterns.getImageContentPattern().matcher(str);
            if (ms.find()) {
                String show = extractUrl(ms.group());
                PatternBean bean = new PatternBean(index, str, show);
                if (show.equals(show)) {
                    bean.url = show;
                } else {
                    bean.url = show.replaceAll("<show>", "").replaceAll("</show>", "");
                }
                imgLists.add(bean);
            }
        }
        return imgLists;
    }

    /**
     * Reads zone tags into beans flagged isZoneClick, so the SocialLinkSpan built in parseSpans
     * treats a click as a role link.
     */
    public static List<PatternBean> parseZoneTags(String content) {
        List<PatternBean> zoneLists = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return zoneLists;
        }
        Matcher m = RegexPatterns.getZoneFairyCirclePattern().matcher(content);
        while (m.find()) {
            String str = m.group();
            int index = m.start();

            Matcher ms = RegexPatterns.getZoneFairyCircleContentPattern().matcher(str);
            if (ms.find()) {
                String show = ms.group();
                // Example: inner text "42<!>Ann" splits into ["42", "Ann"], giving url "42" and
                // label "Ann".
                String[] zones = show.split("<!>");
                if (zones.length == 2) {
                    show = zones[1];
                }

                PatternBean bean = new PatternBean();
                bean.isZoneClick = true; // 标记点击行为为分区
                bean.index = index;
                bean.matchStr = str;
                bean.showStr = show;
                // Without a "<!>" separator, zones has a single element, so url and label are both
                // the whole inner text.
                bean.url = zones[0];
                zoneLists.add(bean);
            }
        }
        return zoneLists;
    }

    /**
     * 转发消息解析
     */
    public static Pair<String, List<MessageBean>> parseForwardMessages(String content) {
        // The pair's first value is the text left for the forwarder, and its second is the
        // forwarded items or null. Null or empty content comes back unchanged with a null list.
        if (TextUtils.isEmpty(content)) {
            return new Pair<String, List<MessageBean>>(content, null);
        }

        // 不包含 :*^%&^% 无需匹配转发模块
        if (!content.contains(":*^%&^%")) {
            return new Pair<String, List<MessageBean>>(content, null);
        }
        List<MessageBean> forwardBeans = new ArrayList<>();
        Matcher m = RegexPatterns.getCommentEvalFuncPattern().matcher(content);

        // Only the first comment-eval match is read, so a chain contributes at most one eval-based
        // item.
        if (m.find()) {
            String str = m.group();
            try {
                // Drops the first 12 and the last 11 characters of the match to reach the JSON
                // body. A body that does not parse is logged by the catch and leaves the list
                // empty.
                JSONObject obj = new JSONObject(str.substring(12, str.length() - 11));
                // evalID 10 is the value buildEvalJson writes, and other values produce no items.
                if (10 == obj.optInt("evalID")) {
                    MessageBean toBean = new MessageBean();
                    GameRoleBean exactBean = new GameRoleBean();
                    exactBean.tpuid = obj.optString("uid");
                    exactBean.roleName = obj.optString("str");
                    toBean.roleBean = exactBean;

                    toBean.msgId = obj.optString("msgid");
                    // Skips the seven-character marker, so everything after its first occurrence
                    // becomes the forwarded body.
                    toBean.content = content.substring(content.indexOf(":*^%&^%") + 7);

                    // 转发信息
                    content = content.substring(0, content.indexOf(str));
                    if (obj.has("vote_type")) {//投票类型
                        // A vote_type key marks a vote forward, and such a bean keeps its own
                        // msgId as forwardMsgId.
                        toBean.forwardMsgId = toBean.msgId;
                    }
                    // 多次转发 分割线
                    if (RegexPatterns.getInvisibleCheckPattern().matcher(content).find()
                            && content.contains("//")) {
                        String[] forwards = content.split("//");
                        for (String child : forwards) {
                            if (child.contains("</zone>:") && child.contains("<!>")) {
                                int indexZone = child.indexOf("</zone>:");
                                // Example: the segment "<zone>42<!>Ann</zone>:hi" gives tpuid
                                // "42", roleName "Ann" and content "hi". The 6 and 8 are the
                                // lengths of "<zone>" and "</zone>:" as written by buildZoneTag.
                                String[] zones = child.substring(6, indexZone).split("<!>");
                                MessageBean item = new MessageBean();
                                GameRoleBean roleBean = new GameRoleBean();
                                roleBean.tpuid = zones[0];
                                roleBean.roleName = zones[1];
                                item.roleBean = roleBean;
                                item.content = child.substring(indexZone + 8);

                                forwardBeans.add(item);
                            } else {
                                // A segment without a zone tag replaces the returned text. If
                                // several such segments exist, the last one wins.
                                content = child;
                            }
                        }

                    }
                    // The eval-based bean goes in after all zone hops, so it is the last element.
                    // buildForwardSpannable leaves that last element out.
                    forwardBeans.add(toBean);
                }
            } catch (Exception e) {
                AppLog.logErrorTrace("MessageUtil#2", e);
            }
        }
        return new Pair<String, List<MessageBean>>(content, forwardBeans);
    }

    /**
     * 构建 转发一个消息
     */
    public static String buildForwardContent(String evalFunc, MessageBean bean) {
        // With no bean or empty content there is nothing to chain, so evalFunc alone is returned.
        if (bean == null || TextUtils.isEmpty(bean.content)) {
            return evalFunc;
        }
        StringBuilder msg = new StringBuilder();
        msg.append(evalFunc);
        // "//" is the separator that parseForwardMessages splits on.
        msg.append("//");
        // 原消息
        if (!bean.content.contains(":*^%&^%")) {
            // eval json
            String orgEvalFunc = buildEvalJson(bean);
            msg.append(orgEvalFunc);
            msg.append(":*^%&^%").append(bean.content);
        } else {
            // zone
            String zoneEvalFunc = buildZoneTag(bean);
            msg.append(zoneEvalFunc)
                    .append(bean.content);
        }

        // articledBean
        ArticleForwardBean articledBean = bean.articledBean;
        if (articledBean != null) {
            // The article markup goes at the very end, after the original body.
            String articleEvalFunc = articledBean.toEvalFunc();
            msg.append(articleEvalFunc);
        }

        AppLog.logDebugScoped("MessageUtil", "buildForwardContent res : " + msg);
        return msg.toString();
    }


    /**
     * 转发消息 <EvalFunc>标记
     */
    public static String buildEvalJson(MessageBean bean) {
        // evalString is filled only after every put succeeds. Any exception, such as a null
        // roleBean, therefore makes this return an empty string.
        StringBuilder evalString = new StringBuilder();
        //组装评论中的json 结构
        JSONObject jo = new JSONObject();
        try {
            jo.put("msgid", bean.msgId);
            jo.put("uid", bean.roleBean.tpuid);
            jo.put("str", bean.roleBean.getRoleName());
            // evalID 10 is what parseForwardMessages and extractVoteIds look for.
            jo.put("evalID", 10);


            VoteBean voteBean = bean.voteBean;
            if (voteBean != null) {
                jo.put("title", voteBean.title);
                jo.put("desc", voteBean.desc);
                jo.put("end_time", voteBean.endTime);
                // Only the presence of vote_type is checked by the readers, so adding it marks the
                // forward as a vote.
                jo.put("vote_type", voteBean.getType());
            }

            // The JSON sits between "<EvalFunc>" (10 characters) and "</EvalFunc>" (11
            // characters). These are the offsets extractArticle and hasArticleTag cut with.
            evalString.append("<EvalFunc>").append(jo).append("</EvalFunc>");
        } catch (Exception ex) {
            AppLog.logErrorTrace(MessageUtil.class.getSimpleName(), ex);
        }
        return evalString.toString();
    }

    /**
     * 构造转发
     */
    public static SpannableString buildForwardSpannable(final Context context, String str, List<MessageBean> forwardList, final int replyType) {
        // Builds "current//hop1//hop2" with one role-name span per hop plus each text's own spans.
        // All offsets are kept relative to resultMsg and applied in one pass at the end.
        // forwardList must be non-null.
        List<SpanBean> spans = new ArrayList<>();
        StringBuilder resultMsg = new StringBuilder();
        // 转发当前的内容
        Pair<String, List<SpanBean>> result = parseSpans(context, str, replyType);
        // The current text starts at offset 0, so its span offsets are copied unchanged.
        if (result.second != null && !result.second.isEmpty()) {
            resultMsg.append(result.first);
            for (int i = 0; i < result.second.size(); i++) {
                SpanBean item = new SpanBean();
                item.start = result.second.get(i).start;
                item.end = result.second.get(i).end;
                item.span = result.second.get(i).span;
                spans.add(item);
            }
            resultMsg.append("//");
        } else {
            // Without spans the raw str is appended, not the cleaned result.first.
            resultMsg.append(str + "//");
        }

        // The last element is the eval-based bean that parseForwardMessages adds last, and it is
        // not rendered here. Example: three items give forwardSize 2, so items 0 and 1 are shown.
        int forwardSize = forwardList.size() - 1;
        if (forwardSize > 0) {
            for (int i = 0; i < forwardSize; i++) {
                String forward_role_id = "[" + forwardList.get(i).roleBean.getRoleName() + "]";

                final GameRoleBean exactBean = forwardList.get(i).roleBean;
                SpanBean item = new SpanBean();
                // The start is taken before the "[name]" label is appended, so the span covers
                // exactly that label.
                item.start = resultMsg.length();
                item.span = new ListenerLinkSpan(context, v -> {
                    // replyType 6 does nothing on click. Types 1, 2 and 4 open the zone route with
                    // intentFrom 5, 6 and 10. Any other type opens it with 15, but only when
                    // GameRoleHelper.isSameRole returns false for this role.
                    if (replyType == 6) {
                        // 不跳转
                    } else if (replyType == 1) {
                        ARouter.getInstance().build("/social/dynamicmh/Zone")
                                .withSerializable("intentTargetBean", exactBean)
                                .withInt("intentFrom", 5)
                                .navigation();
                    } else if (replyType == 2) {
                        ARouter.getInstance().build("/social/dynamicmh/Zone")
                                .withSerializable("intentTargetBean", exactBean)
                                .withInt("intentFrom", 6)
                                .navigation();
                    } else if (replyType == 4) {
                        ARouter.getInstance().build("/social/dynamicmh/Zone")
                                .withSerializable("intentTargetBean", exactBean)
                                .withInt("intentFrom", 10)
                                .navigation();
                    } else if (!GameRoleHelper.isSameRole(exactBean)){
                        ARouter.getInstance().build("/social/dynamicmh/Zone")
                                .withSerializable("intentTargetBean", exactBean)
                                .withInt("intentFrom", 15)
                                .navigation();
                    }
                });
                resultMsg.append(forward_role_id);
                item.end = resultMsg.length();
                spans.add(item);
                Pair<String, List<SpanBean>> result2 = parseSpans(context, forwardList.get(i).content, replyType);
                if (result2.second != null && !result2.second.isEmpty()) {
                    // Nested span offsets are shifted by the current length. Example: with
                    // resultMsg at length 20, a span at 3–7 in the hop text lands at 23–27.
                    final int position = resultMsg.length();
                    resultMsg.append(result2.first);
                    for (int j = 0; j < result2.second.size(); j++) {
                        SpanBean item2 = new SpanBean();
                        item2.start = result2.second.get(j).start + position;
                        item2.end = result2.second.get(j).end + position;
                        item2.span = result2.second.get(j).span;
                        spans.add(item2);
                    }
                } else {
                    resultMsg.append(forwardList.get(i).content);
                }

                // The separator goes between hops only, not after the last one.
                if (i != forwardSize - 1) {
                    resultMsg.append("//");
                }
            }
        }
        SpannableString spannableString = new SpannableString(resultMsg);

        for (int i = 0; i < spans.size(); i++) {
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at a span's edges from joining the span.
            spannableString.setSpan(spans.get(i).span, spans.get(i).start, spans.get(i).end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 构建 zone tag 标记包含 uid 和 用户名称
     */
    public static String buildZoneTag(MessageBean bean) {
        // Example: tpuid "42" and name "Ann" give "<zone>42<!>Ann</zone>:". parseForwardMessages
        // reads this layout back with offsets 6 and 8.
        return "<zone>" + bean.roleBean.tpuid + "<!>" + bean.roleBean.getRoleName() + "</zone>:";
    }


    /**
     * 内容图片和视频转发
     */
    public static void copyMediaToConfig(PostMsgConfigBean bean, @Nullable MessageBean messageBean) {
        // Does nothing when either bean is null. Otherwise the config takes the message's image
        // and video fields.
        if (messageBean == null) {
            return;
        }

        if (bean == null) {
            return;
        }

        bean.images = messageBean.image;
        bean.video = messageBean.video;
    }

    /**
     * build span
     */
    public static SpannableString toSpannable(Context context, String str, int replyType) {
        // Returns plain text when parseSpans finds no spans; otherwise each span is set over its
        // computed range.
        Pair<String, List<SpanBean>> result = parseSpans(context, str, replyType);
        if (result.second == null || result.second.isEmpty()) {
            return new SpannableString(result.first);
        }

        SpannableString sp = new SpannableString(result.first);
        for (int i = 0; i < result.second.size(); i++) {
            sp.setSpan(result.second.get(i).span, result.second.get(i).start, result.second.get(i).end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }


    /**
     * Removes every match of the format-code pattern; null or empty input is returned unchanged.
     */
    public static String stripLeadingBreaks(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = RegexPatterns.getFormatCodePattern().matcher(str).replaceAll("");
        }
        return str;
    }

    /**
     * Removes every match of the color pattern; null or empty input is returned unchanged.
     */
    public static String stripTrailingBreaks(String str) {
        if (!TextUtils.isEmpty(str)) {
            Matcher matcher = RegexPatterns.getColorPattern().matcher(str);
            str = matcher.replaceAll("");
        }
        return str;
    }

    /**
     * Removes every eval-pattern match, whatever its evalID.
     */
    public static String stripEvalTags(String str) {
        if (!TextUtils.isEmpty(str)) {
            Matcher matcher = RegexPatterns.getEvalFuncPattern().matcher(str);
            str = matcher.replaceAll("");
        }
        return str;
    }

    /**
     * Removes every zone-pattern match; parseSpans uses it on the plain text between matches.
     */
    public static String stripHtmlTags(String str) {
        if (!TextUtils.isEmpty(str)) {
            Matcher matcher = RegexPatterns.getZonePattern().matcher(str);
            str = matcher.replaceAll("");
        }
        return str;
    }

    /**
     * Applies stripHtmlTags, which already returns null or empty input unchanged.
     */
    public static String stripTagsSafe(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = stripHtmlTags(str);
        }
        return str;
    }

    /**
     * 构建当前Spans
     */
    public static Pair<String, List<SpanBean>> parseSpans(Context context, String str, int type) {
        // "#r" 转为换行符
        if (str.contains("#r")) {
            str = str.replaceAll("#r", "\n");
        }

        // Color and format-code markup are removed before matching, so indexes from the parse
        // helpers refer to this cleaned string.
        str = stripTrailingBreaks(str);
        str = stripLeadingBreaks(str);

        //移除<eval>属性的文章
        boolean hasArticle = hasArticleTag(str);
        // When an article tag is present, every eval tag is removed, so parseActionTags then finds
        // no action tags in this text.
        if (hasArticle) {
            str = stripEvalTags(str);
        }

        if (TextUtils.isEmpty(str)) {
            return new Pair<>(str, null);
        }

        // Each helper scans the same string independently, so the merged list is ordered only by
        // the sort below.
        List<PatternBean> info = new ArrayList<>();
        final List<PatternBean> urlLists = parseUrlTags(str);
        final List<PatternBean> schemeLists = parseSchemeLinks(str);
        final List<PatternBean> imgLists = parseImageTags(str);
        final List<PatternBean> shortUrlLists = parseShortUrls(str);
        final List<PatternBean> musicLists = parseWebLinks(str);
        final List<PatternBean> avturlLists = parseActionTags(str);
        final List<PatternBean> zoneLists = parseZoneTags(str);
        info.addAll(urlLists);
        info.addAll(schemeLists);
        info.addAll(imgLists);
        info.addAll(shortUrlLists);
        info.addAll(musicLists);
        info.addAll(avturlLists);
        info.addAll(zoneLists);

        // 排序
        if (!info.isEmpty()) {
            // Beans are ordered by start index. Collections.sort is stable, so beans with equal
            // indexes keep the order in which they were added.
            Collections.sort(info, (o1, o2) -> {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                return Integer.valueOf(o1.index)
                        .compareTo(Integer.valueOf(o2.index));
            });
        }

        StringBuilder evalLabelCutMsg = new StringBuilder();
        // 富文本链接
        List<SpanBean> spans = new ArrayList<>();
        // 信息字符串的坐标
        int msgIndex = 0;
        for (int i = 0, len = info.size(); i < len; i++) {
            PatternBean bean = info.get(i);
            // 起始索引
            int index = bean.index;
            // Text between the previous match end and this match start is copied with its zone
            // markup removed.
            if (msgIndex < index) {
                // 取出两次匹配点间的内容
                String between = str.substring(msgIndex, index);
                evalLabelCutMsg.append(stripTagsSafe(between));
            }
            // msgIndex moves past the match even when its label is empty, so a match with an empty
            // label disappears from the output.
            msgIndex = bean.index + bean.matchStr.length();

            String content = bean.showStr;
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            SpanBean urlBean = new SpanBean();
            urlBean.title = content;
            urlBean.url = bean.url;
            // The span offsets refer to the rebuilt string. Example: with "ab" already written and
            // label "L", the span is 2–3.
            urlBean.start = evalLabelCutMsg.length();
            urlBean.end = urlBean.start + content.length();
            SocialLinkSpan spanner = new SocialLinkSpan(context, urlBean.url, urlBean.title, type);
            // 是否点击分区
            spanner.roleLink = bean.isZoneClick;
            // 是否 CXMD 点击
            spanner.personLink = bean.isCXMDClick;
            // 是否跳转话题
            spanner.topicLink = bean.isTopicClick;
            // 查看我的衣橱作品详情
            spanner.messageLink = bean.isWardrobeDetailClick;
            // 是否超链接
            spanner.webLink = UrlUtils.isValidUrl(urlBean.url);
            urlBean.span = spanner;
            spans.add(urlBean);
            evalLabelCutMsg.append(urlBean.title);
        }

        // 匹配到的文本索引
        if (msgIndex < str.length() - 1) {
            String between1 = str.substring(msgIndex);
            evalLabelCutMsg.append(stripTagsSafe(between1));
        }

        if (!spans.isEmpty()) {
            return new Pair<>(evalLabelCutMsg.toString(), spans);
        }
        // With no spans the rebuilt string is discarded, and the cleaned input is returned with
        // tags removed.
        return new Pair<>(stripTagsSafe(str), null);
    }

    /**
     * 一般展示内容需要处理
     */
    public static String extractUrl(String show) {
        // Narrows in two steps, first to the show-content match and then to the show-pattern match
        // inside it. Input that does not match is returned unchanged.
        if (TextUtils.isEmpty(show)) {
            return show;
        }
        // 判断是否有<show></show>
        Matcher matcher = RegexPatterns.getShowContentPattern().matcher(show);
        if (matcher.find()) {
            show = matcher.group();
            matcher = RegexPatterns.getShowPattern().matcher(show);
            if (matcher.find()) {
                show = matcher.group();
            }
        }
        return show;
    }


    /**
     * 投票
     */
    public static List<String> extractVoteIds(String content) {
        // Collects the msgid of every evalID-10 tag that has vote_type. A tag that does not parse
        // is logged and skipped, and the scan goes on. content must be non-null.
        List<String> vouteIds = new ArrayList<>();
        Matcher m = RegexPatterns.getCommentEvalFuncPattern().matcher(content);
        while (m.find()) {
            String str = m.group();
            try {
                JSONObject obj = new JSONObject(str.substring(12, str.length() - 11));
                if (10 == obj.optInt("evalID")) {
                    if (obj.has("vote_type")) {
                        vouteIds.add(obj.optString("msgid"));
                    }
                }
            } catch (Exception e) {
                AppLog.logErrorTrace("MessageUtil_vote", e);
            }
        }
        return vouteIds;
    }

    /**
     * 获取投票消息内容
     */
    public static List<MessageBean> fetchVoteBeans(String messageIds) {
        // Returns null for empty ids, for an empty current-role tpuid, or on any failure.
        if (TextUtils.isEmpty(messageIds)) {
            return null;
        }

        String tpuid = GameRoleHelper.getCurrentRoleOrEmpty().tpuid;
        AppLog.logDebugScoped("MessageUtil_vote", "tpuid= " + tpuid + ",messageIds= " + messageIds);
        if (TextUtils.isEmpty(tpuid)) {
            return null;
        }
        // A new Retrofit client is built on each call. The lenient Gson accepts loosely formed
        // JSON in the response.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiHosts.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
        MessageApi messageApi = retrofit.create(MessageApi.class);

        try {
            // execute() runs the request synchronously and blocks the calling thread until the
            // response arrives.
            retrofit2.Response<GameApiResult<List<MessageBean>>> res = messageApi.getBatchMessageDetail(tpuid, messageIds).execute();
            // A null body throws inside the try and is caught, so the method returns null.
            return res.body().data;
        } catch (Exception e) {
            AppLog.logErrorTrace("MessageUtil_vote", e);
            return null;
        }
    }


    /**
     * 获取话题实体
     */
    public static PatternBean findTopicBean(String content) {

        // Returns only the first eval tag whose evalID matches the topic value, with url set from
        // the category match, or null when there is none.
        List<PatternBean> beanList = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        Matcher m = RegexPatterns.getEvalFuncPattern().matcher(content);
        while (m.find()) {
            String str = m.group();
            int index = m.start();

            Matcher mm = RegexPatterns.getEvalFuncContentPattern().matcher(str);
            if (mm.find()) {
                String evalFuncStr = mm.group();
                Matcher matcher = RegexPatterns.getStrPattern().matcher(evalFuncStr);
                if (matcher.find()) {
                    String show = matcher.group();
                    PatternBean bean = new PatternBean(index, str, show);

                    Matcher mt = RegexPatterns.getEvalIdPattern().matcher(evalFuncStr);
                    if (mt.find()) {
                        String evalId = mt.group();
                        if (!TextUtils.isEmpty(evalId)) {
                            // Quotes are removed before comparing. Example: "'483300001'" becomes
                            // 483300001.
                            evalId = evalId.replaceAll("'|\"", "").trim();
                        }

                        // 话题标签
                        if ("483300001".equals(evalId)) {
                            Matcher mtt = RegexPatterns.getCategoryPattern().matcher(evalFuncStr);
                            if (mtt.find()) {
                                String zoneJson = mtt.group();
                                if (!TextUtils.isEmpty(zoneJson)) {
                                    bean.url = zoneJson;
                                }
                            }
                            bean.isTopicClick = true;
                            beanList.add(bean);
                        }
                    }
                }
            }
        }

        if (!beanList.isEmpty()) {
            return beanList.get(0);
        }
        return null;
    }

    /**
     * Removes messages whose content holds the share marker. For each remaining message it fetches
     * vote details for all of its vote ids in one request and stores them in forwardVoteBeanMap by
     * msgId.
     */
    public static void attachVoteBeans(List<MessageBean> messageList) {
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        Iterator<MessageBean> inner = messageList.iterator();
        while (inner.hasNext()) {
            MessageBean item = inner.next();
            String content = item.content;
            if (TextUtils.isEmpty(content)) {
                continue;
            }

            if (content.contains("\"str\":\"＃藏宝阁分享＃\"")) {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                inner.remove();
                continue;
            }

            List<String> vouteIds = extractVoteIds(content);
            if (vouteIds.size() > 0) {
                // Ids are joined with "-". Example: ["a", "b"] builds "a-b-", and the trailing
                // dash is cut to give "a-b".
                StringBuilder builder = new StringBuilder();
                for (String vole : vouteIds) {
                    builder.append(vole);
                    builder.append("-");
                }

                // 获取对应的投票消息
                List<MessageBean> voteMessages = MessageUtil.fetchVoteBeans(
                        builder.substring(0, builder.length() - 1));
                // A message whose request returns no data keeps an empty map and the loop moves
                // on.
                if (voteMessages == null || voteMessages.size() <= 0) {
                    continue;
                }
                // 绑定对应的MessageID
                for (MessageBean bean : voteMessages) {
                    if (bean == null) {
                        continue;
                    }

                    if (bean.voteBean == null) {
                        continue;
                    }

                    AppLog.logDebugScoped("MessageUtil_vote", bean.voteBean.toString());
                    // Each vote bean gets its message id before it is stored, so the vote and its
                    // map key agree.
                    bean.voteBean.setMsgId(bean.msgId);
                    item.forwardVoteBeanMap.put(bean.msgId, bean.voteBean);
                }
            }
        }
    }

    /**
     * Returns 52 after moving the first article eval tag into articledBean, or -1 when there is no
     * bean, no content or no article tag.
     */
    public static int extractArticle(MessageBean messageBean) {
        if (messageBean == null || TextUtils.isEmpty(messageBean.content)) {
            return -1;
        }

        try {
            String str;
            Matcher m = RegexPatterns.getEvalFuncPattern().matcher(messageBean.content);
            while (m.find()) {
                str = m.group();
                // The 10 and 11 are the lengths of "<EvalFunc>" and "</EvalFunc>", which leaves
                // only the JSON body.
                JSONObject obj = new JSONObject(str.substring(10, str.length() - 11));
                int evalId = obj.optInt("evalID");
                if (evalId == 483300014) {
                    ArticleForwardBean bean = new ArticleForwardBean(obj);
                    // 删除原数据
                    messageBean.articledBean = bean;
                    // The content is cut at the tag's first occurrence, which drops the tag and
                    // everything after it.
                    messageBean.content = messageBean.content.substring(0, messageBean.content.indexOf(str));

                    // 兼容老的评论格式
                    if (TextUtils.isEmpty(bean.title)) {
                        String cover = obj.optString("cover");
                        if (!TextUtils.isEmpty(cover)) {
                            bean.title = obj.optString("str");
                            bean.imageUrl = cover;
                            bean.oldFormat = true;
                        }
                    }

                    return 52;
                }
            }
        } catch (Exception e) {
            AppLog.logErrorTrace("MessageUtil", e);
        }

        return -1;
    }

    /**
     * Reports whether any eval tag has the article evalID. A tag whose body fails to parse ends
     * the scan and gives false.
     */
    public static boolean hasArticleTag(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            Matcher m = RegexPatterns.getEvalFuncPattern().matcher(str);
            while (m != null && m.find()) {
                String text = m.group();
                JSONObject obj = new JSONObject(text.substring(10,
                        text.length() - 11));
                int evalId = obj.optInt("evalID");
                if (evalId == 483300014) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Only space, tab, newline and carriage return count as blank; any other character, including
     * other whitespace, makes the result false.
     */
    public static boolean isBlank(CharSequence c) {
        if (c == null || c.length() == 0)
            return true;
        for (char ch : c.toString().toCharArray()) {
            if (ch != ' ' && ch != '\t' && ch != '\n' && ch != '\r')
                return false;
        }
        return true;
    }


    // 绑定投票数据MsgId
    public static int bindVoteMsgId(MessageBean messageBean) {
        // Returns 53 after copying msgId into the vote bean, or -1 when the message or its vote is
        // null.
        if (messageBean == null) {
            return -1;
        }

        if (messageBean.voteBean == null) {
            return -1;
        }

        messageBean.voteBean.setMsgId(messageBean.msgId);
        return 53;
    }

    /**
     * Same scan as parseShortUrls over the cloud-music patterns, with the extracted label also
     * used as url.
     */
    public static List<PatternBean> parseWebLinks(String content) {
        List<PatternBean> musicTagLists = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return musicTagLists;
        }
        Matcher mm = RegexPatterns.getCloudMusicPattern().matcher(content);
        while (mm.find()) {
            String str = mm.group();
            int index = mm.start();
            Matcher wm = RegexPatterns.getCloudMusicContentPattern().matcher(str);
            if (wm.find()) {
                String show = extractUrl(wm.group());
                PatternBean bean = new PatternBean(index, str, show);
                if (show.equals(show)) {
                    bean.url = show;
                } else {
                    bean.url = show.replaceAll("<show>", "").replaceAll("</show>", "");
                }
                musicTagLists.add(bean);
            }
        }
        return musicTagLists;
    }

    /**
     * 解析点击行为
     */
    public static List<PatternBean> parseActionTags(String content) {
        // Gives one bean per eval tag with a readable label. evalID decides the click type and
        // url: 7 is the CXMD click with a guid url, 8 is a zone click with a uid url, the topic
        // value sets the topic flag with a category url, and 10 is a wardrobe-detail click with a
        // msgid url.
        List<PatternBean> actionTagLists = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return actionTagLists;
        }
        Matcher m = RegexPatterns.getEvalFuncPattern().matcher(content);
        while (m.find()) {
            String str = m.group();
            int index = m.start();
            Matcher mm_content = RegexPatterns.getEvalFuncContentPattern().matcher(str);
            if (mm_content.find()) {
                String evalFuncStr = mm_content.group();

                Matcher mmm_content = RegexPatterns.getStrPattern().matcher(evalFuncStr);
                if (mmm_content.find()) {
                    String show = mmm_content.group();
                    PatternBean bean = new PatternBean(index, str, show);

                    Matcher mmmm_content = RegexPatterns.getEvalIdPattern().matcher(evalFuncStr);
                    if (mmmm_content.find()) {
                        String evalId = mmmm_content.group();
                        if (!TextUtils.isEmpty(evalId)) {
                            evalId = evalId.replaceAll("'|\"", "").trim();
                        }

                        if ("7".equals(evalId)) {
                            bean.isCXMDClick = true;
                            mmmm_content = RegexPatterns.getGuidPattern().matcher(evalFuncStr);
                            if (mmmm_content.find()) {
                                bean.url = mmmm_content.group();
                            }
                        }
                        // 分区的链接
                        if ("8".equals(evalId)) {
                            mmmm_content = RegexPatterns.getUidPattern().matcher(evalFuncStr);
                            if (mmmm_content.find()) {
                                String zoneJson = mmmm_content.group();
                                if (!TextUtils.isEmpty(zoneJson)) {
                                    bean.url = zoneJson;
                                    bean.isZoneClick = true;
                                }
                            }
                        }
                        // 话题标签
                        if ("483300001".equals(evalId)) {
                            Matcher mm = RegexPatterns.getCategoryPattern().matcher(evalFuncStr);
                            if (mm.find()) {
                                String zoneJson = mm.group();
                                if (!TextUtils.isEmpty(zoneJson)) {
                                    bean.url = zoneJson;
                                }
                            }
                            bean.isTopicClick = true;
                        }

                        //衣橱作品查看
                        if ("10".equals(evalId)) {
                            if (!TextUtils.isEmpty(evalId)) {
                                // Spaces are removed so that the wardrobe and msgid patterns match
                                // whatever spacing the tag uses.
                                evalFuncStr = evalFuncStr.replaceAll(" ", "").trim();
                            }
                            Matcher mm = RegexPatterns.getAvtTagPattern().matcher(evalFuncStr);//判断包含衣橱相关字符
                            Matcher mmm = RegexPatterns.getMsgIdPattern().matcher(evalFuncStr);//判断包含id

                            // Both the wardrobe marker and an id must be present; otherwise the
                            // bean stays a plain label with no flag.
                            if (mm.find() && mmm.find()) {
                                String idTag = mmm.group();
                                if (!TextUtils.isEmpty(idTag)) {
                                    bean.url = idTag.trim();
                                }
                                bean.isWardrobeDetailClick = true;
                            }
                        }
                    }
                    actionTagLists.add(bean);
                }
            }

            // 未解析出内容时用空格替换
            if (actionTagLists.size() == 0) {
                AppLog.logDebugScoped("MessageUtil", "#replace : " + str);
                actionTagLists.add(new PatternBean(index, str, " "));
            }
        }
        return actionTagLists;
    }

    // scheme 链接
    public static List<PatternBean> parseSchemeLinks(String content) {
        // Same scan as parseShortUrls over the scheme-link patterns, with the extracted label also
        // used as url.
        List<PatternBean> urlLists = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return urlLists;
        }
        Matcher m = RegexPatterns.getFairOpenAskPattern().matcher(content);
        while (m.find()) {
            String str = m.group();
            int index = m.start();

            Matcher ms = RegexPatterns.getFairOpenAskContentPattern().matcher(str);
            if (ms.find()) {
                String show = extractUrl(ms.group());
                PatternBean bean = new PatternBean(index, str, show);
                if (show.equals(show)) {
                    bean.url = show;
                } else {
                    bean.url = show.replaceAll("<show>", "").replaceAll("</show>", "");
                }
                urlLists.add(bean);
            }
        }
        return urlLists;
    }


}
