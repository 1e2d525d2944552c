/*
 * Callback through which EmoticonView reports a chosen sticker or an emoji code.
 */
package jalrotro.component.emoji.view;

public interface IEmojiSelectedListener
{

	void onStickerSelected(String category, String name, String url, String desc,
			int isCheck);
	void onEmojiSelected(String emojiText);

}
