/*
 * Holds lazily compiled regular expressions for a chat markup made of tag pairs such as
 * <url>…</url> and of quoted key:value fields. Each getter compiles its pattern on first use
 * without locking, stores it in a public static field and returns that instance afterwards. Tag
 * patterns come in two forms: the plain one matches the whole element with the inner text in group
 * 1, while the Content form uses lookbehind and lookahead so that the match itself is only the
 * inner text.
 */
package app.chat.util;

import java.util.regex.Pattern;

public class RegexPatterns {

    public static Pattern colorPattern;

    public static Pattern shortUrlPattern;

    public static Pattern shortUrlContentPattern;

    public static Pattern imagePattern;

    public static Pattern imageContentPattern;

    public static Pattern formatCodePattern;

    public static Pattern showPattern;

    public static Pattern showContentPattern;

    public static Pattern urlPattern;

    public static Pattern urlContentPattern;

    public static Pattern fairOpenAskPattern;

    public static Pattern fairOpenAskContentPattern;

    public static Pattern zoneFairyPattern;

    public static Pattern zoneFairyContentPattern;

    public static Pattern zoneFairyCirclePattern;

    public static Pattern zoneFairyCircleContentPattern;

    /**
     * Filled by getZonePattern with the <InvisibleCheck> tag pattern.
     */
    public static Pattern invisibleCheckPattern;

    /**
     * Filled by getZonePatternRaw.
     */
    public static Pattern zonePattern;

    public static Pattern zoneContentPattern;

    public static Pattern evalFuncPattern;

    public static Pattern evalFuncContentPattern;

    public static Pattern strPattern;

    public static Pattern evalIdPattern;

    public static Pattern guidPattern;

    public static Pattern uidPattern;

    public static Pattern categoryPattern;

    public static Pattern avtTagPattern;

    public static Pattern msgIdPattern;

    public static Pattern cloudMusicPattern;

    public static Pattern cloudMusicContentPattern;

    /**
     * Filled by getInvisibleCheckPattern.
     */
    public static Pattern commentedZonePattern;

    public static Pattern commentEvalFuncPattern;

    /**
     * Matches the value of a 'category' key, e.g. "category":"abc" yields abc.
     */
    public static Pattern getCategoryPattern() {
        if (categoryPattern == null) {
            categoryPattern = Pattern.compile("(?<=(['|\"]category['|\"]:['|\"])).+?(?=['|\"])");
        }
        return categoryPattern;
    }

    /**
     * No spaces are allowed around the colon: {"uid":"123"} yields 123, but {"uid": "123"} does
     * not match. Each ['|"] class accepts an apostrophe, a double quote or a pipe.
     */
    public static Pattern getUidPattern() {
        if (uidPattern == null) {
            uidPattern = Pattern.compile("(?<=(['|\"]uid['|\"]:['|\"])).+?(?=['|\"])");
        }
        return uidPattern;
    }

    public static Pattern getCloudMusicContentPattern() {
        if (cloudMusicContentPattern == null) {
            // [\\s\\S] also matches line breaks, which a plain dot would not by default.
            cloudMusicContentPattern = Pattern.compile("(?<=(<cloudmusic>))([\\s\\S]+?)(?=(</cloudmusic>))");
        }
        return cloudMusicContentPattern;
    }

    public static Pattern getCloudMusicPattern() {
        if (cloudMusicPattern == null) {
            // The lazy +? stops at the first closing tag, so
            // "<cloudmusic>a</cloudmusic><cloudmusic>b</cloudmusic>" gives two matches, a and b;
            // an empty element does not match because at least one character is needed.
            cloudMusicPattern = Pattern.compile("<cloudmusic>([\\s\\S]+?)</cloudmusic>");
        }
        return cloudMusicPattern;
    }

    public static Pattern getColorPattern() {
        if (colorPattern == null) {
            // Matches #R, #G, #B, #K, #Y, #W (or #|), or #c followed by up to six hex digits taken
            // greedily, so "#cff00zz" matches "#cff00".
            colorPattern = Pattern.compile("(#[R|G|B|K|Y|W])|#c[0-9a-fA-F]{1,6}");
        }
        return colorPattern;
    }

