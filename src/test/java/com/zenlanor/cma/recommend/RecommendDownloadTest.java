/*
 * Opens the download page with the extras a folder grid sends: title, version, size, apk URL,
 * folder flag and folder type. It builds the page's dialog directly and clicks the positive
 * button. The button must queue a DownloadManager request for the given URL unchanged and finish
 * the page.
 */
package com.zenlanor.cma.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecommendDownloadTest {

    /** The download page as the folder grid fills it: its download button fetches the apk. */
    @Test
    public void downloadPageDownloadsTheApk() throws Exception {
        // `app_size` is put as an int, 5120, and `folder_recommend` as a boolean.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendDownloadActivity.class)
                .putExtra("app_title", "Tune Player").putExtra("app_version", "2.1").putExtra("app_size", 5120)
                .putExtra("recommend_app", "http://api.vendor-one.example/client/v2/files/101.apk")
                .putExtra("folder_recommend", true).putExtra("folder_type", "folder_media");
        RecommendDownloadActivity page = Robolectric.buildActivity(RecommendDownloadActivity.class, intent).setup().get();
        // The host's showDialog calls only onCreateDialog(int); Android hands on to onCreateDialog(int, Bundle).
        Dialog dialog = page.onCreateDialog(1, null);
        // Showing runs the dialog's creation, so its title and button views exist before they are
        // looked up.
        dialog.show();
        assertEquals("Tune Player", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(2131230916).performClick(); // the positive button
        // Idles the main looper so any work the click posted finishes before the download queue is
        // read.
        ShadowLooper.idleMainLooper();
        DownloadManager dm = (DownloadManager) page.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals("http://api.vendor-one.example/client/v2/files/101.apk",
                Shadows.shadowOf(Shadows.shadowOf(dm).getRequest(0)).getUri().toString());
        assertTrue(page.isFinishing());
    }
}
