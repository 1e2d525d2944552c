/*
 * Plain serializable holder for one news entry's title, link, image and tips.
 */
package jalrotro.component.common.bean;

import java.io.Serializable;

public class NewsItem implements Serializable {
    public String title;
    public String link;
    public String img;
    public String tips;
}