    public static Pattern getEvalFuncContentPattern() {
        if (evalFuncContentPattern == null) {
            evalFuncContentPattern = Pattern.compile("(?<=(<EvalFunc>))([\\s\\S]+?)(?=(</EvalFunc>))");
        }
        return evalFuncContentPattern;
    }

    public static Pattern getEvalIdPattern() {
        if (evalIdPattern == null) {
            // The value needs no opening quote and ends before the first quote, pipe, comma or },
            // so {"evalID":42,"x":1} yields 42.
            evalIdPattern = Pattern.compile("(?<=(['|\"]evalID['|\"]:)).+?(?=['|\"|,|}])");
        }
        return evalIdPattern;
    }

    public static Pattern getGuidPattern() {
        if (guidPattern == null) {
            guidPattern = Pattern.compile("(?<=(['|\"]guid['|\"]:['|\"])).+?(?=['|\"])");
        }
        return guidPattern;
    }

    public static Pattern getEvalFuncPattern() {
        if (evalFuncPattern == null) {
            evalFuncPattern = Pattern.compile("<EvalFunc>([\\s\\S]+?)</EvalFunc>");
        }
        return evalFuncPattern;
    }

    public static Pattern getStrPattern() {
        if (strPattern == null) {
            strPattern = Pattern.compile("(?<=(['|\"]str['|\"]:['|\"])).+?(?=['|\"])");
        }
        return strPattern;
    }

    public static Pattern getFairOpenAskContentPattern() {
        if (fairOpenAskContentPattern == null) {
            fairOpenAskContentPattern = Pattern.compile("(?<=(<fair_openask>))([\\s\\S]+?)(?=(</fair_openask>))");
        }
        return fairOpenAskContentPattern;
    }

    public static Pattern getFairOpenAskPattern() {
        if (fairOpenAskPattern == null) {
            fairOpenAskPattern = Pattern.compile("<fair_openask>([\\s\\S]+?)</fair_openask>");
        }
        return fairOpenAskPattern;
    }

    public static Pattern getFormatCodePattern() {
        if (formatCodePattern == null) {
            // Case-sensitive codes; #S takes exactly one digit, so "#S12" matches only "#S1".
            formatCodePattern = Pattern.compile("#l|#s|#u|#b|#n|#S[0-9]|#T");
        }
        return formatCodePattern;
    }

    public static Pattern getCommentEvalFuncPattern() {
        if (commentEvalFuncPattern == null) {
            // Same element as the EvalFunc pattern, but only when it is preceded by "//".
            commentEvalFuncPattern = Pattern.compile("//<EvalFunc>([\\s\\S]+?)</EvalFunc>");
        }
        return commentEvalFuncPattern;
    }

    public static Pattern getInvisibleCheckPattern() {
        if (commentedZonePattern == null) {
            // Returns the commented zone pattern: "//<zone>", letters, digits or pipes, "<!>", at
            // least one non-space character, then "</zone>:". [\\S]+ is greedy but backtracks, so
            // "//<zone>a1<!>x</zone>:" matches with x as the tail.
            commentedZonePattern = Pattern.compile("//<zone>[a-z|A-Z|0-9]*<!>[\\S]+</zone>:");
        }
        return commentedZonePattern;
    }

    public static Pattern getZonePattern() {
        if (invisibleCheckPattern == null) {
            // Returns the <InvisibleCheck> tag pattern stored in invisibleCheckPattern; the <zone>
            // tag pattern comes from getZonePatternRaw.
            invisibleCheckPattern = Pattern.compile("<InvisibleCheck>([\\s\\S]+?)</InvisibleCheck>");
        }
        return invisibleCheckPattern;
    }

    public static Pattern getShowContentPattern() {
        if (showContentPattern == null) {
            showContentPattern = Pattern.compile("(?<=(<show>))([\\s\\S]+?)(?=(</show>))");
        }
        return showContentPattern;
    }

