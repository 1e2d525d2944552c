/*
 * Keeps one user's sticker categories in memory and in per-user files. The constructor runs init,
 * which reads the saved category list and merges built-in categories once. It then loads the
 * recent-sticker history and an empty favourites category; the history must come after the
 * categories because entries are kept only when their category is indexed. Each category's items
 * come from an entries.xml file, read from assets for system categories and from storage
 * otherwise, or from a directory listing when that file gives nothing. replace, setCateroryReady
 * and updateCategoryDesc change indexes and categoriesInUse and rewrite the category file.
 */
package jalrotro.component.emoji.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jalrotro.component.emoji.R;
import jalrotro.component.emoji.util.DependentUtils;

public class CategoryData {
    /**
     * Same name as the literal that loadCustomStickers and saveCustomStickers pass to
     * configFilePath.
     */
    public static final String CONFIG_FILE = "stickers.dat";
    public static final String LATEST_STICKERS = "latest_stickers";

    /**
     * Built-in categories are merged while the stored version is below this; updateBuiltin
     * compares against the literal 1.
     */
    private static final int BUILTIN_VERSION = 1;
    /**
     * Cap on the recent list; addLatestUsedSticker drops the entry that falls past it.
     */
    private static final int MAX_STICKER_HISTORY = 10;

    public static final String KEY_VERSION = "version";
    public static final String KEY_CATEGORYS = "categorys";
    private static final String ENTRY_FILE = "entries.xml";
    /**
     * Recent stickers, newest first. The category is indexed under "latest" so that saved entries
     * pass the category check, and it is written to its own file rather than the category file.
     */
    public StickerCategory latestStickers;
    /**
     * Held only in memory; nothing here writes it out.
     */
    public FavStickerCategory favStickers;
    private final Context context;
    private final String uid;
    /**
     * Version read from the category file; it stays 0 when the file has none, and that triggers
     * the built-in merge.
     */
    private int currentVersion = 0;
    /**
     * Set by init and never cleared, so a call to init after reset does not reload anything.
     */
    private boolean loaded = false;

    /**
     * Maps names to loaded categories and to "latest"; used to skip duplicate names and to
     * validate recent entries.
     */
    public Map<String, StickerCategory> indexes = new HashMap();
    /**
     * Filled only from entries.xml items that have a description.
     */
    public Map<String, StickerItem> descIndexes = new HashMap();
    /**
     * Categories in their saved order; saveCustomStickers writes this list, not indexes.
     */
    public List<StickerCategory> categoriesInUse = new ArrayList();

    public CategoryData(Context context, String uid) {
        this.context = context;
        this.uid = uid;
        this.init();
    }

    public void init() {
        // Makes the load run at most once per instance.
        if (!this.loaded) {
            this.indexes.clear();
            this.categoriesInUse.clear();
            // Categories must load first: loadLatestStickers keeps only entries whose category is
            // already in indexes.
            this.loadCustomStickers();
            this.loadLatestStickers();
            this.loadFavStickers();
            this.loaded = true;
        }
    }

    public void reset() {
        this.indexes.clear();
        this.categoriesInUse.clear();
    }

    public void replace(List<StickerCategory> categories) {
        // The same list object would be emptied by the clear below before it is read, so that call
        // is ignored.
        if (categories != this.categoriesInUse) {
            this.categoriesInUse.clear();
            Iterator iterator = categories.iterator();

            while (iterator.hasNext()) {
                StickerCategory c = (StickerCategory) iterator.next();
                // Only names already indexed survive, and the stored instance is kept rather than
                // the one passed in. For example, [B, X, A] with X unknown becomes [B, A], using
                // the loaded B and A.
                StickerCategory origin = this.indexes.get(c.getName());
                if (origin != null) {
                    this.categoriesInUse.add(origin);
                }
            }

            // indexes is rebuilt from the kept categories plus "latest", so updateLatestStickers
            // only drops recent stickers whose category is gone.
            this.indexes.clear();
            iterator = this.categoriesInUse.iterator();

            while (iterator.hasNext()) {
                StickerCategory c = (StickerCategory) iterator.next();
                this.indexes.put(c.getName(), c);
            }
            this.indexes.put(this.latestStickers.getName(), this.latestStickers);

            // Persists the new order, then prunes recents against the rebuilt indexes.
            this.saveCustomStickers();
            this.updateLatestStickers();
        }
    }

