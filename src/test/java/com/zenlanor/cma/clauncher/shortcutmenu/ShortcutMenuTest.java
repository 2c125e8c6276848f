/*
 * Robolectric tests of the desktop's long-press menu. Each test starts from a launcher laid out at
 * 1080 by 1920, with sample apps installed and the menu already opened by a held touch on the
 * first page. Helpers find menu items by their shown text under the am2 view and count the widget
 * tags on a page. The tests tap items, sometimes after clicking the am6 or am7 view, then check
 * widgets, started activities, stored preferences and the live wallpaper container. The widget
 * test rebuilds the launcher to see what persists.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cma.ParticleManager;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.beauty.center.BeautyCenterEntrance;
import com.zenlanor.cma.cengine.base.particle.CySceneSurfaceView;
import com.zenlanor.cma.clauncher.CellLayout;
import com.zenlanor.cma.clauncher.DesktopSettings;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.search.GoogleSearchWidgetInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The desktop's long-press menu: its widget, effect and live-wallpaper tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShortcutMenuTest {
    /**
     * Reassigned by start() in the widget test, so later checks there read a freshly built
     * launcher.
     */
    private Launcher launcher;

    @Before
    public void longPressTheDesktop() throws Exception {
        StartApp.installSampleApps();
        launcher = start();
        // A finger held on an empty part of the first page.
        long t = android.os.SystemClock.uptimeMillis();
        View root = launcher.getWindow().getDecorView();
        // The touch lands at (540, 1200), mid-width on the first page; the up is stamped 1000 ms
        // after the down, so the gesture is a hold and not a tap.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 540, 1200, 0));
        StartApp.settle();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 540, 1200, 0));
        // Every test relies on the menu being open at this point.
        assertTrue(launcher.shortcutMenu.isShowing());
    }

    private Launcher start() throws Exception {
        Launcher started = (Launcher) StartApp.start(StartApp.homeActivity());
        View root = started.getWindow().getDecorView();
        // A fixed 1080 x 1920 layout gives the pages and menu real sizes, so touches at fixed
        // coordinates hit views.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return started;
    }

    private CellLayout page(int index) {
        // Pages are the workspace's direct children, so index 0 is the first page; the cast fails
        // if another kind of view sits at that index.
        return (CellLayout) launcher.getWorkspace().getChildAt(index);
    }

    /** Taps the menu item labelled text on the shown tab. */
    private void tap(String text) {
        StartApp.settle();
        // Searches only under am2, so the same label elsewhere in the window is ignored; a missing
        // item fails with the label as the message.
        View item = find(launcher.findViewById(R.id.am2), text);
        assertNotNull(text, item);
        item.performClick();
    }

    private static View find(View view, String text) {
        // Matches the exact displayed text, so a changed or translated label breaks the lookup.
        return StartApp.find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private int widgetsOn(CellLayout layout, Class<?> type) {
        int count = 0;
        ViewGroup holder = layout.getChildrenLayout();
        for (int i = 0; i < holder.getChildCount(); i++) {
            // Counts by the type of each child's tag rather than of the view; a child with a null
            // tag is not counted, as isInstance(null) is false.
            count += type.isInstance(holder.getChildAt(i).getTag()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void widgetTabPutsTheAppsOwnWidgetOnTheDesktopAndOpensThemesAndSettings() throws Exception {
        tap("Google search");
        assertEquals(1, widgetsOn(page(0), GoogleSearchWidgetInfo.class));
        // Adding the widget also closes the menu.
        assertTrue(!launcher.shortcutMenu.isShowing());
        // A new launcher rebuilds the desktop from stored state, so a count of 1 here shows the
        // widget was saved and not just shown.
        launcher = start();
        assertEquals(1, widgetsOn(page(0), GoogleSearchWidgetInfo.class));

        // This is the rebuilt launcher with no menu open, so the menu is opened again by a long
        // click before each item.
        page(0).performLongClick();
        tap("Themes");
        // getNextStartedActivity removes the intent it returns, so the later read gets the
        // Settings start and not the Themes one again.
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(BeautyCenterEntrance.class.getName(), started.getComponent().getClassName());
        page(0).performLongClick();
        tap("Settings");
        started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(DesktopSettings.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void effectsTabStoresTheChosenTouchEffect() {
        launcher.findViewById(R.id.am6).performClick();
        tap("Stars");
        // Had nothing been stored, the fallback "none" would come back, so this passes only if the
        // tap saved "stars".
        assertEquals("stars", PreferencesManager.getInstance().getEffectName("none"));
    }

    @Test
    public void liveTabStartsTheSnowBehindTheDesktopAndNoneStopsIt() {
        launcher.findViewById(R.id.am7).performClick();
        tap("Snow");
        StartApp.settle();
        ViewGroup live = (ViewGroup) launcher.findViewById(R.id.live_wallpaper_container);
        // The running wallpaper adds exactly one scene view to the container.
        assertEquals(1, live.getChildCount());
        assertTrue(ParticleManager.getInstance().isRunning());
        assertEquals("snow", PreferencesManager.getInstance().getLiveName());
        long t = android.os.SystemClock.uptimeMillis();
        // A touch on the launcher must reach the scene behind the desktop, which marks itself as
        // touching.
        launcher.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 500, 500, 0));
        assertTrue(((CySceneSurfaceView) live.getChildAt(0)).getScene().touching);
        assertEquals("snow", ((CySceneSurfaceView) live.getChildAt(0)).getScene().name);

        tap("None");
        StartApp.settle();
        // None must undo all three effects of Snow: the scene view, the running particle manager
        // and the stored live-wallpaper flag.
        assertEquals(0, live.getChildCount());
        assertTrue(!ParticleManager.getInstance().isRunning());
        assertTrue(!PreferencesManager.getInstance().isLiveWallpaper());
    }

    @Test
    public void snowIsPlacedInTheSceneViewsOwnCoordinates() {
        launcher.findViewById(R.id.am7).performClick();
        tap("Snow");
        StartApp.settle();
        ViewGroup live = (ViewGroup) launcher.findViewById(R.id.live_wallpaper_container);
        CySceneSurfaceView scene = (CySceneSurfaceView) live.getChildAt(0);
        // The view is placed 100 px down in its parent, yet the scene's top must stay 0 because it
        // works in the view's own coordinates.
        scene.layout(0, 100, 1080, 1920);
        assertEquals(0f, scene.getScene().top, 0f);
    }

    @Test
    public void backClosesTheMenu() {
        // With the menu open, back closes the menu.
        launcher.onBackPressed();
        assertTrue(!launcher.shortcutMenu.isShowing());
    }
}