    public static Pattern getShowPattern() {
        if (showPattern == null) {
            showPattern = Pattern.compile("<show>([\\s\\S]+?)</show>");
        }
        return showPattern;
    }

    public static Pattern getUrlContentPattern() {
        if (urlContentPattern == null) {
            urlContentPattern = Pattern.compile("(?<=(<url>))([\\s\\S]+?)(?=(</url>))");
        }
        return urlContentPattern;
    }

    public static Pattern getUrlPattern() {
        if (urlPattern == null) {
            urlPattern = Pattern.compile("<url>([\\s\\S]+?)</url>");
        }
        return urlPattern;
    }

    public static Pattern getZoneContentPattern() {
        if (zoneContentPattern == null) {
            zoneContentPattern = Pattern.compile("(?<=(<zone>))([\\s\\S]+?)(?=(</zone>))");
        }
        return zoneContentPattern;
    }

    public static Pattern getZoneFairyContentPattern() {
        if (zoneFairyContentPattern == null) {
            zoneFairyContentPattern = Pattern.compile("(?<=(<zone_fairy>))([\\s\\S]+?)(?=(</zone_fairy>))");
        }
        return zoneFairyContentPattern;
    }

    public static Pattern getZoneFairyCircleContentPattern() {
        if (zoneFairyCircleContentPattern == null) {
            zoneFairyCircleContentPattern = Pattern.compile("(?<=(<zone_fairycircle>))([\\s\\S]+?)(?=(</zone_fairycircle>))");
        }
        return zoneFairyCircleContentPattern;
    }

    public static Pattern getZoneFairyCirclePattern() {
        if (zoneFairyCirclePattern == null) {
            zoneFairyCirclePattern = Pattern.compile("<zone_fairycircle>([\\s\\S]+?)</zone_fairycircle>");
        }
        return zoneFairyCirclePattern;
    }

    public static Pattern getZoneFairyPattern() {
        if (zoneFairyPattern == null) {
            zoneFairyPattern = Pattern.compile("<zone_fairy>([\\s\\S]+?)</zone_fairy>");
        }
        return zoneFairyPattern;
    }

    public static Pattern getZonePatternRaw() {
        if (zonePattern == null) {
            zonePattern = Pattern.compile("<zone>([\\s\\S]+?)</zone>");
        }
        return zonePattern;
    }

    public static Pattern getMsgIdPattern() {
        if (msgIdPattern == null) {
            // Like the other key extractors, this takes the value only up to the next quote
            // character, so {"msgid":"it's"} yields it.
            msgIdPattern = Pattern.compile("(?<=(['|\"]msgid['|\"]:['|\"])).+?(?=['|\"])");
        }
        return msgIdPattern;
    }

    public static Pattern getAvtTagPattern() {
        if (avtTagPattern == null) {
            avtTagPattern = Pattern.compile("(?<=(['|\"]avt_tag['|\"]:['|\"])).+?(?=['|\"])");
        }
        return avtTagPattern;
    }

    public static Pattern getShortUrlPattern() {
        if (shortUrlPattern == null) {
            shortUrlPattern = Pattern.compile("<shorturl>([\\s\\S]+?)</shorturl>");
        }
        return shortUrlPattern;
    }

    public static Pattern getShortUrlContentPattern() {
        if (shortUrlContentPattern == null) {
            shortUrlContentPattern = Pattern.compile("(?<=(<shorturl>))([\\s\\S]+?)(?=(</shorturl>))");
        }
        return shortUrlContentPattern;
    }

    public static Pattern getImagePattern() {
        if (imagePattern == null) {
            // Tag names are case-sensitive, so <IMG>x</IMG> does not match.
            imagePattern = Pattern.compile("<img>([\\s\\S]+?)</img>");
        }
        return imagePattern;
    }

    public static Pattern getImageContentPattern() {
        if (imageContentPattern == null) {
            imageContentPattern = Pattern.compile("(?<=(<img>))([\\s\\S]+?)(?=(</img>))");
        }
        return imageContentPattern;
    }
}
