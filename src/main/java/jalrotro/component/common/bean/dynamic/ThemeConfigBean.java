/*
 * Holds display settings for one theme as parsed by Gson: a color string for the theme name, an id
 * read from the evalID key, and a preformatted name. toString lists all three.
 */
package jalrotro.component.common.bean.dynamic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThemeConfigBean implements Serializable {

    /**
     * 主题名称字体颜色
     */
    @SerializedName("color")
    public String color;

    /**
     *  活动ID
     */
    @SerializedName("evalID")
    public String evalId;

    /**
     * 格式化的主题名称
     */
    @SerializedName("formatName")
    public String formatThemeName;

    @Override
    public String toString() {
        return "ThemeConfigBean{" +
                "color='" + color + '\'' +
                ", evalId='" + evalId + '\'' +
                ", formatThemeName='" + formatThemeName + '\'' +
                '}';
    }
}
