/*
 * GIF-capable image view for stickers. It asks the StickerManager singleton whether a named
 * sticker exists. setImageMaxEdge limits only the view's maximum width.
 */
package jalrotro.component.emoji.view;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.share.gif.GifImageView;

import jalrotro.component.emoji.model.StickerManager;

public class StickerImageView extends GifImageView {
	
	public StickerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public StickerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public StickerImageView(Context context) {
		super(context);
	}

	public boolean isStickerExist(String name) {
		return StickerManager.getInstance().doesStickerExist(name);
	}

	public void setImageMaxEdge(int maxEdge) {
		setMaxWidth(maxEdge);
	}

}
