/*
 * Runs video compression on an AsyncTask and reports start, progress and outcome to a
 * CompressCallback on the main thread. compress starts a task in mode 2 that passes both paths to
 * VideoController. The controller's progress goes through reportProgress, which checks the static
 * cancelled flag before publishing. Exceptions end in onFailure, but a cancellation calls
 * cancel(true), after which AsyncTask skips onPostExecute.
 */
package app.video.compress;

import android.os.AsyncTask;

import jalrotro.module.social.dynamicmh.utils.videocompress.VideoController;

public class VideoCompressor {

    /**
     * Shared by all tasks: when true, the next progress report of every running task cancels it.
     */
    public static boolean cancelled;

    public static CompressTask compress(String source, String target, CompressCallback listener) {
        CompressTask task = new CompressTask(listener, 2);
        task.execute(source, target);
        return task;
    }

    public static class CompressTask extends AsyncTask<String, Float, Boolean> {

        public CompressCallback listener;
        public int mode;

        public CompressTask(CompressCallback listener, int mode) {
            super();
            this.listener = listener;
            this.mode = mode;
        }

        private void reportProgress(float progress) throws InterruptedException {
            if (cancelled) {
                cancel(true);
                // The throw stops the controller mid-compression; doInBackground catches it, and
                // because the task is cancelled, no success or failure callback follows.
                throw new InterruptedException("");
            }
            publishProgress(progress);
        }

        @Override
        public Boolean doInBackground(String... paths) {
            try {
                // paths[0] is the source and paths[1] the target, in the order compress passes
                // them.
                return VideoController.getInstance().compressVideo(paths[0], paths[1], mode, this::reportProgress);
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            try {
                if (listener != null) {
                    if (success) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure();
                    }
                }
            } catch (Exception e) {
                listener.onFailure();
            }
        }

        @Override
        public void onProgressUpdate(Float... values) {
            super.onProgressUpdate(values);
            if (listener != null) {
                // Only the first value is forwarded, matching reportProgress publishing one value
                // per call.
                listener.onProgress(values[0]);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onStart fires on the main thread before doInBackground begins.
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public interface CompressCallback {
        void onStart();

        void onSuccess();

        void onFailure();

        void onProgress(float percent);
    }

}
