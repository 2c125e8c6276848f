/*
 * Stand-in (see Downloader): the state of one download as the handlers receive it.
 */
package downloader;

public class DownloadStatus {
    public static final int RUNNING = 2;
    public static final int FINISHED = 4;
    public static final int RETRY = 401;
    public static final int STOPPED = 404;
    public static final int ERROR = 500;

    /** The task key: the encoded URL, also the file name. */
    public final String key;
    public long downloaded;
    public long total;
    public int state;
    /** Milliseconds to wait before a RETRY restarts the download. */
    public long retryDelay;

    public DownloadStatus(String key) {
        this.key = key;
    }

    DownloadStatus copy() {
        DownloadStatus s = new DownloadStatus(key);
        s.downloaded = downloaded;
        s.total = total;
        s.state = state;
        s.retryDelay = retryDelay;
        return s;
    }
}
