/*
 * Turns names into collation keys, so sorting compares precomputed keys.
 */
package social.chat.forward;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

/**
 * Sort keys for member names: names compare in Chinese collation order (by reading, then
 * stroke), so lists sort as people expect.
 */
public class NameKeyUtil {
    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    public static CollationKey getSortKey(String name) {
        // A null name gets the key of "", the same key as an empty name.
        return COLLATOR.getCollationKey(name == null ? "" : name);
    }
}
