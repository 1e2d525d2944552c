/*
 * Wraps a single title string, and TipsSubTitle extends it.
 */
package jalrotro.module.social.contact.bean;

public class SubTitle {
    public String title;

    public SubTitle(String title) {
        this.title = title;
    }
}
