/*
 * Exercises two items placed on a new user's desktop: the wallpaper wheel and the DIY-theme
 * button. item walks every workspace page to find an item's view by the type of its tag. network
 * sets the active connection before the wheel is tapped. Online taps must step the saved picture
 * id from "1" to "2", and an offline tap with no local wallpapers only shows a toast. The DIY
 * button opens a browser address.
 */
package com.zenlanor.cma.wheelwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.clauncher.CellLayout;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.diytheme.DiyThemeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The desktop's wallpaper wheel and DIY-theme buttons of a new user's desktop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WheelWidgetLayoutTest {
    private Launcher launcher;

    @Before
    public void startHome() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
        launcher = (Launcher) StartApp.start(StartApp.homeActivity());
    }

    /** The view of the desktop's own item of the given type. */
    private View item(Class<?> type) {
        // Pages are searched in order and the first match is returned, so a second item of the
        // same type on a later page is never reached.
        for (int p = 0; p < launcher.getWorkspace().getChildCount(); p++) {
            ViewGroup holder = ((CellLayout) launcher.getWorkspace().getChildAt(p)).getChildrenLayout();
            for (int i = 0; i < holder.getChildCount(); i++) {
                if (type.isInstance(holder.getChildAt(i).getTag())) {
                    return holder.getChildAt(i);
                }
            }
        }
        return null;
    }

    private void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        // newInstance takes the detailed state, type, subtype 0, availability true and the
        // connected flag, so connected false gives an available but disconnected network.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
    }

    private String lastPicture() {
        return launcher.getSharedPreferences("picWheel", Context.MODE_PRIVATE).getString("lastPicId", null);
    }

    @Test
    public void wheelOnWifiAppliesTheNextOnlineWallpaperEachTap() {
        network(ConnectivityManager.TYPE_WIFI, true);
        View wheel = item(WheelWidgetInfo.class).findViewById(R.id.dockbar_changewallpaper_img);
        wheel.performClick();
        // The picture id is saved only after the tap's work completes, so the looper is settled up
        // to 10 times until the id appears.
        for (int i = 0; i < 10 && lastPicture() == null; i++) {
            StartApp.settle();
        }
        assertEquals("1", lastPicture());
        assertNotNull(launcher.getSharedPreferences("inuse_wallpaper", Context.MODE_PRIVATE).getString("key_inuse_wallpaper", null));
        wheel.performClick();
        // The second tap shows up as the id leaving "1"; settling continues for up to 10 rounds
        // while it is unchanged.
        for (int i = 0; i < 10 && "1".equals(lastPicture()); i++) {
            StartApp.settle();
        }
        assertEquals("2", lastPicture());
    }

    @Test
    public void wheelOfflineWithoutLocalWallpapersOnlySaysSo() {
        network(ConnectivityManager.TYPE_WIFI, false);
        item(WheelWidgetInfo.class).findViewById(R.id.dockbar_changewallpaper_img).performClick();
        assertEquals(launcher.getString(2131558401), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void diyThemeButtonOpensTheDiyPageInTheBrowser() {
        item(DiyThemeInfo.class).findViewById(R.id.icon).performClick();
        String url = Shadows.shadowOf(launcher).getNextStartedActivity().getDataString();
        // Only the part before the first '&' is compared, so the parameters after it may vary;
        // without an '&', indexOf gives -1 and substring throws.
        assertEquals("http://m.themes.example/?from=liteClauncher", url.substring(0, url.indexOf('&')));
    }
}
