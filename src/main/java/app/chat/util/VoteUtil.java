/*
 * Extracts and builds vote blocks embedded in message text as <VOTE_DATA>json</VOTE_DATA>.
 * parseVote finds the first block, turns its JSON into a VoteBean and returns it paired with the
 * message text with that block cut out; buildVoteTag produces the same wrapper from a VoteBean,
 * and setRichText shows the remaining text with emoji and clickable links.
 */
package app.chat.util;

import android.util.Pair;
import android.widget.TextView;

import app.logging.AppLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import jalrotro.component.common.bean.VoteBean;

public final class VoteUtil {

    public static Pair<String, VoteBean> parseVote(String content) {
        Pair<String, VoteBean> pair = null;
        try {
            Pattern pattern = Pattern.compile("<VOTE_DATA>([\\s\\S]+?)</VOTE_DATA>");
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                String group = matcher.group();
                AppLog.logDebugScoped("VoteUtil", "group = " + group);
                // Cuts off the 11-character "<VOTE_DATA>" prefix and the 12-character
                // "</VOTE_DATA>" suffix; for "<VOTE_DATA>{}</VOTE_DATA>" this leaves "{}".
                String value = group.substring(11, group.length() - 12);
                JSONObject json = new JSONObject(value);
                AppLog.logDebugScoped("VoteUtil", "json = " + json);
                VoteBean voteBean = new VoteBean(json);
                int groupStart = content.indexOf(group);
                AppLog.logDebugScoped("VoteUtil", "groupStart = " + groupStart);
                int groupEnd = groupStart + group.length();
                AppLog.logDebugScoped("VoteUtil", "gropEnd = " + groupEnd);
                String resContent;
                // Text before and after the block is joined, e.g. "a<VOTE_DATA>{...}</VOTE_DATA>b"
                // yields "ab".
                if (groupStart == 0) {
                    resContent = content.substring(groupEnd);
                } else {
                    resContent = content.substring(0, groupStart);
                    if (groupEnd < content.length()) {
                        resContent = resContent + content.substring(groupEnd);
                    }
                }
                AppLog.logDebugScoped("VoteUtil", "resContent = " + resContent);
                pair = new Pair<>(resContent, voteBean);
            }
        } catch (Exception e) {
            AppLog.logErrorTrace("VoteUtil", e);
        }
        // Null means no block was found or parsing failed.
        return pair;
    }

    public static void setRichText(TextView textView, String content) {
        TextEmojiUtil.setEmojiText(textView, content);
        textView.setMovementMethod(LinkClickMethod.getInstance());
    }

    public static String buildVoteTag(VoteBean voteBean){
        return "<VOTE_DATA>" + voteBean.toJSONObject().toString() + "</VOTE_DATA>";
    }
}
