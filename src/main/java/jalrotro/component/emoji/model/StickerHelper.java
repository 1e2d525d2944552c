/*
 * Static helpers for sticker identifiers and storage. They tell built-in categories by name, wrap
 * an identifier in the message tag, build a per-database sticker config path, and take the
 * category part from a "category/name" identifier.
 */
package jalrotro.component.emoji.model;

import android.content.Context;

import java.io.File;

import jalrotro.component.emoji.util.DependentUtils;

public class StickerHelper {
    private static final String CATEGORY_XXY = "xxy";
    private static final String CATEGORY_AJMD = "ajmd";
    private static final String CATEGORY_PRX = "prx";
    
    public static boolean isSystem(String category) {
        return CATEGORY_XXY.equals(category) || CATEGORY_AJMD.equals(category)
                || CATEGORY_PRX.equals(category);
    }
    
    /**
     * The identifier "xxy/smile" becomes "<xyqemoji>xxy/smile</xyqemoji>".
     */
    public static String createStickerMsgContent(String identifier) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xyqemoji>");
        sb.append(identifier);
        sb.append("</xyqemoji>");
        return sb.toString();
    }
    
    /**
     * Creates "<dataDir>/<dbName>/sticker/" when it is not already a directory, then appends the
     * file name.
     */
    public static String configFilePath(String dbName, String defaultFileName) {
        Context context = DependentUtils.getContext();
        String dbPath = context.getApplicationInfo().dataDir + "/" + dbName
                + "/sticker/";
        
        File file = new File(dbPath);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        
        return dbPath + defaultFileName;
    }
    
    /**
     * Cuts at the first slash, so "xxy/smile" gives "xxy". An identifier without a slash is
     * returned whole.
     */
    public static String categoryFromIdentifier(String identifier) {
        int index = identifier.indexOf('/');
        if (index == -1) {
            return identifier;
        }
        
        return identifier.substring(0, index);
    }
}
