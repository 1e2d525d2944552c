/*
 * Shows an image loaded on a background AsyncTask from a file path, a resource id or an asset
 * path, trying a GifDrawable first and falling back to a plain bitmap. Only one task is kept in
 * loadTask, and starting a new load cancels the previous one. A cancelled task recycles whatever
 * GIF it produced. The shown GIF is tracked in gifDrawable so it can be recycled when another GIF
 * replaces it, when a load ends without a GIF, or when the view leaves the window.
 */
package com.netease.share.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.gif.GifDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifImageView extends ImageView {
    public enum Source {Local, Resource, Asset}

    private AsyncTask<Object, Void, Drawable> loadTask;
    private GifDrawable gifDrawable;

    private AsyncTask<Object, Void, Drawable> getLoadTask() {
        return new AsyncTask<Object, Void, Drawable>() {
            @Override
            public Drawable doInBackground(Object... params) {
                // Runs off the main thread; a null GIF result, from short params or an
                // IOException, leads to a bitmap decode of the same source.
                GifDrawable gifDrawable = loadGifDrawable(params);
				return gifDrawable != null ?
							   gifDrawable : loadBitmap(params);
            }

            @Override
            public void onPostExecute(Drawable drawable) {
                if (drawable != null)
                    setImageDrawable(drawable);
                // if no GIF was loaded, then reclaim the current GIF (if exists)
                if (!(drawable instanceof GifDrawable)) {
                    reclaimGif();
                }
            }

            @Override
            public void onCancelled(Drawable drawable) {
                // a cancelled load never reaches onPostExecute, so its GIF is freed here
                if (drawable instanceof GifDrawable)
                    ((GifDrawable) drawable).recycle();
            }
        };
    }

    /**
     * Always returns true, because loading is asynchronous and its outcome is not reported to the
     * caller.
     */
    private boolean load(Object... params) {
        loadGif(params);
        return true;
    }

    private BitmapDrawable loadBitmap(Object[] params) {
        // params holds a Source at index 0 and its String path or Integer resource id at index 1;
        // fewer than two entries means there is nothing to decode.
        if (params.length < 2)
            return null;
        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            switch ((Source) params[0]) {
                case Local:
                    bitmap = BitmapFactory.decodeFile(((String) params[1]));
                    break;
                case Resource:
                    bitmap = BitmapFactory.decodeResource(getResources(), ((Integer) params[1]));
                    break;
                case Asset:
                    stream = getContext().getAssets().open((String) params[1]);
                    bitmap = BitmapFactory.decodeStream(stream);
                    break;
            }
        } catch (IOException ex) {
        } finally {
            // The asset stream is closed whether or not decoding succeeded, and close failures are
            // ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                }
            }
        }
        if (bitmap != null) {
            return new BitmapDrawable(getResources(), bitmap);
        } else {
            return null;
        }
    }

    private void loadGif(Object... params) {
        // Only started or finished tasks are cancelled. cancel(false) lets a running
        // doInBackground complete, and its result then goes to onCancelled instead of
        // onPostExecute.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.PENDING) {
            loadTask.cancel(false);
        }
        // A fresh task is created each time because an AsyncTask can be executed only once.
        loadTask = getLoadTask();
        loadTask.execute(params);
    }

    private GifDrawable loadGifDrawable(Object[] params) {
        if (params.length < 2)
            return null;
        try {
            switch ((Source) params[0]) {
                case Local:
                    return new GifDrawable(((String) params[1]));
                case Resource:
                    return new GifDrawable(getResources(), ((Integer) params[1]));
                case Asset:
                    return new GifDrawable(getContext().getAssets().openFd((String) params[1]));
            }
        } catch (IOException ex) {
        }
        return null;
    }

    private void reclaimGif() {
		// cancel the running load task
		if(loadTask != null){
			loadTask.cancel(false);
			loadTask = null;
		}
        if (gifDrawable != null) {
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*** Main api ***/

    /**
     * Trims the currently shown GIF drawable, if any.
     */
    public void trim() {
        if(gifDrawable != null)
            gifDrawable.trim();
    }

    public boolean loadAsAsset(String assetPath) {
        return load(Source.Asset, assetPath);
    }

    public boolean loadAsPath(String path) {
        return load(Source.Local, path);
    }

    public boolean loadAsResource(int resId) {
        return load(Source.Resource, resId);
    }

    @Override
    public void onDetachedFromWindow() {
        // Recycles the GIF and cancels any load before detaching, so a late result is not applied
        // to a detached view.
        reclaimGif();
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Replacing the current GIF with a different GIF recycles the old one here. Replacing it
        // with a non-GIF leaves it for reclaimGif, which onPostExecute calls after the new
        // drawable is set.
        if (drawable != gifDrawable && gifDrawable != null) {
            if (drawable instanceof GifDrawable) {
                gifDrawable.recycle();
                gifDrawable = null;
            }
        }
        if(drawable instanceof GifDrawable)
            gifDrawable = (GifDrawable)drawable;
        super.setImageDrawable(drawable);
    }
}
