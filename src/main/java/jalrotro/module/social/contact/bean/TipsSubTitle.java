/*
 * A SubTitle that adds tips text, a tag and a showTips flag. The three-argument constructor
 * delegates to the four-argument one with showTips set to true.
 */
package jalrotro.module.social.contact.bean;

public class TipsSubTitle extends SubTitle {
    public String tips;
    public String tag;
    public boolean showTips;

    public TipsSubTitle(String title, String tips, String tag) {
        this(title, tips, tag, true);
    }

    public TipsSubTitle(String title, String tips, String tag, boolean showTips) {
        super(title);
        this.tips = tips;
        this.tag = tag;
        this.showTips = showTips;
    }
}
