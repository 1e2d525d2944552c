/*
 * Carries an outfit description and turns a WardrobeDetail's item list into a pipe-joined string
 * of equipment ids. getEquips parses the detail's raw item_lst itself before reading the lists.
 * The shape helpers fold a shape number onto a base value inside fixed blocks of 12.
 */
package jalrotro.component.common.bean;

import android.text.TextUtils;

import app.logging.AppLog;

import java.io.Serializable;
import java.util.List;

public class WardrobeBean  implements Serializable {
    public String avt_id;
    public int buy_status;
    public List<String> tags;
    public String colored_items;
    public int expire_timestamp;

    public List<Long> hero_base_shape;

    // 套装信息
    public List<WardrobeDetail> detail;

    public String publisher_token;

    public int color;
    public int style;

    public boolean createAvtMessage;

    //穿着的装备
    public String equips;

    //形状
    public String shape;

    //坐骑
    public String rider_id;


    /**
     * Only these four fields are set; the rest keep Java defaults.
     */
    public WardrobeBean( String shape, String equips,String rider_id,boolean createAvtMessage) {
        this.shape=shape;
        this.equips=equips;
        this.rider_id=rider_id;
        this.createAvtMessage=createAvtMessage;
    }

    /**
     * Each nested entry whose first value is 1 to 4 contributes its last value, so
     * [[1,5,901],[7,902],[3,903]] gives "901|903". Nested lists take priority over the flat list,
     * which adds at most one id. An exception mid-loop is logged and the ids gathered so far are
     * kept. With nothing collected, the result is "0".
     */
    public static String getEquips(WardrobeDetail wardrobeDetail){

        if(wardrobeDetail!=null)
            wardrobeDetail.parseItemLst();

        StringBuilder equip = new StringBuilder();

        try {
            if (null != wardrobeDetail && wardrobeDetail.itemList1.size() != 0) {

                for (List<Long> item : wardrobeDetail.itemList1) {
                    Long frameKeyType = item.get(0);

                    if (frameKeyType == 4L || frameKeyType == 1L || frameKeyType == 2L || frameKeyType == 3L) {

                        Long item_id = item.get(item.size() - 1);
                        equip.append(item_id);
                        equip.append("|");
                    }
                }
            } else if (null != wardrobeDetail && wardrobeDetail.itemList2.size() != 0) {
                Long frameKeyType = wardrobeDetail.itemList2.get(0);
                if (frameKeyType == 4L || frameKeyType == 1L || frameKeyType == 2L || frameKeyType == 3L) {
                    Long item_id = wardrobeDetail.itemList2.get(wardrobeDetail.itemList2.size() - 1);
                    equip.append(item_id);
                    equip.append("|");
                }
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }

        String equipsStr = equip.toString();

        if (!TextUtils.isEmpty(equipsStr)){
            // Drops the pipe added after the last id.
            equipsStr=equipsStr.substring(0,equipsStr.length()-1);
        }else{
            equipsStr="0";
        }

        return equipsStr;

    }


    private static int get_hero_base_shape(int shape) {
        for (int i : STOPS) {
            // Inside a block (i, i+72] the value folds onto that block's first 12 values, so 30
            // gives 6 and 230 gives 206.
            if (shape > i && shape <= (i + 72)) return (shape - (i + 1)) % STEP + (i + 1);
        }
        // Values above 30000 are shifted down by 30096 and folded again; all other values pass
        // through unchanged.
        if (shape > 30000) shape = get_hero_base_shape(shape - 30096);
        return shape;
    }

    private static final int STEP = 12;
    private static final int[] STOPS = {0, 200};

    public static int get_hero_base_shape2(int shape) {
        for (int i : STOPS) {
            // Same fold over a 96-wide range, so 90 gives 6 here but stays 90 in the 72-wide
            // version, which the recursion below still uses.
            if (shape > i && shape <= (i + 96)) return (shape - (i + 1)) % STEP + (i + 1);
        }
        if (shape > 30000) shape = get_hero_base_shape(shape - 30096);
        return shape;
    }

}
