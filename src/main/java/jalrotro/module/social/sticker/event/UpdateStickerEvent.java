package jalrotro.module.social.sticker.event;

/**
 * 收藏的表情有变化，订阅者重新读取表情列表
 */
public class UpdateStickerEvent {
}
