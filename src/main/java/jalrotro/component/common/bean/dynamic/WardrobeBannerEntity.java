/*
 * Ties a banner image address to its wardrobe detail and the related message.
 */
package jalrotro.component.common.bean.dynamic;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.WardrobeDetail;

public class WardrobeBannerEntity {

    public String imageUrl;

    public WardrobeDetail detail;

    public MessageBean messageBean;

}
