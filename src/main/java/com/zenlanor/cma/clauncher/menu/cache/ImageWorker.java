/*
 * Loads bitmaps into ImageViews off the main thread, while a subclass supplies the actual decode
 * through processBitmap. loadImage first checks the optional ImageCache by key. On a miss it puts
 * a WorkerDrawable into the view, which shows the loading bitmap and holds a weak link to the
 * BitmapWorkerTask started for that view. The task waits while pauseWork is set, then tries the
 * disk cache, then processBitmap, and stores the result back in the cache. On the main thread it
 * shows the bitmap only if the view still points at that same task. Cache upkeep runs off the
 * calling thread through ImageWorkerCommandTask, chosen by an integer command.
 */
package com.zenlanor.cma.clauncher.menu.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.zenlanor.cma.ServerConfig;
import com.zenlanor.cma.clauncher.IconUtilities;

import java.lang.ref.WeakReference;

public abstract class ImageWorker {
    private ImageCache imageCache;
    private Bitmap loadingBitmap;
    /**
     * When true, a loaded bitmap fades in over 200 ms from a transparent layer instead of being
     * set directly; this class only reads it.
     */
    private boolean fadeIn = true;
    /**
     * Each task checks this before the disk cache and before processBitmap, and again in
     * onPostExecute; when true, all three stages are skipped or the result is dropped. This class
     * only reads it.
     */
    private boolean exitTasksEarly = false;
    /**
     * While true, each task blocks in doInBackground before any cache access; a blocked task wakes
     * only through notifyAll on pauseWorkLock or, once cancelled, at its next wake-up.
     */
    protected boolean pauseWork = false;
    private final Object pauseWorkLock = new Object();
    protected Resources resources;
    private Context context;


    protected ImageWorker(Context context) {
        this.context = context;
        resources = context.getResources();
    }

    /**
     * Finds the task bound to a view by reading its drawable. Returns null for a null view, for
     * any drawable that is not a WorkerDrawable, or when the weak reference has been cleared.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof WorkerDrawable) {
                final WorkerDrawable workerDrawable = (WorkerDrawable) drawable;
                return workerDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Runs on the worker thread only after a disk-cache miss, and receives the same object given
     * to loadImage; returning null leaves the loading image in place.
     */
    protected abstract Bitmap processBitmap(Object data);

    protected void flushCache() {
        if (imageCache != null) {
            imageCache.flush();
        }
    }

    protected void clearCacheMemory() {
        if (imageCache != null) {
            imageCache.clearMemory();
        }
    }

    /**
     * The cache key is String.valueOf(data), so two data objects with equal string forms share one
     * cache entry.
     */
    public void loadImage(Object data, ImageView imageView) {
        if (data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (imageCache != null) {
            bitmap = imageCache.get(String.valueOf(data));
        }

        boolean cancelPotentialWork = true;
        if (bitmap != null) {
            // A cache hit is shown at once on the calling thread, passed through createIcon, and
            // no task is started.
            imageView.setImageBitmap(IconUtilities.createIcon(bitmap, context, 1));
        } else {
            final BitmapWorkerTask oldBitmapWorkerTask = getBitmapWorkerTask(imageView);
            if (oldBitmapWorkerTask != null) {
                // A task with different data is cancelled with interruption. So is a task whose
                // data is still null because its doInBackground has not yet recorded it. A running
                // task for equal data is left alone, and no new one starts.
                if (oldBitmapWorkerTask.data == null || !oldBitmapWorkerTask.data.equals(data)) {
                    oldBitmapWorkerTask.cancel(true);
                    if (ServerConfig.environment != ServerConfig.Environment.publish) {
                        Log.d("ImageWorker", "cancelPotentialWork - " + "cancelled work for " + data);
                    }
                } else {
                    cancelPotentialWork = false;
                }
            }

            if (cancelPotentialWork) {
                final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
                // The drawable binds the view to its new task, and getAttachedImageView relies on
                // this link to spot a view that has been reused for other data.
                final WorkerDrawable workerDrawable = new WorkerDrawable(resources, loadingBitmap, task);
                imageView.setImageDrawable(workerDrawable);
                task.executeOnExecutor(WorkerTask.DEFAULT_EXECUTOR, data);
            }
        }
    }

    protected void closeCache() {
        if (imageCache != null) {
            imageCache.close();
            // Nulling the cache makes later cache calls no-ops and makes tasks skip both cache
            // lookup and storing.
            imageCache = null;
        }
    }

    public void setLoadingImage(int resId) {
        // Decoded synchronously on the caller's thread; it stays null until this is called, so the
        // placeholder drawable starts without a bitmap.
        loadingBitmap = BitmapFactory.decodeResource(resources, resId);
    }

    public void setImageCache(ImageCache.ImageCacheParams cacheParams) {
        imageCache = new ImageCache(cacheParams);
        // Command 1 maps to clearCacheMemory in ImageWorkerCommandTask, so the new cache's memory
        // side is cleared in the background.
        new ImageWorkerCommandTask().execute(1);
    }

    private static class WorkerDrawable extends BitmapDrawable {
        /**
         * A weak reference, so the drawable does not keep a finished or dropped task alive; once
         * the reference is cleared, the view counts as having no task.
         */
        private final WeakReference<BitmapWorkerTask> workerReference;

        public WorkerDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            workerReference = new WeakReference<ImageWorker.BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return workerReference.get();
        }
    }

