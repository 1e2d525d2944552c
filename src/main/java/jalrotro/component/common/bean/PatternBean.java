/*
 * Describes one pattern match: its index, the matched and displayed strings, a url and flags for
 * the kind of click it triggers.
 */
package jalrotro.component.common.bean;

public class PatternBean {
    public int index;
    public String matchStr;
    public String showStr;
    public String url;
    public boolean isZoneClick;
    public boolean isCXMDClick;
    public boolean isTopicClick;
    public boolean isWardrobeDetailClick;

    /**
     * Prints only showStr and url.
     */
    @Override
    public String toString() {
        return "PatternBean{" +
            "showStr='" + showStr + '\'' +
            ", url='" + url + '\'' +
            '}';
    }

    /**
     * Leaves url null and every flag false until set afterwards.
     */
    public PatternBean(int index, String matchStr, String showStr) {
        this.index = index;
        this.matchStr = matchStr;
        this.showStr = showStr;
    }

    public PatternBean() {
    }


}
