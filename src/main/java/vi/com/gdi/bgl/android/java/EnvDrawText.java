/*
 * Keeps a reference count for each typeface id: a adds one, and b removes one and drops the entry
 * at zero. The typeface itself is never stored, and both methods are synchronized on the class.
 */
package vi.com.gdi.bgl.android.java;

import android.graphics.Typeface;
import android.util.SparseArray;

import vendor.graphics.text.font.cache.ref.TypefaceRef;

public class EnvDrawText {
    // Reference counts of registered typefaces, keyed by id
    public static SparseArray<TypefaceRef> a;

    /**
     * An id of 0 or a null typeface is ignored, and the map is created on first use.
     */
    public static synchronized void a(int id, final Typeface typeface) {
        if (id == 0 || typeface == null)
            return;

        if (a == null)
            a = new SparseArray<>();

        TypefaceRef ref = a.get(id);
        if (ref == null) {
            ref = new TypefaceRef();
            ref.count++;
            a.put(id, ref);
        } else {
            ref.count++;
        }
    }

    public static synchronized void b(int id) {
        TypefaceRef ref = a.get(id);
        if (ref == null)
            return;

        if (--ref.count == 0) {
            a.remove(id);
        }
    }
}
