package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.allappwidget.AllAppsWidgetLayout;
import com.zenlanor.cma.clauncher.allapplist.AppListLayout;
import com.zenlanor.cma.clauncher.allapplist.IndexScrollBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The drawer as a new user opens it: the dock's all-apps button, the pages in the first start's order, the MENU
 * key's mode menu that switches to the alphabetical list, its index bar and a tap that starts an app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerTest {
    private Launcher launcher;

    @Before
    public void startHome() throws Exception {
        StartApp.installSampleApps();
        // A Chinese name ("map") files under the first letter of its pinyin, D. With four more apps (two of
        // the system) the drawer holds more than a page, so the first start orders it by allAppSort.
        install("com.example.ditu", "\u5730\u56fe", false);
        install("com.whatsapp", "WhatsApp", false);
        install("com.instagram.android", "Instagram", false);
        install("com.google.android.youtube", "YouTube", true);
        install("com.google.android.apps.photos", "Photos", true);
        launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        layout();
    }

    private static void install(String pkg, String label, boolean system) {
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        android.content.pm.ActivityInfo activity = pm.addActivityIfNotPresent(app);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo.flags |= system ? android.content.pm.ApplicationInfo.FLAG_SYSTEM : 0;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(app, filter);
    }

    private void layout() {
        View root = launcher.getWindow().getDecorView();
        android.util.DisplayMetrics dm = launcher.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        StartApp.settle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void dockButtonOpensDrawerAndListLaunchesApps() {
        View button = StartApp.find(launcher.getHotseat(), AllAppsWidgetLayout.class);
        assertNotNull("all-apps button in the dock", button);
        button.performClick();
        assertTrue(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.appsCustomizeContent.getVisibility());
        java.util.ArrayList<CharSequence> icons = new java.util.ArrayList<CharSequence>();
        for (int i = 0; i < launcher.appsCustomizeContent.getChildCount(); i++) {
            ViewGroup page = ((PagedViewCellLayout) launcher.appsCustomizeContent.getChildAt(i)).getChildrenLayout();
            for (int j = 0; j < page.getChildCount(); j++) {
                icons.add(((TextView) page.getChildAt(j)).getText());
            }
        }
        // allAppSort/default: WhatsApp first, Instagram fourth, other apps in the places of those not installed;
        // the system apps last, in the order of allAppSort/hot.
        assertEquals(21, icons.size());
        assertEquals("[WhatsApp, App Market, Browser, Instagram]", icons.subList(0, 4).toString());
        assertEquals("[YouTube, Photos]", icons.subList(19, 21).toString());

        // MENU opens the mode menu; its second entry shows the list with the index bar.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        StartApp.settle();
        ListView modes = (ListView) launcher.getSortModeMenu().getContentView().findViewById(R.id.listview);
        layoutPopup(modes);
        modes.performItemClick(modes.getChildAt(1), 1, 1);
        AppListLayout list = launcher.appListLayout;
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, launcher.appsCustomizeContent.getVisibility());
        layout();

        // Rows A, B, C, D, E, G, I, L, M, N, P, T, W, Y; touching "M" on the index bar shows the letter over the list.
        ListView rows = (ListView) list.findViewById(R.id.app_list);
        assertEquals(14, rows.getCount());
        IndexScrollBar bar = (IndexScrollBar) list.findViewById(R.id.right_scroll_bar);
        bar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(bar.getWidth(), bar.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        int m = java.util.Arrays.asList(IndexScrollBar.indexLetters).indexOf("M");
        float y = bar.getHeight() * (m + 0.5f) / IndexScrollBar.indexLetters.length;
        touch(bar, MotionEvent.ACTION_DOWN, 5, y);
        TextView hint = (TextView) list.findViewById(R.id.default_text);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("M", hint.getText().toString());
        touch(bar, MotionEvent.ACTION_UP, 5, y);

        // A tap on the first app of the "M" row starts it.
        layout();
        rows.getChildAt(8 - rows.getFirstVisiblePosition()).findViewById(R.id.icon_cell_one).performClick();
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.mail", started.getComponent().getPackageName());
    }

    private static void layoutPopup(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void eachTouchCanDragAnAppFromTheDrawer() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        for (int i = 0; i < 2; i++) {
            launcher.onClickAllAppsButton(null);
            layout();
            View icon = ((PagedViewCellLayout) launcher.appsCustomizeContent.getChildAt(0)).getChildrenLayout().getChildAt(0);
            touch(launcher.appsCustomizeContent, MotionEvent.ACTION_DOWN, icon.getLeft() + 10, icon.getTop() + 10);
            assertTrue(icon.performLongClick());
            assertTrue(launcher.getDragController().isDragging());
            assertTrue(!launcher.isAllAppsVisible());
            launcher.getDragController().cancelDrag();
        }
    }
}