    /**
     * Changes the passed sticker in place: its URL is set and its category becomes "latest".
     * Recent entries are matched by non-empty URL, so entries without a URL never match.
     */
    public synchronized void addLatestUsedSticker(StickerItem sticker, String url) {
        sticker.setEmojiUrl(url);
        List<StickerItem> stickers = this.latestStickers.getStickers();
        int index = -1;

        for (int i = 0; i < stickers.size(); ++i) {
            if (!TextUtils.isEmpty(stickers.get(i).getEmojiUrl()) && stickers.get(i).getEmojiUrl().equals(sticker.getEmojiUrl())) {
                index = i;
                break;
            }
        }

        // Index 0 means the sticker is already the newest, so nothing changes and nothing is
        // saved.
        if (index != 0) {
            if (index != -1) {
                stickers.remove(index);
            }

            sticker.setCategory(this.latestStickers.getName());
            // Moves an existing entry to the front or inserts a new one. With 10 entries and a new
            // URL, the list briefly holds 11 and the oldest, at index 10, is removed; a repeat
            // found at index 4 is removed first, so the size stays 10.
            stickers.add(0, sticker);
            if (stickers.size() > MAX_STICKER_HISTORY) {
                stickers.remove(MAX_STICKER_HISTORY);
            }

            this.saveLatestStickers();
        }
    }

    private void loadCustomStickers() {
        String filePath = StickerHelper.configFilePath(this.uid, "stickers.dat");
        String content = DependentUtils.loadAsString(filePath);
        this.addCategoriesFromJson(content);
        // Runs after the user file, so a built-in category sharing a name with a loaded one is
        // skipped by addCategoriesFromJson.
        this.updateBuiltin();
    }

