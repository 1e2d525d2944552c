/*
 * Builds and recognizes the placeholder item that stands for the add button in the favourite
 * sticker list, marked by category "fav" and name "add_btn".
 */
package jalrotro.component.emoji.util;

import android.text.TextUtils;

import jalrotro.component.emoji.model.StickerItem;

public class AddStickItemHelper {
    public final static String ADD_BTN_NAME = "add_btn";

    public static StickerItem getStickerAddBtnItem(){
        StickerItem stickerItem = new StickerItem();
        stickerItem.setCategory("fav");
        stickerItem.setName(ADD_BTN_NAME);
        return stickerItem;
    }

    public static boolean isAddStickerBtn(StickerItem sticker){
        if( sticker == null){
            return false;
        }

        return  "fav".equals(sticker.getCategory()) &&
                ADD_BTN_NAME.equals(sticker.getName());
    }

    public static boolean isAddStickerBtnId(String id){
        if(TextUtils.isEmpty(id)){
            return false;
        }

        // Matches the id form of category, slash, then name, as for the item built above.
        return "fav/add_btn".equals(id);
    }
}
