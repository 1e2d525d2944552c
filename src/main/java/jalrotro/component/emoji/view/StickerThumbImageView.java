/*
 * Image view that loads a sticker thumbnail on a background AsyncTask and records the
 * category/file it shows, so a repeat request for the same pair is skipped. A new request cancels
 * the previous task. Detaching cancels the task and clears both the image and the recorded key.
 * When setNeedRecycleBitmap(true) is in effect, replacing the drawable recycles the previous
 * bitmap.
 */
package jalrotro.component.emoji.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import jalrotro.component.emoji.model.StickerManager;

public class StickerThumbImageView extends AppCompatImageView {

    private LoadTask loadTask;
    /**
     * category + "/" + file of the image on display; set only when a load completes, null when
     * none.
     */
    private String key;
    private boolean needRecycleBitmap = false;

    public StickerThumbImageView(Context context) {
        super(context);
    }

    public StickerThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerThumbImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private String keyOf(String category, String file) {
        return category + "/" + file;
    }

    private boolean loaded(String category, String file) {
        return keyOf(category, file).equals(key);
    }

    public void loadImage(String category, String file) {
        // Because key is set only on completion, a second request for the same pair while its
        // first load is still running cancels and restarts it.
        if (!loaded(category, file)) {
            if (loadTask != null) {
                // cancel(false) does not interrupt the background load, but AsyncTask then skips
                // onPostExecute, so the stale result is never applied.
                loadTask.cancel(false);
            }
            loadTask = new LoadTask();
            loadTask.execute(new String[]{category, file});
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        // Passing null through the override also recycles the current bitmap when recycling is
        // enabled.
        setImageDrawable(null);
        key = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable d) {
        // The old drawable is captured before the swap and recycled only after the view holds the
        // new one.
        Drawable last = getDrawable();
        super.setImageDrawable(d);
        if (needRecycleBitmap && last != null && last instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) last;
            if (drawable.getBitmap() != null) {
                drawable.getBitmap().recycle();
            }
        }
    }

    public void setNeedRecycleBitmap(boolean needRecycleBitmap) {
        this.needRecycleBitmap = needRecycleBitmap;
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadTask extends AsyncTask<String, Void, Drawable> {
        private String loadKey;

        private LoadTask() {}

        @Override
        public Drawable doInBackground(String... params) {
            // With fewer than two parameters it returns null and loadKey stays null, so
            // onPostExecute clears both the key and the image.
            if (params!=null && params.length >= 2) {
                String category = params[0];
                String file = params[1];
                Bitmap bitmap = StickerManager.getInstance().loadThumbnail(getContext(), category, file);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                // key is recorded here and applied on the UI thread together with the drawable.
                loadKey = keyOf(category, file);
                return drawable;
            }

            return null;
        }

        @Override
        public void onPostExecute(Drawable result) {
            // Key and drawable are applied together on the UI thread, keeping key in step with
            // what is displayed.
            key = loadKey;
            setImageDrawable(result);
        }
    }

}
