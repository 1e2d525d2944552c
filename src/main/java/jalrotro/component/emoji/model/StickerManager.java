/*
 * Keeps one shared sticker model for the whole app: a single instance, built when the class loads
 * from the context and user id held in DependentUtils, wraps a CategoryData and a
 * StickerImageLoader. Every favourite edit follows the same pattern. It reads the list from
 * data.favStickers, creates the list if it is null, changes it, and writes it back with
 * setStickers. Mutating and reading methods lock on the instance, so moveFavSticker can call
 * delFavSticker under the same lock. Existence checks and thumbnail loading take no lock and
 * delegate to data, DependentUtils and the loader.
 */
package jalrotro.component.emoji.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.emoji.util.DependentUtils;

public class StickerManager {

    private final StickerImageLoader imageLoader;
    private final CategoryData       data;
    /**
     * Built during class initialization, so DependentUtils.init must run before the first
     * getInstance call; otherwise null context and uid are handed to CategoryData.
     */
    private static final StickerManager instance
            = new StickerManager(DependentUtils.getContext(), DependentUtils.getUid());

    private StickerManager(Context context, String userId) {

        data = new CategoryData(context, userId);
        imageLoader = new StickerImageLoader();
    }

    public static StickerManager getInstance() {
        return instance;
    }

    synchronized public void addFavSticker(String name) {

        if (TextUtils.isEmpty(name)) {
            // 添加名称不能为空
            return;
        }
        List<StickerItem> stickers = data.favStickers.getStickers();
        if (stickers == null) {
            stickers = new ArrayList<StickerItem>();
        }
        StickerItem item = new StickerItem();
        item.setName(name);
        item.setCategory("fav");
        // A single add is marked STATUS_OK straight away, while the batch overload marks each new
        // item STATUS_CHECKING.
        item.setStatus(StickerItem.STATUS_OK);
        // Appended at the tail with no duplicate check, so adding the same name twice gives two
        // entries.
        stickers.add(item);
        data.favStickers.setStickers(stickers);

    }

    // 添加收藏表情
    synchronized public void addFavSticker(List<String> names) {
        if (names == null || names.size() == 0) {
            return;
        }

        List<StickerItem> stickers = data.favStickers.getStickers();
        if (stickers == null) {
            stickers = new ArrayList<StickerItem>();
        }
        // Names are not checked for null or empty here, unlike in the single-name overload.
        for (int i = 0; i < names.size(); ++i) {
            StickerItem item = new StickerItem();
            item.setName(names.get(i));
            item.setCategory("fav");
            item.setStatus(StickerItem.STATUS_CHECKING);
            stickers.add(item);
        }
        data.favStickers.setStickers(stickers);
    }

    // 添加最新使用表情
    synchronized public void addLatestUsedSticker(StickerItem item, String pinyinName) {
        data.addLatestUsedSticker(item, pinyinName);
    }

    // 删除收藏表情
    synchronized public List<StickerItem> delFavSticker(List<String> names) {
        // Returns null only for empty input. It returns an empty list when nothing matched or no
        // favourites exist, and moveFavSticker relies on that null to do nothing.
        if (names == null || names.size() == 0) {
            return null;
        }

        List<StickerItem> delStickers = new ArrayList<>();
        List<StickerItem> stickers = data.favStickers.getStickers();
        if (stickers != null) {
            delStickers = new ArrayList<>();
            // 获取要删除的表情
            for (int i = 0; i < names.size(); ++i) {
                String name = names.get(i);
                if (!TextUtils.isEmpty(name)) {
                    // Only the first item with each name is picked, so a name stored twice keeps
                    // its later copy.
                    for (int j = 0; j < stickers.size(); ++j) {
                        if (stickers.get(j) != null) {
                            if (name.equals(stickers.get(j).getName())) {
                                delStickers.add(stickers.get(j));
                                break;
                            }
                        }
                    }
                }
            }
            // Items are removed after the scan, so the indexes in the inner loop stay valid while
            // matching.
            stickers.removeAll(delStickers);
        }

        data.favStickers.setStickers(stickers);
        return delStickers;
    }

    synchronized public void moveFavSticker(List<String> names) {
        if (names == null || names.size() == 0) {
            return;
        }

        // 从原来的列表中删除
        List<StickerItem> delStickers = delFavSticker(names);
        // 插入到队头
        List<StickerItem> stickers = data.favStickers.getStickers();
        if (delStickers != null) {
            if(stickers == null){
                stickers = new ArrayList<StickerItem>();
            }
            // Removed items go back at the head in the order of the names, e.g. [a, b, c] moved
            // with [c, a] becomes [b] and then [c, a, b].
            stickers.addAll(0, delStickers);

            data.favStickers.setStickers(stickers);
        }
    }

    public boolean doesStickerExist(String stickerPath) {
        // System stickers count first; otherwise the sticker exists only if a file with that path
        // is present under the sticker directory.
        boolean exist = data.isSystemSticker(stickerPath);
        if (!exist) {
            String readPath = DependentUtils.getReadPath(stickerPath, DependentUtils.StorageType.Sticker);
            exist = !TextUtils.isEmpty(readPath);
        }
        return exist;
    }

    synchronized public List<StickerCategory> getCategories() {
        // Returned as held, not copied.
        return data.categoriesInUse;
    }

    synchronized public StickerCategory getCategory(String categoryPinyin) {
        return data.indexes.get(categoryPinyin);
    }

    synchronized public FavStickerCategory getFavStickers() {
        return data.favStickers;
    }

    synchronized public StickerCategory getFavStickersCopy() {
        // Builds a new list holding the same item objects, so later edits to the favourite list do
        // not change what the caller iterates.
        FavStickerCategory copy = new FavStickerCategory();
        List<StickerItem> srcStickers = getFavStickers().getStickers();
        List<StickerItem> stickers = new ArrayList<StickerItem>();
        if (srcStickers != null) {
            for (int i = 0; i < srcStickers.size(); ++i) {
                stickers.add(srcStickers.get(i));
            }
        }
        copy.setFpFormatUrl(getFavStickers().getFpFormatUrl());
        copy.setStickers(stickers);
        return copy;
    }

    synchronized public StickerCategory getLatestStickers() {
        return data.latestStickers;
    }

    public Bitmap loadThumbnail(Context context, String pinyinName, String stickerPath) {
        return imageLoader.loadThumbnail(context, pinyinName, stickerPath);
    }

    public void reset() {
        data.reset();
    }

    synchronized public void updateFavStickers(List<StickerItem> remoteStickers) {
        data.updateFavStickers(remoteStickers);
    }
}
