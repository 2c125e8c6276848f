package com.zenlanor.cma.clauncher.menu.cache;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A one-shot background task for the image loader, in the manner of AsyncTask:
 * {@link #doInBackground} runs on a worker thread, and its result reaches
 * {@link #onPostExecute} on the main thread unless the task was cancelled.
 * {@link #execute} runs tasks one after another; {@link #executeOnExecutor} with
 * {@link #DEFAULT_EXECUTOR} runs them in parallel.
 */
public abstract class WorkerTask {

    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors() + 1);

    private static ThreadFactory threadFactory(final String name) {
        return new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + " #" + count.getAndIncrement());
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }
        };
    }

    /** Runs tasks in parallel, for loading images. */
    public static final Executor DEFAULT_EXECUTOR = Executors.newFixedThreadPool(POOL_SIZE, threadFactory("WorkerTask"));

    /** Runs tasks one at a time, in the order they were started. */
    private static final ExecutorService SERIAL_EXECUTOR = Executors.newSingleThreadExecutor(threadFactory("WorkerTask serial"));

    private static Handler mainHandler;

    private volatile boolean cancelled;
    private volatile boolean started;
    private volatile Thread worker;

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Runs on a worker thread. */
    protected abstract Object doInBackground(Object... params);

    /** Runs on the main thread with the result, unless the task was cancelled. */
    protected void onPostExecute(Object result) {
    }

    /** Runs on the main thread for each value the task publishes. */
    protected void onProgressUpdate(Object value) {
    }

    /** Sends a value from the worker thread to {@link #onProgressUpdate} on the main thread. */
    protected final void publishProgress(final Object value) {
        if (!cancelled) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(value);
                }
            });
        }
    }

    public final WorkerTask execute(Object... params) {
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    /** Starts the task; a task can be started only once. */
    public final WorkerTask executeOnExecutor(Executor executor, final Object... params) {
        if (started) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        started = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                worker = Thread.currentThread();
                Object result = null;
                try {
                    if (!cancelled) {
                        result = doInBackground(params);
                    }
                } finally {
                    synchronized (WorkerTask.this) {
                        worker = null;
                        // A cancel may have interrupted this thread; the pool thread goes on clean.
                        Thread.interrupted();
                    }
                }
                final Object finalResult = result;
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            onPostExecute(finalResult);
                        }
                    }
                });
            }
        });
        return this;
    }

    /**
     * Marks the task cancelled, so its result is dropped; with mayInterruptIfRunning a running
     * worker thread is also interrupted. Returns false when it was already cancelled.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        if (cancelled) {
            return false;
        }
        cancelled = true;
        synchronized (this) {
            Thread running = worker;
            if (mayInterruptIfRunning && running != null) {
                running.interrupt();
            }
        }
        return true;
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
