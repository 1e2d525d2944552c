/*
 * Keeps every markup regex as a static final field and hands each out through a getter, so callers
 * share one compiled instance instead of compiling per message. Tag pairs come from tag and inner,
 * style codes from style, and the link, image, show and zone patterns come as given from
 * RegexPatterns. Everything compiles during class initialisation, so a bad expression added here
 * fails the first access to the class, not one call.
 */
package app.chat.util2;

import java.util.regex.Pattern;

import app.chat.util.RegexPatterns;

/**
 * Patterns of the chat rich-text markup that TextEscaper turns into display text and spans.
 * A tag pair "<name>...</name>" has an outer pattern (the whole tag) and an inner one (the text
 * between the tags, fields separated by "<!>"); a style tag "#x(args)text" runs up to the next
 * '#'. Patterns are compiled once, when the class loads.
 */
public class RichTextPatterns {

    /**
     * The lazy [\s\S]+? spans line breaks and stops at the first closing tag. "<at>a</at>
     * <at>b</at>" gives two matches with group 1 "a" and "b"; "<at></at>" does not match at all. A
     * same-name tag nested inside ends the match early.
     */
    private static Pattern tag(String name) {
        return Pattern.compile("<" + name + ">([\\s\\S]+?)</" + name + ">");
    }

    private static Pattern inner(String name) {
        // The lookbehind and lookahead leave the tags out of the match, so group() is just the
        // content, in group 2. "<emoji>smile<!>1</emoji>" matches "smile<!>1", which the caller
        // splits on "<!>".
        return Pattern.compile("(?<=(<" + name + ">))([\\s\\S]+?)(?=(</" + name + ">))");
    }

    private static Pattern style(char type) {
        // Matches '#', the type letter, parentheses holding no ')', and then text up to the next
        // '#' or the end. "#O(1,2)hi#n" matches "#O(1,2)hi". An argument containing ')' does not
        // match.
        return Pattern.compile("#" + type + "\\([^)]*\\)[^#]*");
    }

    private static final Pattern STYLE_O = style('O');
    private static final Pattern STYLE_D = style('d');
    private static final Pattern STYLE_E = style('e');
    private static final Pattern STYLE_F = style('f');
    private static final Pattern STYLE_G = style('g');
    private static final Pattern STYLE_H = style('h');
    private static final Pattern STYLE_I = style('i');
    private static final Pattern STYLE_J = style('j');
    private static final Pattern STYLE_M = style('m');
    private static final Pattern STYLE_Q = style('q');
    /**
     * Uses upper-case 'M', distinct from STYLE_M's lower-case 'm', because matching is
     * case-sensitive.
     */
    private static final Pattern HIGHLIGHT = style('M');

    private static final Pattern URL = RegexPatterns.getUrlPattern();
    private static final Pattern URL_INNER = RegexPatterns.getUrlContentPattern();
    private static final Pattern SPLIT_LINK = tag("link");
    private static final Pattern SPLIT_LINK_INNER = inner("link");
    private static final Pattern MENTION = tag("at");
    private static final Pattern MENTION_INNER = inner("at");
    private static final Pattern EMOJI = tag("emoji");
    private static final Pattern EMOJI_INNER = inner("emoji");
    private static final Pattern TOPIC = tag("topic");
    private static final Pattern TOPIC_INNER = inner("topic");
    private static final Pattern SUFFIX = tag("suffix");
    private static final Pattern SUFFIX_INNER = inner("suffix");
    private static final Pattern USER_LINK = tag("user");
    private static final Pattern USER_LINK_INNER = inner("user");
    private static final Pattern QUOTE = tag("quote");
    private static final Pattern QUOTE_INNER = inner("quote");
    private static final Pattern FLAG = tag("flag");
    private static final Pattern FLAG_INNER = inner("flag");
    private static final Pattern GIFT = tag("gift");
    private static final Pattern GIFT_INNER = inner("gift");
    private static final Pattern PLAIN_LINK = tag("a");
    private static final Pattern PLAIN_LINK_INNER = inner("a");
    private static final Pattern FIRST_PART = tag("name");
    private static final Pattern FIRST_PART_INNER = inner("name");
    private static final Pattern TRIPLE = tag("item");
    private static final Pattern TRIPLE_INNER = inner("item");
    private static final Pattern IMAGE_LINK = RegexPatterns.getImagePattern();
    private static final Pattern IMAGE_LINK_INNER = RegexPatterns.getImageContentPattern();
    private static final Pattern PICTURE = tag("pic");
    private static final Pattern PICTURE_INNER = inner("pic");
    private static final Pattern VIDEO = tag("video");
    private static final Pattern VIDEO_INNER = inner("video");
    private static final Pattern AUDIO = tag("audio");
    private static final Pattern AUDIO_INNER = inner("audio");
    private static final Pattern NESTED = tag("tag");
    private static final Pattern NESTED_INNER = inner("tag");

