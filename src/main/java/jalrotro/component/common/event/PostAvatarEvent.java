/*
 * Carries the path of an image to be posted.
 */
package jalrotro.component.common.event;

/***
 *
 * 发表图片
 */
public class PostAvatarEvent {
    public String path;//图片路径

    public PostAvatarEvent(String path) {
        this.path = path;
    }
}
