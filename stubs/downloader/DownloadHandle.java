/*
 * Stand-in (see Downloader): what starting a download returns.
 */
package downloader;

public class DownloadHandle {
    public String key;
    /** Whether the download was started. */
    public boolean success;
}
