/*
 * Gson-mapped pair of a category code and its display name.
 */
package jalrotro.component.common.bean;

import com.google.gson.annotations.SerializedName;

public class SpiritCategoryBean {

    @SerializedName("category")
    public String category;
    @SerializedName("category_name")
    public String categoryName;
}
