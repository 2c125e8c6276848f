/*
 * Stand-in (see Downloader): the statuses that changed since the last report.
 */
package downloader;

import java.util.ArrayList;

public class StatusBatch extends ArrayList<DownloadStatus> {
}
