/*
 * Event that carries one sticker id for its subscribers.
 */
package jalrotro.module.social.sticker.event;

/**
 * 收藏一个表情，fpId 是表情指纹 id
 */
public class AddStickerEvent {
    public String fpId;

    public AddStickerEvent(String fpId) {
        this.fpId = fpId;
    }
}