    /**
     * These four tags have only the whole-tag pattern, without an inner one.
     */
    private static final Pattern CCLIVE_GUIDE = tag("cclive_guide");
    private static final Pattern LINGBAO = tag("lingbao");
    private static final Pattern ZHUSHOU_QR = tag("zhushouQR");
    private static final Pattern GALLERY = tag("gallery");
    private static final Pattern SHOW_TAG = RegexPatterns.getShowPattern();
    /**
     * Unlike SHOW_TAG, the greedy [\s\S]* runs from the first <show> to the last </show>.
     * "<show>a</show>x<show>b</show>" is therefore one match.
     */
    private static final Pattern SHOW_TAG_EXTRA = Pattern.compile("<show>[\\s\\S]*</show>");

    // Colour and format codes left in plain text (#R, #cFF0000, #b, #n, #S1, #T ...).
    private static final Pattern TEXT_CLEANUP = Pattern.compile("#[RGBKYW]|#c[0-9a-fA-F]{1,6}|#l|#s|#u|#b|#n|#S[0-9]|#T");
    // Parts of the input that are never shown.
    private static final Pattern INPUT_CLEANUP = RegexPatterns.getZonePattern();
    // Tags inside a link other than its <show> part.
    private static final Pattern URL_CLEANUP = Pattern.compile("</?(?!show>)[a-zA-Z_]+>");
    // Every tag, for plain previews.
    private static final Pattern TAG_CLEANUP = Pattern.compile("</?[a-zA-Z_]+>");
    private static final Pattern FIRST_MATCH = Pattern.compile("https?://[^\\s<]+");
    private static final Pattern INNER_URL = RegexPatterns.getShowContentPattern();
    /**
     * Runs from the first to the last non-whitespace character, and a single character also
     * matches. "  abc  " finds "abc". Because '.' does not cross line breaks, a multi-line match
     * ends at its line's last non-space character.
     */
    private static final Pattern PURE_URL = Pattern.compile("\\S(.*\\S)?");

    /**
     * Each getter returns the shared compiled Pattern. Pattern is immutable and thread-safe, but
     * Matcher is not, so callers create a new matcher for each use.
     */
    public static Pattern styleOPattern() { return STYLE_O; }
    public static Pattern styleDPattern() { return STYLE_D; }
    public static Pattern styleEPattern() { return STYLE_E; }
    public static Pattern styleFPattern() { return STYLE_F; }
    public static Pattern styleGPattern() { return STYLE_G; }
    public static Pattern styleHPattern() { return STYLE_H; }
    public static Pattern styleIPattern() { return STYLE_I; }
    public static Pattern styleJPattern() { return STYLE_J; }
    public static Pattern styleMPattern() { return STYLE_M; }
    public static Pattern styleQPattern() { return STYLE_Q; }
    public static Pattern highlightPattern() { return HIGHLIGHT; }

