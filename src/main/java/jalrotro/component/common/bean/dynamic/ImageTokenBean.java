/*
 * Builds a review address by appending the URL-encoded target address, as the token parameter, to
 * a base address.
 */
package jalrotro.component.common.bean.dynamic;

import app.util2.UrlUtils;

import java.io.Serializable;

public class ImageTokenBean implements Serializable {

    public boolean checkOk;
    public String tokenUrl;

    public ImageTokenBean(String baseUrl, String url){
        tokenUrl = baseUrl + "/review_content?token=" + UrlUtils.encode(url);
    }
}
