/*
 * Holds one saved outfit's hero, mount and summon fields, plus an item list kept as raw JSON text
 * and split into lists on demand. Gson reads item_lst through RawStringJsonAdapter. parseItemLst
 * then fills itemList1 from nested arrays, or itemList2 from a flat array, for
 * WardrobeBean.getEquips.
 */
package jalrotro.component.common.bean;

import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WardrobeDetail implements Serializable {
    public int hero_shape_ex;
    public String colorstr;
    public int hero_desc;
    public String name;
    public int ride_desc;   //坐骑表中的id
    public int summon_desc;     //召唤兽表中的id
    public int ride_itype;
    public int ride_shape;
    public int ride_id;
    public int summon_shape;
    public int hero_shape;
    public int sex;

    // 原样保留 JSON 文本
    @SerializedName("item_lst")
    @JsonAdapter(RawStringJsonAdapter.class)
    public String item_lst;

    public List<List<Long>> itemList1 = new ArrayList<>();

    public List<Long> itemList2 = new ArrayList<>();

    /**
     * An empty item_lst returns early and leaves the lists from the last parse intact; otherwise
     * both lists are cleared and rebuilt. Non-numeric entries become 0 through optLong. Malformed
     * JSON is printed, and whatever was parsed before the error stays in place.
     */
    public void parseItemLst(){
        if(TextUtils.isEmpty(item_lst))
            return;

        if(itemList2==null){
            itemList2 = new ArrayList<>();
        }

        if(itemList1==null){
            itemList1 = new ArrayList<>();
        }

        itemList2.clear();
        itemList1.clear();

        try {
            JSONArray jsArr = new JSONArray(item_lst);
            for (int i = 0; i < jsArr.length(); i++) {
                Object object = jsArr.get(i);
                if (object instanceof JSONArray) {
                    JSONArray jsonArray = jsArr.optJSONArray(i);
                    List<Long> items = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        items.add(jsonArray.optLong(j));
                    }
                    itemList1.add(items);
                } else {
                    for (int j = 0; j < jsArr.length(); j++) {
                        itemList2.add(jsArr.optLong(j));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * read stores any JSON value as its compact text. write emits the string as raw JSON, so the
     * string must be valid JSON text.
     */
    public static class RawStringJsonAdapter extends TypeAdapter<String> {
        @Override
        public String read(JsonReader in) throws IOException {
            return new JsonParser().parse(in).toString();
        }

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.jsonValue(value);
        }
    }
}
