/*
 * Shows a grid of recommended apps for one folder category and lets the user refresh it or open an
 * app. Loading is driven by MSG_REFRESH messages on the UI handler. The handler calls loadApps,
 * which builds a CheckRecommendAppTask on the running Launcher and, when the folder apps arrive,
 * replaces the adapter's whole contents on the UI thread. The delay thread, the layout listener
 * and the spin listener each receive the activity itself. Pending refresh messages are dropped in
 * onDestroy.
 */
package com.zenlanor.cma.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;

import java.util.List;

/**
 * The recommended apps of a folder category ("folder_type"; title "app_category") in a grid
 * card (kept at 506:698). The list is loaded shortly after the start and again after a tap on the
 * refresh button (once its spin ends); a tap on an app opens its download page. The request runs
 * through the launcher, so the launcher must be running.
 */
public class GradeActivity extends CmaActivity {

    /**
     * Message code that triggers loadApps; the handler ignores any other code.
     */
    static final int MSG_REFRESH = 3;
    /**
     * Number of apps asked for in each request.
     */
    static final int PAGE_SIZE = 12;

    View scaledView;
    private View refreshButton;
    private RecommendAdapter adapter;
    private String folderType;

    /**
     * Created while the activity is constructed on the main thread, so the handler uses the main
     * looper and loadApps runs there.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                loadApps();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
        // When this extra is missing the value is null, and loadApps then never sends a request.
        folderType = getIntent().getStringExtra("folder_type");
        ((TextView) findViewById(R.id.grade_title)).setText(getIntent().getStringExtra("app_category"));
        scaledView = findViewById(R.id.grade_card);
        scaledView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutResizeListener(this));
        refreshButton = findViewById(R.id.grade_refresh);
        adapter = new RecommendAdapter(this);
        GridView grid = (GridView) findViewById(R.id.grade_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openApp(adapter.getItem(position));
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spins the button once around its centre over 500 ms; the reload itself is left
                // to the animation listener.
                RotateAnimation spin = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                spin.setDuration(500);
                spin.setAnimationListener(new RefreshAnimationListener(GradeActivity.this));
                refreshButton.startAnimation(spin);
            }
        });
        new RefreshDelayThread(this).start();
    }

    @Override
    protected void onDestroy() {
        // Removes queued refresh messages so loadApps is not run for an activity that is already
        // destroyed.
        handler.removeMessages(MSG_REFRESH);
        super.onDestroy();
    }

    private void loadApps() {
        Launcher launcher = Launcher.getInstance();
        // Without a launcher or a category, or while the activity is finishing, no request is made
        // and the grid keeps what it already shows.
        if (launcher == null || folderType == null || isFinishing()) {
            return;
        }
        CheckRecommendAppTask task = new CheckRecommendAppTask(launcher, false, 1);
        task.setQuery(folderType, PAGE_SIZE, -1);
        // Only the folder callback is used; the other two callbacks do nothing.
        task.setListener(new CheckRecommendAppTask.Listener() {
            @Override
            public void onAppsLoaded(List<RecommendCard> cards) {
            }

            @Override
            public void onStatusChanged(int requestStatus) {
            }

            @Override
            public void onFolderAppsLoaded(final List<RecommendItem> items, boolean isFullUpdate, boolean isLoadLocal) {
                // The adapter is changed only on the UI thread, whichever thread delivers the
                // items.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // All old items are removed before the new ones are added, so a refresh
                        // replaces the grid instead of appending to it; an empty result leaves the
                        // grid empty.
                        adapter.removeItems(adapter.getItems());
                        for (RecommendItem item : items) {
                            adapter.addItem(item);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        task.execute();
    }

    /** The download page of the app, as a folder recommendation opens it. */
    private void openApp(RecommendItem item) {
        // A tap on a position that has no item does nothing.
        if (item == null) {
            return;
        }
        Intent intent = new Intent(this, RecommendDownloadActivity.class);
        intent.putExtra("app_title", item.getTitle());
        intent.putExtra("app_desc", item.getUrl());
        intent.putExtra("recommend_app", item.getIconUrl());
        intent.putExtra("app_size", item.getRank());
        intent.putExtra("app_version", item.getPackageName());
        // Marks the download page as opened from a folder recommendation and passes the category
        // along.
        intent.putExtra("folder_recommend", true);
        intent.putExtra("app_id", item.getIdString());
        intent.putExtra("folder_type", folderType);
        startActivity(intent);
    }
}