    private class BitmapWorkerTask extends WorkerTask {
        private Object data;
        private final WeakReference<ImageView> imageViewReference;

        public BitmapWorkerTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected void onPostExecute(Object value) {
            Bitmap bitmap = (Bitmap) value;
            // A cancelled task, or one told to exit early, throws away even a successful result.
            if (isCancelled() || exitTasksEarly) {
                bitmap = null;
            }

            // Null if the view was collected or now belongs to a newer task, which stops a stale
            // bitmap from reaching a recycled view.
            final ImageView imageView = getAttachedImageView();
            if (bitmap != null && imageView != null) {
                if (ServerConfig.environment != ServerConfig.Environment.publish) {
                    Log.d("ImageWorker", "onPostExecute - setting bitmap");
                }
                if (fadeIn) {
                    final TransitionDrawable td = new TransitionDrawable(
                            new Drawable[]{
                                    new ColorDrawable(Color.TRANSPARENT),
                                    new BitmapDrawable(resources, bitmap)
                            });
                    // The loading bitmap goes into the background so it shows through the
                    // transparent first layer while the transition runs.
                    imageView.setBackgroundDrawable(new BitmapDrawable(resources, loadingBitmap));
                    imageView.setImageDrawable(td);
                    td.startTransition(200);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Object value) {
            // Progress updates only serve to wake every task waiting on pauseWorkLock; the value
            // itself is unused.
            notifyPause((Bitmap) value);
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            if (ServerConfig.environment != ServerConfig.Environment.publish) {
                Log.d("ImageWorker", "doInBackground - " + "starting work");
            }

            // Recorded here, in the background, and read by loadImage to decide whether a new
            // request repeats this one.
            data = params[0];
            final String dataString = String.valueOf(data);
            Bitmap bitmap = null;

            // Wait here if work is paused and the task is not cancelled
            synchronized (pauseWorkLock) {
                // The loop re-checks after every wake-up, and an interrupt is swallowed, so only a
                // clear pauseWork or cancellation lets the task proceed.
                while (pauseWork && !isCancelled()) {
                    try {
                        pauseWorkLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }

            // If the image cache is available, the task is not cancelled and the view is still
            // attached, try the disk cache first
            if (imageCache != null && !isCancelled() && getAttachedImageView() != null
                    && !exitTasksEarly) {
                bitmap = imageCache.getBitmapFromDiskCache(dataString);
            }

            // Each stage re-checks cancellation, view binding and exitTasksEarly, so work stops as
            // soon as the view has moved on.
            if (bitmap == null && !isCancelled() && getAttachedImageView() != null
                    && !exitTasksEarly) {
                bitmap = processBitmap(params[0]);
            }

            if (bitmap != null && imageCache != null) {
                // The raw bitmap is cached before createIcon is applied, and loadImage applies
                // createIcon to cache hits, so both paths show the same form.
                imageCache.put(dataString, bitmap);
            }

            if (ServerConfig.environment != ServerConfig.Environment.publish) {
                Log.d("ImageWorker", "doInBackground - finished work");
            }

            if (bitmap != null) {
                return IconUtilities.createIcon(bitmap, context, 1);
            }
            return bitmap;
        }

        /**
         * Returns the view only while its drawable still names this task; after loadImage gives
         * the view a newer task, or the view is collected, it returns null.
         */
        private ImageView getAttachedImageView() {
            final ImageView imageView = imageViewReference.get();
            final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

            if (this == bitmapWorkerTask) {
                return imageView;
            }

            return null;
        }

        protected void notifyPause(Bitmap value) {
            synchronized (pauseWorkLock) {
                pauseWorkLock.notifyAll();
            }

        }
    }

    /**
     * Runs one cache command per execute call on a background thread; the integer in params[0]
     * picks the action.
     */
    protected class ImageWorkerCommandTask extends WorkerTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // 0: clear, 1: clear memory, 2: flush, 3: close
            switch ((Integer) params[0]) {
                // A value outside 0 to 3 matches no case, so nothing happens and the task returns
                // null.
                case 0:
                    clearCache();
                    break;
                case 1:
                    clearCacheMemory();
                    break;
                case 2:
                    flushCache();
                    break;
                case 3:
                    closeCache();
                    break;
            }
            return null;
        }

    }

    /**
     * Clears the image cache.
     */
    protected void clearCache() {
        if (imageCache != null) {
            imageCache.clearCache();
        }
    }
}
