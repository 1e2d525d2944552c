/*
 * Turns chat message markup into display text with clickable spans. Each find method scans the
 * content with one pattern from RichTextPatterns and returns PatternBean entries. Each entry holds
 * the match offset, the full matched text, the text to show and, for URL links, a url.
 * buildRichText collects these entries and sorts them by offset. It then rebuilds the string from
 * the display texts and the cleaned plain text between them, and places a span over each display
 * text. The remaining static helpers strip tags, pull URLs out of tags, strip "#x(...)" prefixes,
 * escape line breaks and rewrite text for the current role level; none of them keeps state between
 * calls.
 */
package app.chat.util2;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import app.chat.util.MessageUtil;
import app.chat.util.GameRoleHelper;
import app.social.spans.ChatCheckSpan;
import app.social.spans.GatedWebSpan;
import app.logging.AppLog;
import app.util2.UrlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import jalrotro.component.common.bean.PatternBean;
import jalrotro.component.common.bean.dynamic.SpanBean;
import jalrotro.module.social.R;

/**
 * All members are static and the class has no fields, so calls share nothing but the patterns they
 * fetch. Every find method returns a new list, and the list is empty when the content is null or
 * empty.
 */
public class TextEscaper {

    /**
     * Finds style tags whose display text is the match with a leading "#O(...)" prefix removed. If
     * a match does not start with exactly '#', 'O', '(' then the whole match is shown.
     * buildRichText calls this in both of its branches.
     */
    public static List<PatternBean> findStyleTagsO(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.styleOPattern().matcher(content);
            while (m.find()) {
                String matchStr = m.group();
                int index = m.start();
                // stripTypePrefix example: a match "#O(12)hi" drops everything up to and including
                // the first ')' and leaves "hi".
                String showStr = stripTypePrefix(matchStr, 'O');
                // index is the offset of the match in content. buildRichText skips exactly
                // matchStr.length() characters from that offset, so both values must refer to the
                // same string that was scanned.
                PatternBean item = new PatternBean(index, matchStr, showStr);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Same scan as findStyleTagsO but for the lowercase 'd' prefix. The letter is compared
     * exactly, so if styleDPattern matched "#D(...)" the prefix would stay in the shown text.
     */
    public static List<PatternBean> findStyleTagsD(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.styleDPattern().matcher(content);
            while (m.find()) {
                String matchStr = m.group();
                int index = m.start();
                String showStr = stripTypePrefix(matchStr, 'd');
                PatternBean item = new PatternBean(index, matchStr, showStr);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Lowercase 'e' variant of the style scan. buildRichText uses it only when style parsing is
     * requested.
     */
    public static List<PatternBean> findStyleTagsE(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.styleEPattern().matcher(content);
            while (m.find()) {
                String matchStr = m.group();
                int index = m.start();
                String showStr = stripTypePrefix(matchStr, 'e');
                PatternBean item = new PatternBean(index, matchStr, showStr);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Lowercase 'f' variant of the style scan, used only in the style branch of buildRichText.
     */
    public static List<PatternBean> findStyleTagsF(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.styleFPattern().matcher(content);
            while (m.find()) {
                String matchStr = m.group();
                int index = m.start();
                String showStr = stripTypePrefix(matchStr, 'f');
                PatternBean item = new PatternBean(index, matchStr, showStr);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Lowercase 'g' variant of the style scan, used only in the style branch of buildRichText.
     */
    public static List<PatternBean> findStyleTagsG(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.styleGPattern().matcher(content);
            while (m.find()) {
                String matchStr = m.group();
                int index = m.start();
                String showStr = stripTypePrefix(matchStr, 'g');
                PatternBean item = new PatternBean(index, matchStr, showStr);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Lowercase 'h' variant of the style scan, used only in the style branch of buildRichText.
     */
    public static List<PatternBean> findStyleTagsH(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.styleHPattern().matcher(content);
            while (m.find()) {
                String matchStr = m.group();
                int index = m.start();
                String showStr = stripTypePrefix(matchStr, 'h');
                PatternBean item = new PatternBean(index, matchStr, showStr);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Lowercase 'i' variant of the style scan, used only in the style branch of buildRichText.
     */
    public static List<PatternBean> findStyleTagsI(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.styleIPattern().matcher(content);
            while (m.find()) {
                String matchStr = m.group();
                int index = m.start();
                String showStr = stripTypePrefix(matchStr, 'i');
                PatternBean item = new PatternBean(index, matchStr, showStr);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Lowercase 'j' variant of the style scan, used only in the style branch of buildRichText.
     */
    public static List<PatternBean> findStyleTagsJ(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.styleJPattern().matcher(content);
            while (m.find()) {
                String matchStr = m.group();
                int index = m.start();
                String showStr = stripTypePrefix(matchStr, 'j');
                PatternBean item = new PatternBean(index, matchStr, showStr);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Lowercase 'm' variant. findHighlightTags uses an uppercase 'M' with a different pattern, so
     * the two do not share a prefix check.
     */
    public static List<PatternBean> findStyleTagsM(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.styleMPattern().matcher(content);
            while (m.find()) {
                String matchStr = m.group();
                int index = m.start();
                String showStr = stripTypePrefix(matchStr, 'm');
                PatternBean item = new PatternBean(index, matchStr, showStr);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Lowercase 'q' variant of the style scan, used only in the style branch of buildRichText.
     */
    public static List<PatternBean> findStyleTagsQ(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.styleQPattern().matcher(content);
            while (m.find()) {
                String matchStr = m.group();
                int index = m.start();
                String showStr = stripTypePrefix(matchStr, 'q');
                PatternBean item = new PatternBean(index, matchStr, showStr);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Builds link entries in two stages. The outer pattern finds the whole tag, and the inner
     * pattern picks the part that holds the link. Cleanup and extractInnerUrl then separate the
     * shown text from the target url.
     */
    public static List<PatternBean> findUrlLinks(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.urlLinkPattern().matcher(content);
            while (m.find()) {
                String show;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.urlLinkInnerPattern().matcher(matchStr);
                // An outer match without an inner match adds nothing to the list. In buildRichText
                // its text then stays inside the plain gap text and only goes through removeTagsV.
                if (matcherIn.find()) {
                    show = matcherIn.group();
                    // 去除多余的标签
                    show = removeTagsE(show);
                    // 提取匹配内纯url
                    String temp = extractInnerUrl(show);
                    // 修改显示名称
                    PatternBean item = new PatternBean(index, matchStr, temp);
                    // When extraction changed nothing, the shown text is also the url. Otherwise
                    // the url is what is left of the cleaned inner text after the shown text and
                    // any <show>/</show> markers are removed. String.replace removes every literal
                    // occurrence of temp, not only the first.
                    if (temp.equals(show)) {
                        item.url = temp;
                    } else {
                        item.url = show.replace(temp, "").replaceAll("<show>", "").replaceAll("</show>", "");
                    }
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Finds split-link tags whose inner text may hold two parts joined by "<!>".
     */
    public static List<PatternBean> findSplitLinks(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.splitLinkPattern().matcher(content);
            while (m.find()) {
                PatternBean item;
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.splitLinkInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    showStr = matcherIn.group();
                    String[] strs = showStr.split("<!>");
                    // Only exactly two parts select the second part. For example "id<!>Name" shows
                    // "Name", while "a<!>b<!>c" keeps the whole inner text. String.split drops
                    // trailing empty parts, so "id<!>" gives one part and is shown unchanged.
                    if (strs.length == 2) {
                        showStr = strs[1];
                    }
                    item = new PatternBean(index, matchStr, showStr);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Rewrites text for the current game role. Null or empty input is returned as is before the
     * role is looked up.
     */
    public static String applyLevelReplace(String input) {
        String output = input;
        if (TextUtils.isEmpty(output)) {
            return output;
        }
        // The limit is strict. Level 14 replaces each of the two characters with "#75", while
        // level 15 and above keep them.
        if (GameRoleHelper.getCurrentRole().getLevel() < 15) {
            output = output.replaceAll("赠|奖", "#75");
        }
        // "#T" is removed at every level, and only after the level replacement. Any "#T" that the
        // replacement could form is therefore removed as well.
        output = output.replaceAll("#T", "");
        return output;
    }

    /**
     * Writes line breaks as "#r", the form messages are sent and stored in; convertLineBreaks turns
     * them back for display. Null or empty input is returned as is.
     */
    public static String escapeText(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        return input.replaceAll("\r?\n", "#r");
    }

    /**
     * Reverses escapeText for display. For example "a\r\nb" escapes to "a#rb" and comes back as
     * "a\nb", so the carriage return is not restored. Any literal "#r" in the input also becomes a
     * line break.
     */
    public static String convertLineBreaks(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        return input.replaceAll("#r", "\n");
    }

    /**
     * Parses markup into a SpannableString. isParseStyle chooses between the style-tag finders and
     * the content finders (links, media, mentions, emoji and so on). includeHighlight sets whether
     * the created spans are enabled. Null or empty input gives an empty SpannableString.
     */
    public static SpannableString buildRichText(Context context, String input, boolean isParseStyle, boolean includeHighlight) {
        if (TextUtils.isEmpty(input)) {
            return new SpannableString("");
        }
        // The input cleanup and line-break conversion run before any matching. All entry offsets
        // therefore refer to working, not to input, and the gap substrings below must be cut from
        // working.
        String working = removeTagsW(input);
        working = convertLineBreaks(working);
        SpannableString result = new SpannableString(working);
        // If the cleanup removed everything, the empty result is returned before any finder runs.
        if (TextUtils.isEmpty(working)) {
            return result;
        }
        List<PatternBean> spans = new ArrayList();
        // The order of finder calls decides the order only among entries with equal offsets. The
        // sort below is stable, so such entries keep the order in which they were added.
        if (isParseStyle) {
            spans.addAll(findStyleTagsD(working));
            spans.addAll(findStyleTagsE(working));
            spans.addAll(findStyleTagsF(working));
            spans.addAll(findStyleTagsM(working));
            spans.addAll(findStyleTagsH(working));
            spans.addAll(findStyleTagsG(working));
            spans.addAll(findStyleTagsI(working));
            spans.addAll(findHighlightTags(working));
            spans.addAll(findStyleTagsO(working));
            spans.addAll(findStyleTagsQ(working));
            spans.addAll(findStyleTagsJ(working));
            spans.addAll(findQuoteTags(working));
        } else {
            spans.addAll(findUrlLinks(working));
            spans.addAll(findMentions(working));
            spans.addAll(findImageLinks(working));
            spans.addAll(findPictureTags(working));
            spans.addAll(findTripleTags(working));
            spans.addAll(findNestedTags(working));
            spans.addAll(findSuffixTags(working));
            spans.addAll(findAudioTags(working));
            spans.addAll(findUserLinks(working));
            spans.addAll(findVideoTags(working));
            spans.addAll(findTopicTags(working));
            spans.addAll(findEmojiTags(working));
            spans.addAll(findFirstPartTags(working));
            spans.addAll(findSplitLinks(working));
            spans.addAll(findPlainLinks(working));
            spans.addAll(findGiftTags(working));
            spans.addAll(findStyleTagsO(working));
            spans.addAll(findQuoteTags(working));
            // Action tags come from MessageUtil and go through the same sort and stitching as the
            // local finders.
            spans.addAll(MessageUtil.parseActionTags(working));
            spans.addAll(findFlagTags(working));
        }
        if (!spans.isEmpty()) {
            // Sorting by offset lets a single left-to-right pass rebuild the text.
            Collections.sort(spans, (lhs, rhs) -> {
                if (lhs == null && rhs == null) {
                    return 0;
                }
                return Integer.valueOf(lhs.index).compareTo(Integer.valueOf(rhs.index));
            });
            int nextIndex = 0;
            StringBuilder builder = new StringBuilder();
            List<SpanBean> spanBeans = new ArrayList();
            for (int i = 0; i < spans.size(); i++) {
                PatternBean item = spans.get(i);
                // Plain text between the previous match and this one has its tags removed by
                // removeTagsV before it is appended. Text inside matches is never passed through
                // removeTagsV.
                if (nextIndex < item.index) {
                    String normalText = working.substring(nextIndex, item.index);
                    String normalStr = removeTagsV(normalText);
                    builder.append(normalStr);
                }
                // Moves the cursor past the full matched markup, so the markup itself never
                // reaches the output.
                nextIndex = item.index + item.matchStr.length();
                String showStr = item.showStr;
                // An entry with empty display text still consumes its markup but adds no text and
                // no span. For example, an entry that shows "" simply removes its tag from the
                // output.
                if (!TextUtils.isEmpty(showStr)) {
                    showStr = formatGroupItemName(context, showStr);
                    SpanBean spanBean = new SpanBean();
                    spanBean.title = showStr;
                    spanBean.url = item.url;
                    // Span offsets are measured in the rebuilt text, after formatting. For
                    // example, with "ab" already appended and "Team" formatted into a 9-character
                    // string, the span covers 2 to 11.
                    spanBean.start = builder.length();
                    spanBean.end = spanBean.start + showStr.length();
                    // Targets that UrlUtils accepts as URLs get a GatedWebSpan carrying the url.
                    // Anything else, including a null url, gets a ChatCheckSpan built from the
                    // title alone.
                    if (UrlUtils.isValidUrl(spanBean.url)) {
                        GatedWebSpan gatedWebSpan = new GatedWebSpan(context, spanBean.url, spanBean.title);
                        gatedWebSpan.setEnabled(includeHighlight);
                        spanBean.span = gatedWebSpan;
                    } else {
                        ChatCheckSpan checkSpan = new ChatCheckSpan(context, spanBean.title);
                        checkSpan.setEnabled(includeHighlight);
                        spanBean.span = checkSpan;
                    }
                    spanBeans.add(spanBean);
                    builder.append(spanBean.title);
                }
            }
            // Appends the cleaned text after the last match. Without this step the trailing plain
            // text would be lost.
            if (nextIndex < working.length()) {
                builder.append(removeTagsV(working.substring(nextIndex)));
            }
            // The rebuilt string replaces result only when at least one span was made. Otherwise
            // the SpannableString built earlier from working is returned.
            if (!spanBeans.isEmpty()) {
                result = new SpannableString(builder.toString());
                for (int i = 0; i < spanBeans.size(); i++) {
                    SpanBean spanBean = spanBeans.get(i);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing when text is inserted
                    // at their edges.
                    result.setSpan(spanBean.span, spanBean.start, spanBean.end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            // When no finder matched, the output is just working with removeTagsV applied.
            result = new SpannableString(removeTagsV(working));
        }
        return result;
    }

    /**
     * Strips known wrapper tags and narrows the text to the content of a <show> element. Each step
     * runs only when its pattern finds a match. Any exception ends the remaining steps, and the
     * value reached so far is returned.
     */
    public static String cleanMarkup(String input) {
        String result = input;
        AppLog.logDebugScoped("57", result);
        try {
            // Each wrapper is removed as separate opening and closing strings. Unbalanced tags are
            // therefore removed too.
            if (RichTextPatterns.ccliveGuidePattern().matcher(result).find()) {
                result = result.replaceAll("<cclive_guide>", "");
                result = result.replaceAll("</cclive_guide>", "");
            }
            if (RichTextPatterns.lingbaoPattern().matcher(result).find()) {
                result = result.replaceAll("<lingbao>", "");
                result = result.replaceAll("</lingbao>", "");
            }
            if (RichTextPatterns.zhushouQrPattern().matcher(result).find()) {
                result = result.replaceAll("<zhushouQR>", "");
                result = result.replaceAll("</zhushouQR>", "");
            }
            if (RichTextPatterns.galleryPattern().matcher(result).find()) {
                result = result.replaceAll("<gallery>", "");
                result = result.replaceAll("</gallery>", "");
            }
            // Keeps only the text between the first "<show>" and the first "</show>"; 6 is the
            // length of "<show>". For example, "a<show>Bob</show>c" has startPos 1 and endPos 10,
            // and substring(7, 10) gives "Bob".
            if (RichTextPatterns.showTagPattern().matcher(result).find()) {
                int startPos = result.indexOf("<show>");
                int endPos = result.indexOf("</show>");
                result = result.substring(startPos + 6, endPos);
            }
            // This runs on the already narrowed text. If a tag is missing, substring throws, and
            // the text from the previous step is returned.
            if (RichTextPatterns.showTagExtraPattern().matcher(result).find()) {
                int startPos = result.indexOf("<show>");
                int endPos = result.indexOf("</show>");
                result = result.substring(startPos + 6, endPos);
            }
        } catch (Exception e) {
        }
        AppLog.logDebugScoped("57", "return : " + result);
        return result;
    }

    /**
     * Wraps a display name in the group-item resource format unless it already looks like a link
     * or a bracketed or braced token. Null or empty input is returned without touching context.
     */
    public static String formatGroupItemName(Context context, String input) {
        String showStr = input;
        if (!TextUtils.isEmpty(showStr)) {
            // The checks are case-sensitive, so "HTTP..." gets formatted.
            boolean isStartHttp = showStr.startsWith("http");
            boolean isStartWWW = showStr.startsWith("www");
            boolean isStartHttps = showStr.startsWith("https");
            boolean isStartLeft = showStr.startsWith("[");
            boolean isEndRight = showStr.endsWith("]");
            boolean isStartBrace = showStr.startsWith("{");
            boolean isEndBrace = showStr.endsWith("}");
            // A "[" without a closing "]" does not match the bracket case and still gets
            // formatted; the same holds for braces.
            if (isStartHttp || isStartWWW || isStartHttps) {
                return showStr;
            }
            if (isStartLeft && isEndRight) {
                return showStr;
            }
            if (isStartBrace && isEndBrace) {
                return showStr;
            }
            // The resource string is used as a String.format pattern with showStr as its only
            // argument. It must therefore contain a format specifier for the name to appear.
            String orgStr = context.getString(R.string.chat_sing_group_item_name_append);
            return String.format(orgStr, new Object[]{showStr});
        }
        return showStr;
    }

    /**
     * Deletes every match of the text cleanup pattern. buildRichText applies it to the plain text
     * outside matches. Null or empty input is returned as is.
     */
    public static String removeTagsV(String input) {
        String result = input;
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        return RichTextPatterns.textCleanupPattern().matcher(result).replaceAll("");
    }

    /**
     * Deletes every match of the input cleanup pattern. buildRichText runs it on the whole input
     * before any matching.
     */
    public static String removeTagsW(String input) {
        String result = input;
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        return RichTextPatterns.inputCleanupPattern().matcher(result).replaceAll("");
    }

    /**
     * Deletes every match of the URL cleanup pattern; findUrlLinks uses it on the inner link text.
     */
    public static String removeTagsE(String input) {
        String result = input;
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        return RichTextPatterns.urlCleanupPattern().matcher(result).replaceAll("");
    }

    /**
     * Deletes every match of the tag cleanup pattern and returns null or empty input unchanged.
     */
    public static String removeTagsI(String input) {
        String result = input;
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        return RichTextPatterns.tagCleanupPattern().matcher(result).replaceAll("");
    }

    /**
     * Returns the first match of firstMatchPattern, or the input unchanged when nothing matches.
     * findPictureTags uses it to pick its display text.
     */
    public static String extractFirstMatch(String input) {
        String result = input;
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        Matcher m = RichTextPatterns.firstMatchPattern().matcher(result);
        if (m.find()) {
            result = m.group();
        }
        return result;
    }

    /**
     * Narrows in two steps: first the part matched by innerUrlPattern, then the part of that
     * matched by pureUrlPattern. If the first step fails the input comes back whole. If only the
     * second fails the first match is returned.
     */
    public static String extractInnerUrl(String input) {
        String result = input;
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        Matcher m = RichTextPatterns.innerUrlPattern().matcher(result);
        if (m.find()) {
            result = m.group();
            Matcher matcher = RichTextPatterns.pureUrlPattern().matcher(result);
            if (matcher.find()) {
                result = matcher.group();
            }
        }
        return result;
    }

    /**
     * Removes a "#" + typeChar + "(" prefix together with everything up to the first ')'. Input
     * without that exact prefix, or without any ')', is returned unchanged.
     */
    public static String stripTypePrefix(String input, char typeChar) {
        int end = -1;
        String result = input;
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        char[] chars = result.toCharArray();
        int condition = 1;
        // 以 "#" + typeChar + "(" 开头时，去掉到第一个 ')' 为止的前缀
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Only the first three characters affect condition. Once any of them fails, the &=
            // keeps it at 0 for the rest of the loop.
            if (i <= 2) {
                boolean check = false;
                if (i == 0) {
                    check = c == '#';
                }
                if (i == 1) {
                    check = c == typeChar;
                }
                if (i == 2) {
                    check = c == '(';
                }
                condition &= check ? 1 : 0;
            }
            // The first ')' anywhere in the string is recorded, so the cut always ends at the
            // earliest closing parenthesis. For example "#d(a)b)c" becomes "b)c".
            if (end == -1 && c == ')') {
                end = i;
            }
        }
        // Both conditions are needed. "#d(abc" has the prefix but no ')', so it is returned whole.
        if (condition == 1 && end != -1) {
            result = result.substring(end + 1);
        }
        return result;
    }

    /**
     * Mentions show the URL part pulled from the inner match by extractInnerUrl. Outer matches
     * without an inner match are skipped.
     */
    public static List<PatternBean> findMentions(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.mentionPattern().matcher(content);
            while (m.find()) {
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.mentionInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    showStr = matcherIn.group();
                    // 提取匹配内纯url
                    PatternBean item = new PatternBean(index, matchStr, extractInnerUrl(showStr));
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Emoji tags use the same rule as split links: exactly two "<!>" parts show the second part,
     * and any other count shows the whole inner text.
     */
    public static List<PatternBean> findEmojiTags(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.emojiPattern().matcher(content);
            while (m.find()) {
                PatternBean item;
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.emojiInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    showStr = matcherIn.group();
                    String[] strs = showStr.split("<!>");
                    if (strs.length == 2) {
                        showStr = strs[1];
                    }
                    item = new PatternBean(index, matchStr, showStr);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Topic tags show the second part only when the inner text splits into exactly two parts on
     * "<!>".
     */
    public static List<PatternBean> findTopicTags(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.topicPattern().matcher(content);
            while (m.find()) {
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.topicInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    showStr = matcherIn.group();
                    String[] strs = showStr.split("<!>");
                    if (strs.length == 2) {
                        showStr = strs[1];
                    }
                    PatternBean item = new PatternBean(index, matchStr, showStr);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Suffix tags follow the same two-part rule. For example "x<!>label" shows "label".
     */
    public static List<PatternBean> findSuffixTags(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.suffixPattern().matcher(content);
            while (m.find()) {
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.suffixInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    showStr = matcherIn.group();
                    String[] strs = showStr.split("<!>");
                    if (strs.length == 2) {
                        showStr = strs[1];
                    }
                    PatternBean item = new PatternBean(index, matchStr, showStr);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * User links reduce the inner match to its URL part with extractInnerUrl, as mentions do.
     * buildRichText then decides from the url field, which stays unset here, so these entries get
     * a ChatCheckSpan.
     */
    public static List<PatternBean> findUserLinks(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.userLinkPattern().matcher(content);
            while (m.find()) {
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.userLinkInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    showStr = matcherIn.group();
                    // 提取匹配内纯url
                    showStr = extractInnerUrl(showStr);
                    PatternBean item = new PatternBean(index, matchStr, showStr);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Quote tags use the two-part "<!>" rule and are parsed in both branches of buildRichText.
     */
    public static List<PatternBean> findQuoteTags(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.quotePattern().matcher(content);
            while (m.find()) {
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.quoteInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    showStr = matcherIn.group();
                    String[] strs = showStr.split("<!>");
                    if (strs.length == 2) {
                        showStr = strs[1];
                    }
                    PatternBean item = new PatternBean(index, matchStr, showStr);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Flag tags use the two-part "<!>" rule; buildRichText adds them last in the content branch.
     */
    public static List<PatternBean> findFlagTags(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.flagPattern().matcher(content);
            while (m.find()) {
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.flagInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    showStr = matcherIn.group();
                    String[] strs = showStr.split("<!>");
                    if (strs.length == 2) {
                        showStr = strs[1];
                    }
                    PatternBean item = new PatternBean(index, matchStr, showStr);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Gift tags need exactly three "<!>" parts and then show the third. For example "a<!>b<!>Rose"
     * shows "Rose", while two parts keep the whole inner text.
     */
    public static List<PatternBean> findGiftTags(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.giftPattern().matcher(content);
            while (m.find()) {
                PatternBean item;
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.giftInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    showStr = matcherIn.group();
                    String[] strs = showStr.split("<!>");
                    if (strs.length == 3) {
                        showStr = strs[2];
                    }
                    item = new PatternBean(index, matchStr, showStr);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Plain-link tags show the second part of an exactly two-part "<!>" split and keep the whole
     * inner text otherwise.
     */
    public static List<PatternBean> findPlainLinks(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.plainLinkPattern().matcher(content);
            while (m.find()) {
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.plainLinkInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    showStr = matcherIn.group();
                    String[] strs = showStr.split("<!>");
                    if (strs.length == 2) {
                        showStr = strs[1];
                    }
                    PatternBean item = new PatternBean(index, matchStr, showStr);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Shows the part before the first "<!>". For example "Name<!>id" shows "Name".
     */
    public static List<PatternBean> findFirstPartTags(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.firstPartPattern().matcher(content);
            while (m.find()) {
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.firstPartInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    showStr = matcherIn.group();
                    String[] strs = showStr.split("<!>");
                    // Inner text made only of separators, such as "<!>", splits into zero parts;
                    // the guard keeps the whole text in that case. "<!>x" gives an empty first
                    // part, and buildRichText then drops the tag without showing anything.
                    if (strs.length > 0) {
                        showStr = strs[0];
                    }
                    PatternBean item = new PatternBean(index, matchStr, showStr);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Accepts three or four "<!>" parts and shows the third in either case. For example
     * "a<!>b<!>Title<!>d" shows "Title".
     */
    public static List<PatternBean> findTripleTags(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.tripleTagPattern().matcher(content);
            while (m.find()) {
                PatternBean item;
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.tripleTagInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    showStr = matcherIn.group();
                    String[] strs = showStr.split("<!>");
                    if (strs.length == 3 || strs.length == 4) {
                        showStr = strs[2];
                    }
                    item = new PatternBean(index, matchStr, showStr);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Image links show their inner match unchanged, with no splitting or URL extraction.
     */
    public static List<PatternBean> findImageLinks(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.imageLinkPattern().matcher(content);
            while (m.find()) {
                PatternBean item;
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.imageLinkInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    showStr = matcherIn.group();
                    item = new PatternBean(index, matchStr, showStr);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Picture tags reduce the inner match with extractFirstMatch; when nothing matches there, the
     * whole inner match is shown.
     */
    public static List<PatternBean> findPictureTags(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.picturePattern().matcher(content);
            while (m.find()) {
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.pictureInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    String temp = matcherIn.group();
                    showStr = extractFirstMatch(temp);
                    PatternBean item = new PatternBean(index, matchStr, showStr);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Video tags show their inner match unchanged.
     */
    public static List<PatternBean> findVideoTags(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.videoPattern().matcher(content);
            while (m.find()) {
                PatternBean item;
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.videoInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    showStr = matcherIn.group();
                    item = new PatternBean(index, matchStr, showStr);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Audio tags show their inner match unchanged.
     */
    public static List<PatternBean> findAudioTags(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.audioPattern().matcher(content);
            while (m.find()) {
                PatternBean item;
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.audioInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    showStr = matcherIn.group();
                    item = new PatternBean(index, matchStr, showStr);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Nested tags show the second part when the "<!>" split gives two or three parts. For example
     * "a<!>Shown<!>c" shows "Shown".
     */
    public static List<PatternBean> findNestedTags(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.nestedTagPattern().matcher(content);
            while (m.find()) {
                String showStr;
                String matchStr = m.group();
                int index = m.start();
                Matcher matcherIn = RichTextPatterns.nestedTagInnerPattern().matcher(matchStr);
                if (matcherIn.find()) {
                    showStr = matcherIn.group();
                    String[] strs = showStr.split("<!>");
                    if (strs.length == 2 || strs.length == 3) {
                        showStr = strs[1];
                    }
                    PatternBean item = new PatternBean(index, matchStr, showStr);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Uses the uppercase 'M' prefix with the highlight pattern. buildRichText adds these entries
     * only in the style branch.
     */
    public static List<PatternBean> findHighlightTags(String content) {
        List<PatternBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = RichTextPatterns.highlightPattern().matcher(content);
            while (m.find()) {
                String matchStr = m.group();
                int index = m.start();
                String showStr = stripTypePrefix(matchStr, 'M');
                PatternBean item = new PatternBean(index, matchStr, showStr);
                list.add(item);
            }
        }
        return list;
    }
}
