package adcore.lib.sdk.loader;

import adcore.lib.sdk.listener.AdLoadListener;
import adcore.lib.sdk.listener.SdkAdListener;
import adcore.lib.sdk.listener.SdkRequestListener;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one request and passes its events on to a listener. The request starts when the listener
 * is given (load, setListener or subscribe), so the options must be set before that.
 */
public class SdkLoader {

    /**
     * Every event of the request is passed on (default).
     */
    public static final int MODE_ALL_EVENTS = 1;

    /**
     * Only the first event of the request is passed on.
     */
    public static final int MODE_FIRST_EVENT = 2;

    private final SdkRequestListener request;
    private int retry = 0;
    private int timeout = 0;
    private int mode = MODE_ALL_EVENTS;

    private SdkAdListener listener;
    private int retriesLeft;
    private boolean delivered;
    private Handler handler;

    private SdkLoader(SdkRequestListener request) {
        this.request = request;
    }

    public static SdkLoader of(SdkRequestListener request) {
        return new SdkLoader(request);
    }

    public static SdkLoader create(SdkRequestListener request) {
        return new SdkLoader(request);
    }

    /**
     * How many times a request that reports "failed" (or times out) is started again before the
     * failure is passed on. 0 passes the first failure on.
     */
    public SdkLoader setRetry(int retry) {
        this.retry = Math.max(0, retry);
        return this;
    }

    /**
     * Milliseconds to wait for the first event of a request; when none arrives in time, the
     * request counts as failed and its later events are dropped. 0 waits without limit.
     */
    public SdkLoader setTimeout(int timeout) {
        this.timeout = Math.max(0, timeout);
        return this;
    }

    /**
     * MODE_ALL_EVENTS or MODE_FIRST_EVENT.
     */
    public SdkLoader setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public void load(SdkAdListener listener) {
        start(listener);
    }

    public void setListener(SdkAdListener listener) {
        start(listener);
    }

    public void subscribe(SdkAdListener listener) {
        start(listener);
    }

    private void start(SdkAdListener listener) {
        this.listener = listener;
        this.retriesLeft = retry;
        this.delivered = false;
        startAttempt();
    }

    private void startAttempt() {
        Attempt attempt = new Attempt();
        if (timeout > 0) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.postDelayed(attempt, timeout);
        }
        request.onRequest(attempt);
    }

    private void deliver(String code, Object data) {
        if (mode == MODE_FIRST_EVENT && delivered) {
            return;
        }
        delivered = true;
        if (listener != null) {
            listener.onResult(code, data);
        }
    }

    /**
     * The listener of one start of the request; as a Runnable it is the timeout of that start.
     */
    private class Attempt implements AdLoadListener, Runnable {
        private boolean answered;
        private boolean dropped;

        @Override
        public void onEvent(String code, Object data) {
            if (dropped) {
                return;
            }
            if (!answered) {
                answered = true;
                if (handler != null) {
                    handler.removeCallbacks(this);
                }
                if ("failed".equals(code) && retriesLeft > 0) {
                    retriesLeft--;
                    dropped = true;
                    startAttempt();
                    return;
                }
            }
            deliver(code, data);
        }

        @Override
        public void run() {
            if (answered || dropped) {
                return;
            }
            dropped = true;
            if (retriesLeft > 0) {
                retriesLeft--;
                startAttempt();
                return;
            }
            deliver("failed", null);
        }
    }
}