    private void addCategoriesFromJson(String jsonStr) {
        List<StickerCategory> temp = new ArrayList();

        try {
            // Any exception stops the loop; categories handled before it stay indexed and are
            // still appended to categoriesInUse.
            JSONObject json = JSON.parseObject(jsonStr);
            if (json.containsKey("version")) {
                this.currentVersion = json.getIntValue("version");
            }

            JSONArray array = json.getJSONArray("categorys");

            for (int i = 0; i < array.size(); ++i) {
                JSONObject object = array.getJSONObject(i);
                StickerCategory category = StickerCategory.fromJson(object);
                // The first category with a given name wins; later duplicates and categories
                // without items are dropped.
                if (!this.indexes.containsKey(category.getName())) {
                    this.loadStickerItems(category);
                    if (category.hasStickers()) {
                        this.indexes.put(category.getName(), category);
                        temp.add(category);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.categoriesInUse.addAll(temp);
    }

    private void updateBuiltin() {
        // Below BUILTIN_VERSION: a user whose file has no version gets the built-in categories
        // merged, then the raised version is saved so later starts skip this step.
        if (this.currentVersion < 1) {
            this.addCategoriesFromJson(this.loadBuiltin(R.raw.sys_stickers));
            this.currentVersion = 1;
            this.saveCustomStickers();
        }
    }

    private String loadBuiltin(int configRes) {
        StringBuilder b = new StringBuilder();
        // Reads the raw resource in 8 KB chunks, decoding each with the platform default charset;
        // on failure it returns whatever was read, possibly an empty string.
        byte[] bytes = new byte[8192];
        InputStream is = null;

        try {
            is = this.context.getResources().openRawResource(configRes);

            int read;
            while ((read = is.read(bytes)) > 0) {
                b.append(new String(bytes, 0, read));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return b.toString();
    }

    private void saveCustomStickers() {
        String filePath = StickerHelper.configFilePath(this.uid, "stickers.dat");
        JSONArray categoryList = new JSONArray();
        // Writes categoriesInUse in order together with currentVersion; write errors are only
        // printed.
        Iterator iterator = this.categoriesInUse.iterator();

        while (iterator.hasNext()) {
            StickerCategory category = (StickerCategory) iterator.next();
            categoryList.add(StickerCategory.toJSon(category));
        }

        try {
            JSONObject json = new JSONObject();
            json.put("version", this.currentVersion);
            json.put("categorys", categoryList);
            DependentUtils.save(filePath, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadLatestStickers() {
        // Builds a fresh latest category on each call and indexes it before reading, so saved
        // entries whose category is "latest" pass the check below.
        this.latestStickers = new StickerCategory();
        this.latestStickers.setName("latest");
        this.latestStickers.setSystem(true);
        List<StickerItem> stickers = new ArrayList();
        this.latestStickers.setStickers(stickers);
        this.indexes.put("latest", this.latestStickers);
        String filePath = StickerHelper.configFilePath(this.uid, "latest_stickers");
        File file = new File(filePath);
        // With no file the history stays empty.
        if (file.exists()) {
            try {
                String content = DependentUtils.loadAsString(filePath);
                JSONArray array = JSON.parseArray(content);

                for (int i = 0; i < array.size(); ++i) {
                    JSONObject object = array.getJSONObject(i);
                    StickerItem sticker = StickerItem.fromJson(object);
                    // Entries that don't parse into an item, or whose category is not indexed, are
                    // skipped.
                    if (sticker != null && this.indexes.containsKey(sticker.getCategory())) {
                        stickers.add(sticker);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void loadStickerItems(StickerCategory category) {
        // The choice between assets and storage is made by StickerHelper.isSystem on the category
        // name.
        if (StickerHelper.isSystem(category.getName())) {
            this.loadSystemStickerItems(category);
        } else {
            this.loadCustomStickerItems(category);
        }

    }

    private void loadCustomStickerItems(StickerCategory category) {
        String path = this.entryXml(category.getName(), false);
        List<StickerItem> result = this.loadStickersFromXml(category, path);
        // An absent or empty entries.xml falls back to listing the category's storage directory;
        // if that path is not a directory, the stickers become null.
        if (result != null && result.size() != 0) {
            category.setStickers(result);
        } else {
            String dir = DependentUtils.getWritePath(category.getName(), DependentUtils.StorageType.Sticker);
            result = this.loadStickersFromDir(category, dir + "/");
            category.setStickers(result);
        }

    }

    private void loadSystemStickerItems(StickerCategory category) {
        String cfgPath = this.entryXml(category.getName(), true);
        List<StickerItem> stickers = this.loadStickersFromXml(category, cfgPath);
        // Falls back to the asset directory listing when entries.xml is absent or lists nothing.
        if (stickers == null || stickers.size() == 0) {
            stickers = this.loadSystemStickerItemsFromDir(category);
        }

        category.setSystem(true);
        category.setStickers(stickers);
    }

    private String entryXml(String groupId, boolean assetFlag) {
        // For group abc this is abc/info/entries.xml, opened under sticker/ in assets or resolved
        // to a storage read path otherwise.
        String entryXml = groupId + "/info/" + "entries.xml";
        InputStream is = null;
        ByteArrayOutputStream os = null;

        String entries;
        try {
            if (assetFlag) {
                is = this.context.getResources().getAssets().open("sticker/" + entryXml);
            } else {
                entryXml = DependentUtils.getReadPath(entryXml, DependentUtils.StorageType.Sticker);
                if (!TextUtils.isEmpty(entryXml)) {
                    is = new FileInputStream(entryXml);
                }
            }

            // No stream, as with an empty read path, gives an empty string, which
            // loadStickersFromXml treats as no XML.
            if (is == null) {
                if (is != null) {
                    is.close();
                }

                return "";
            }

            os = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            while (true) {
                // Copies in 1 KB chunks; os.toString decodes with the platform default charset.
                int count = is.read(buffer, 0, buffer.length);
                if (count <= 0) {
                    entries = os.toString();
                    break;
                }

                os.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // Read errors, including a missing file, also give an empty string.
            return "";
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }

        }

        return entries;
    }

    private List<StickerItem> loadSystemStickerItemsFromDir(StickerCategory category) {
        List<StickerItem> stickers = new ArrayList();
        AssetManager assets = this.context.getResources().getAssets();
        String dir = "sticker/" + category.getName();

        try {
            // Every name that AssetManager.list returns for sticker/<category> becomes an item, in
            // list order and unsorted; an IOException gives an empty list.
            String[] files = assets.list(dir);

            for (int i = 0; i < files.length; ++i) {
                String file = files[i];
                StickerItem sticker = new StickerItem();
                sticker.setCategory(category.getName());
                sticker.setName(file);
                stickers.add(sticker);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stickers;
    }

    private List<StickerItem> loadStickersFromDir(StickerCategory category, String dirPath) {
        File dir = new File(dirPath);
        // Returns null when the path is not a directory, unlike the empty list returned for a
        // directory with no matching files.
        if (!dir.isDirectory()) {
            return null;
        } else {
            List<StickerItem> stickers = new ArrayList();
            File[] files = dir.listFiles();

            for (int i = 0; i < files.length; ++i) {
                File file = files[i];
                // Keeps only regular, non-hidden files of at least 512 bytes.
                if (file.isFile() && !file.isHidden() && file.length() >= 512L) {
                    StickerItem sticker = new StickerItem();
                    sticker.setCategory(category.getName());
                    sticker.setName(file.getName());
                    stickers.add(sticker);
                }
            }

            // Sorted by file name, so the order does not depend on listFiles.
            Collections.sort(stickers, new StickerComparator());
            return stickers;
        }
    }

    public void setCateroryReady(StickerCategory category) {
        // A new name goes to the front of categoriesInUse and is indexed. For a known name the
        // indexed instance is reloaded, and the argument is used only for its name; the category
        // file is saved in both cases.
        StickerCategory findResult = indexes.get(category.getName());
        if (findResult == null) {
            categoriesInUse.add(0, category);
            indexes.put(category.getName(), category);
            findResult = category;
        }

        loadStickerItems(findResult);
        saveCustomStickers();
    }

    private List<StickerItem> loadStickersFromXml(StickerCategory category, String xmlStr) {
        // Empty input returns null, which callers read as no XML and use to choose a fallback.
        if (TextUtils.isEmpty(xmlStr)) {
            return null;
        } else {
            CategoryXmlReader reader = new CategoryXmlReader(category);
            List<StickerItem> stickers = reader.loadFromXml(xmlStr);
            Iterator iterator = stickers.iterator();

            while (iterator.hasNext()) {
                StickerItem sticker = (StickerItem) iterator.next();
                if (!TextUtils.isEmpty(sticker.getDesc())) {
                    // A later item with the same description, even from another category,
                    // overwrites the earlier entry.
                    descIndexes.put(sticker.getDesc(), sticker);
                }
            }

            return stickers;
        }
    }

    public void updateFavStickers(List<StickerItem> stickerList) {
        // Replaces the favourites list; it is not saved here.
        favStickers.setStickers(stickerList);
    }

    private void loadFavStickers() {
        favStickers = new FavStickerCategory();
    }

    private void saveLatestStickers() {
        String filePath = StickerHelper.configFilePath(this.uid, "latest_stickers");
        JSONArray array = new JSONArray();
        Iterator iterator = this.latestStickers.getStickers().iterator();

        while (iterator.hasNext()) {
            StickerItem sticker = (StickerItem) iterator.next();
            // Written in list order, newest first, to the latest_stickers file.
            array.add(sticker.toJson());
        }

        DependentUtils.save(filePath, array.toString());
    }

    public void updateLatestStickers() {
        boolean changed = false;

        for (int i = 0; i < this.latestStickers.getStickers().size(); ++i) {
            StickerItem sticker = this.latestStickers.getStickers().get(i);
            if (!this.indexes.containsKey(sticker.getCategory())) {
                // The i-- steps back so the item shifted into slot i is checked next. For [a, b,
                // c] with b's category gone, b is removed at index 1 and c, now at index 1, is
                // examined.
                this.latestStickers.getStickers().remove(i--);
                changed = true;
            }
        }

        // Saves only when something was removed.
        if (changed) {
            this.saveLatestStickers();
        }

    }

    public boolean isSystemSticker(String identifier) {
        // The category taken from the identifier goes through the same isSystem check used when
        // loading items.
        return StickerHelper.isSystem(StickerHelper.categoryFromIdentifier(identifier));
    }

    public void updateCategoryDesc(StickerCategory category) {
        // When the name is unknown, ori is null and no items are loaded.
        StickerCategory ori = indexes.get(category.getName());
        if (ori != null) {
            ori.setTime(category.getTime());
            loadStickerItems(ori);
        }

        // Saved even when no category matched.
        saveCustomStickers();
    }

    /**
     * Orders items by name with String.compareTo, so 10.png sorts before 2.png; the private
     * constructor lets only CategoryData create it.
     */
    public static class StickerComparator implements Comparator<StickerItem> {
        private StickerComparator() {
        }

        @Override
        public int compare(StickerItem sticker, StickerItem sticker2) {
            return sticker.getName().compareTo(sticker2.getName());
        }
    }
}