    /**
     * Markup-tag getters come in pairs: the whole-tag pattern for finding and replacing, and the
     * inner one for reading the content.
     */
    public static Pattern urlLinkPattern() { return URL; }
    public static Pattern urlLinkInnerPattern() { return URL_INNER; }
    public static Pattern splitLinkPattern() { return SPLIT_LINK; }
    public static Pattern splitLinkInnerPattern() { return SPLIT_LINK_INNER; }
    public static Pattern mentionPattern() { return MENTION; }
    public static Pattern mentionInnerPattern() { return MENTION_INNER; }
    public static Pattern emojiPattern() { return EMOJI; }
    public static Pattern emojiInnerPattern() { return EMOJI_INNER; }
    public static Pattern topicPattern() { return TOPIC; }
    public static Pattern topicInnerPattern() { return TOPIC_INNER; }
    public static Pattern suffixPattern() { return SUFFIX; }
    public static Pattern suffixInnerPattern() { return SUFFIX_INNER; }
    public static Pattern userLinkPattern() { return USER_LINK; }
    public static Pattern userLinkInnerPattern() { return USER_LINK_INNER; }
    public static Pattern quotePattern() { return QUOTE; }
    public static Pattern quoteInnerPattern() { return QUOTE_INNER; }
    public static Pattern flagPattern() { return FLAG; }
    public static Pattern flagInnerPattern() { return FLAG_INNER; }
    public static Pattern giftPattern() { return GIFT; }
    public static Pattern giftInnerPattern() { return GIFT_INNER; }
    public static Pattern plainLinkPattern() { return PLAIN_LINK; }
    public static Pattern plainLinkInnerPattern() { return PLAIN_LINK_INNER; }
    public static Pattern firstPartPattern() { return FIRST_PART; }
    public static Pattern firstPartInnerPattern() { return FIRST_PART_INNER; }
    public static Pattern tripleTagPattern() { return TRIPLE; }
    public static Pattern tripleTagInnerPattern() { return TRIPLE_INNER; }
    public static Pattern imageLinkPattern() { return IMAGE_LINK; }
    public static Pattern imageLinkInnerPattern() { return IMAGE_LINK_INNER; }
    public static Pattern picturePattern() { return PICTURE; }
    public static Pattern pictureInnerPattern() { return PICTURE_INNER; }
    public static Pattern videoPattern() { return VIDEO; }
    public static Pattern videoInnerPattern() { return VIDEO_INNER; }
    public static Pattern audioPattern() { return AUDIO; }
    public static Pattern audioInnerPattern() { return AUDIO_INNER; }
    public static Pattern nestedTagPattern() { return NESTED; }
    public static Pattern nestedTagInnerPattern() { return NESTED_INNER; }

    public static Pattern ccliveGuidePattern() { return CCLIVE_GUIDE; }
    public static Pattern lingbaoPattern() { return LINGBAO; }
    public static Pattern zhushouQrPattern() { return ZHUSHOU_QR; }
    public static Pattern galleryPattern() { return GALLERY; }
    public static Pattern showTagPattern() { return SHOW_TAG; }
    public static Pattern showTagExtraPattern() { return SHOW_TAG_EXTRA; }

    /**
     * The cleanup getters return the patterns that strip codes and tags; firstMatch, innerUrl and
     * pureUrl pull out a link or its visible text.
     */
    public static Pattern textCleanupPattern() { return TEXT_CLEANUP; }
    public static Pattern inputCleanupPattern() { return INPUT_CLEANUP; }
    public static Pattern urlCleanupPattern() { return URL_CLEANUP; }
    public static Pattern tagCleanupPattern() { return TAG_CLEANUP; }
    public static Pattern firstMatchPattern() { return FIRST_MATCH; }
    public static Pattern innerUrlPattern() { return INNER_URL; }
    public static Pattern pureUrlPattern() { return PURE_URL; }
}
