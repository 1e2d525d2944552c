/*
 * Converts voice-message records between two forms: JSON payloads used inside the app, and inline
 * markup embedded in game chat text. Regex patterns are compiled on first use and cached in static
 * fields. ifGameVoice and ifGameNativeVoice detect markup, parseGame pulls the key, len, ekey and
 * path fields out of it, and toGameContent and makeGameNativeContent build it. The JSON side uses
 * parse, toAppContent and makeNativeContent, with duration under "recordLength". Duration is kept
 * as a float and rounded up to a whole number whenever it is written into markup.
 */
package jalrotro.component.common.bean;

import android.text.TextUtils;

import app.logging.AppLog;
import app.util2.NumberUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordBean {
    /**
     * Anchored with $, so the path/len block must end the content; the path group stops at the
     * first whitespace.
     */
    private static final String VOICE_NATIVE = "#O\\(path=([\\S]*)\\slen=([\\d]*)\\)$";
    /**
     * Four alternatives: "#V(key= len= ekey=)" with trailing text, the "#O(2560_key= ...)" form
     * with and without trailing text, and the native path form above. These are the shapes
     * toGameContent and makeGameNativeContent produce.
     */
    private static final String VOICE_REGEX =
        "#V\\(key=([\\d|a-z]*)\\slen=([\\d]*)\\sekey=([\\d|a-z]*)\\)(.*)|#O\\(2560_key=([\\d|a-z]*)\\slen=([\\d]*)\\sekey=([\\d|a-z]*)\\)(.*)|#O\\(2560_key=([\\d|a-z]*)\\slen=([\\d]*)\\sekey=([\\d|a-z]*)\\)$|"
            + VOICE_NATIVE;
    private static final String VOICE_CHA_RE = "#O\\(2560_key=([\\d|a-z]*)\\slen=([\\d]*)\\sekey=([\\d|a-z]*)\\)(.*)";
    private static final String VOICE_CHA_RE2 = "#O\\(2560_key=([\\d|a-z]*)\\slen=([\\d]*)\\sekey=([\\d|a-z]*)\\)$";
    private static final String VOICE_SMS_RE = "#V\\(key=([\\d|a-z]*)\\slen=([\\d]*)\\sekey=([\\d|a-z]*)\\)(.*)";
    /**
     * Also matches inside "2560_key=" and "ekey="; parseGame relies on find returning the first
     * occurrence, which in every built form is the plain key before ekey.
     */
    private static final String REGEX_KEY = "key=([\\d|a-z]*)";
    private static final String REGEX_LEN = "len=([\\d]*)";
    private static final String REGEX_EKEY = "ekey=([\\d|a-z]*)";
    private static final String REGEX_PATH = "path=([\\S]*)";

    /**
     * Each stays null until its getter first runs, then holds the compiled pattern for the rest of
     * the process.
     */
    private static Pattern sVoicePattern;
    private static Pattern sNativeVoicePattern;
    private static Pattern sKeyPattern;
    private static Pattern sLenPattern;
    private static Pattern sEKeyPattern;
    private static Pattern sPathPattern;

    public float duration;
    public String text;
    public String extra;
    public String eKey;
    public String voiceId;
    public String url;
    /**
     * Starts as "" rather than null, so native markup built from a default record reads "path="
     * instead of "path=null".
     */
    public String path = "";

    public RecordBean(String path, float duration) {
        this.path = path;
        this.duration = duration;
    }

    public RecordBean() {

    }

    private static Pattern getEKeyPattern() {
        if (sEKeyPattern == null) {
            sEKeyPattern = Pattern.compile(REGEX_EKEY);
        }
        return sEKeyPattern;
    }

    private static Pattern getKeyPattern() {
        if (sKeyPattern == null) {
            sKeyPattern = Pattern.compile(REGEX_KEY);
        }
        return sKeyPattern;
    }

    private static Pattern getLenPattern() {
        if (sLenPattern == null) {
            sLenPattern = Pattern.compile(REGEX_LEN);
        }
        return sLenPattern;
    }

    private static Pattern getPathPattern() {
        if (sPathPattern == null) {
            sPathPattern = Pattern.compile(REGEX_PATH);
        }
        return sPathPattern;
    }

    private static Pattern getNativeVoicePattern() {
        if (sNativeVoicePattern == null) {
            sNativeVoicePattern = Pattern.compile(VOICE_NATIVE);
        }
        return sNativeVoicePattern;
    }

    private static Pattern getVoicePattern() {
        if (sVoicePattern == null) {
            sVoicePattern = Pattern.compile(VOICE_REGEX);
        }
        return sVoicePattern;
    }

    /**
     * Null or empty content returns false before any matching; otherwise true only when a native
     * block closes the string.
     */
    public static boolean ifGameNativeVoice(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        Pattern p = getNativeVoicePattern();
        Matcher m = p.matcher(content);
        return m.find();
    }

    /**
     * Uses find, so markup anywhere counts; for example "hi #V(key=a1 len=5 ekey=b2)" returns
     * true.
     */
    public static boolean ifGameVoice(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        Pattern p = getVoicePattern();
        Matcher m = p.matcher(content);
        return m.find();
    }

    /**
     * Duration 2.3 with path "/a.amr" gives "#G#u#O(path=/a.amr len=3)"; the closing ")" ends the
     * string, so ifGameNativeVoice recognises the result.
     */
    public static String makeGameNativeContent(RecordBean record) {
        StringBuilder c = new StringBuilder();
        c.append("#G#u#O(");
        c.append("path=").append(record.path);
        c.append(" ");
        c.append("len=").append(record.getDurationInt());
        c.append(")");
        return c.toString();
    }

    /**
     * A null record yields "{}". A JSONException is printed, and the object is returned with
     * whatever was added before the failure.
     */
    public static String makeNativeContent(RecordBean record) {
        JSONObject object = new JSONObject();
        if (record != null) {
            try {
                object.put("path", record.path);
                object.put("recordLength", record.duration);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object.toString();
    }

    /**
     * If msg is not valid JSON, the exception is printed and a default record comes back (path "",
     * duration 0). A missing "recordLength" makes optDouble return NaN, which getDurationInt later
     * turns into 0.
     */
    public static RecordBean parse(String msg) {
        RecordBean record = new RecordBean();
        try {
            JSONObject object = new JSONObject(msg);
            record.url = object.optString("url");
            record.duration = (float) object.optDouble("recordLength");
            record.path = object.optString("path");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return record;
    }

    /**
     * Each field is searched for on its own anywhere in content, and group() includes the "key="
     * style prefix, so the prefix is stripped with replace. For example, "#G#u#O(2560_key=ab12
     * len=4 ekey=cd)..." gives voiceId "ab12", duration 4 and eKey "cd", and path stays "". A null
     * content throws inside matcher(); that is caught and logged, and the empty record is
     * returned.
     */
    public static RecordBean parseGame(String content) {
        RecordBean record = new RecordBean();
        try {
            Matcher keyMatcher = getKeyPattern().matcher(content);
            if (keyMatcher.find()) {
                record.voiceId = keyMatcher.group().replace("key=", "");
            }
            Matcher lenMatcher = getLenPattern().matcher(content);
            if (lenMatcher.find()) {
                // 0 is passed as the fallback value for NumberUtil.parseInt.
                record.duration = NumberUtil.parseInt(lenMatcher.group().replace("len=", ""), 0);
            }
            Matcher eKeyMatcher = getEKeyPattern().matcher(content);
            if (eKeyMatcher.find()) {
                record.eKey = eKeyMatcher.group().replace("ekey=", "");
            }
            Matcher pathMatcher = getPathPattern().matcher(content);
            if (pathMatcher.find()) {
                record.path = pathMatcher.group().replace("path=", "");
            }
        } catch (Exception e) {
            AppLog.logError("RecordBean", e.getMessage());
        }
        return record;
    }

    /**
     * Rounds up: 2.1 gives 3, and 3.0 stays 3. A NaN duration casts to 0.
     */
    public int getDurationInt() {
        return (int)Math.ceil(duration);
    }

    /**
     * Only url and duration are written; path is left out. A null url leaves the "url" key absent.
     * A NaN duration is rejected by put, and the JSONException is caught here.
     */
    public String toAppContent() {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("recordLength", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * With useColorNi the output is "#G#u#O(2560_key=v len=n ekey=e)#656[播放]#O(0)#u#W"; without
     * it, the output is "#V(key=v len=n ekey=e)". Either form is followed by text when text is
     * non-empty, and each matches one branch of VOICE_REGEX, so parseGame can read it back. A null
     * voiceId or eKey is written as "null".
     */
    public String toGameContent(boolean useColorNi) {
        StringBuilder sb = new StringBuilder();
        if (useColorNi) {
            sb.append("#G#u#O(");
            sb.append("2560_").append("key=").append(voiceId).append(" ");
            sb.append("len=").append((int)Math.ceil(duration)).append(" ");
            sb.append("ekey=").append(eKey).append(")");
            sb.append("#656[播放]");
            sb.append("#O(0)#u#W");
        } else {
            sb.append("#V(");
            sb.append("key=").append(voiceId).append(" ");
            sb.append("len=").append((int)Math.ceil(duration)).append(" ");
            sb.append("ekey=").append(eKey).append(")");
        }
        sb.append(TextUtils.isEmpty(text) ? "" : text);
        return sb.toString();
    }
}
