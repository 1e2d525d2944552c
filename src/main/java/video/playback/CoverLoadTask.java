/*
 * Fetches a JSON document from coverUrl on a background thread, takes its "cover" field as an
 * image URL, then loads that image with Glide as a Bitmap and passes it to the listener. If
 * parsing throws, the listener receives null straight away. If the context has been collected, the
 * task ends with no callback. The context is held weakly so a pending task does not keep it alive.
 */
package video.playback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.net.util.HttpHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

public class CoverLoadTask extends AsyncTask<Void, Void, String> {

    public WeakReference<Context> contextRef;
    public String coverUrl;
    public OnCoverLoadListener listener;

    public CoverLoadTask(Context context, String coverUrl, OnCoverLoadListener listener) {
        contextRef = new WeakReference<>(context);
        this.coverUrl = coverUrl;
        this.listener = listener;
    }

    @Override
    public String doInBackground(Void... logs) {
        String result = HttpHelper.get(coverUrl);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optString gives an empty string, not null, when "cover" is absent, so that case
            // still goes on to the image load.
            return jsonObject.optString("cover");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(String coverUrl) {
        // Here coverUrl is the parameter, the parsed image URL, and it shadows the field that held
        // the JSON address.
        if (coverUrl == null) {
            if (listener != null) {
                listener.onCoverLoaded(null);
            }
            return;
        }
        // A collected context ends the task without calling the listener, unlike the null-URL case
        // above.
        if (contextRef.get() == null) {
            return;
        }
        // Loading with the application context keeps the request from being tied to an activity's
        // lifecycle.
        Glide.with(contextRef.get().getApplicationContext()).asBitmap().load(coverUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                if (CoverLoadTask.this.listener != null) {
                    CoverLoadTask.this.listener.onCoverLoaded(resource);
                }
            }
        });
    }

    public interface OnCoverLoadListener {
        void onCoverLoaded(Bitmap coverBmp);
    }
}
