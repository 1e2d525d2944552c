/*
 * Loads font files from the app's assets, caches them, and applies one to a view tree.
 * loadTypeface keeps each font behind a SoftReference keyed by asset name, so memory pressure may
 * drop it and the next call re-reads the asset; applyTypeface walks ViewGroups recursively and
 * sets the font on every TextView it reaches.
 */
package app.chat.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class TypefaceManager {
    public static TypefaceManager instance = null;

    public static Typeface defaultTypeface = Typeface.DEFAULT;
    public Map<String, SoftReference<Typeface>> typefaceCache = new HashMap<>();

    /**
     * Lazily creates the single shared instance with double-checked locking, so only the first
     * callers contend for the lock.
     */
    public static TypefaceManager getInstance() {
        if (instance == null) {
            synchronized (TypefaceManager.class) {
                if (instance == null) {
                    instance = new TypefaceManager();
                }
            }
        }
        return instance;
    }

    public final Typeface loadTypeface(Context context, String fontName) {
        Typeface typeface = null;
        SoftReference<Typeface> ref = typefaceCache.get(fontName);
        if (ref != null) {
            typeface = ref.get();
            if (typeface != null) {
                return typeface;
            }
        }
        typeface = Typeface.createFromAsset(context.getAssets(), fontName);
        ref = new SoftReference<>(typeface);
        typefaceCache.put(fontName, ref);
        return typeface;
    }

    public final void applyTypeface(View v, Typeface typeface) {
        if (v == null || typeface == null) {
            return;
        }
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            // The view's current style is kept, so a bold TextView stays bold in the new font;
            // with no typeface set it falls back to the normal style 0.
            int style = 0;
            if (textView.getTypeface() != null) {
                style = textView.getTypeface().getStyle();
            }
            textView.setTypeface(typeface, style);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                applyTypeface(g.getChildAt(i), typeface);
            }
        }
    }

    public void applyFontFromAsset(View v, String fontName) {
        Typeface typeface = loadTypeface(v.getContext(), fontName);
        applyTypeface(v, typeface);
    }
}
