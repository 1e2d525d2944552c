// Stand-in for the SVGA player's SVGAImageView: the view that plays an SVGA animation. Here it is a
// plain image view; no animation file is played.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public SVGAImageView(Context context) {
        super(context);
    }

    /**
     * SVGA attributes such as a source file are ignored here, unlike the SVGA player, whose view
     * reads them to load and play an animation.
     */
    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
