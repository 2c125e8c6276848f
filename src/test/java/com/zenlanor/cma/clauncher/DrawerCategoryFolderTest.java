package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A new user's first start: besides the apps, the third desktop page gets one folder per app
 * category that holds any of the installed apps (the folders and folders_ex rules), and on Wi-Fi their covers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerCategoryFolderTest {

    @Test
    public void firstStartMakesCategoryFolders() throws Exception {
        // The categories are read once per process; the test starts as a fresh process does.
        Field loaded = FolderCategoryManager.class.getDeclaredField("sCategories");
        loaded.setAccessible(true);
        loaded.set(null, null);
        StartApp.installSampleApps();
        // on Wi-Fi, the first start fetches the folders' covers
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());

        ViewGroup page = ((CellLayout) launcher.getWorkspace().getChildAt(2)).getChildrenLayout();
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof FolderIcon) {
                titles.add(String.valueOf(((ItemInfo) child.getTag()).title));
            }
        }
        assertEquals(Arrays.asList("Media", "Photo", "Travel", "Business", "Personalization"), titles);

        // The folders and their apps are kept: Business holds Calendar and Mail.
        Cursor c = launcher.getContentResolver().query(FavoritesContract.CONTENT_URI, new String[]{"title"},
                "container=(SELECT _id FROM favorites WHERE title=?)", new String[]{"Business"}, "title");
        ArrayList<String> apps = new ArrayList<String>();
        while (c.moveToNext()) {
            apps.add(c.getString(0));
        }
        c.close();
        assertEquals(Arrays.asList("Calendar", "Mail"), apps);

        // Each folder's cover, by its type, from the folder-type server, is kept in the folder-background store.
        java.io.File covers = com.zenlanor.cma.storage.FileSizeFormatter.getImageDirectory();
        for (int i = 0; i < 20 && covers.list().length < 5; i++) {
            StartApp.settle();
        }
        String[] names = covers.list();
        Arrays.sort(names);
        assertEquals("[folder_business, folder_media, folder_personalization, folder_photo, folder_trip]",
                Arrays.toString(names));
    }

    @Test
    public void failedCoverFetchIsTriedAgain() throws Exception {
        // The server has no cover for this type (code 101): each fetch reports its error.
        FolderTypeLoader loader = new FolderTypeLoader(org.robolectric.RuntimeEnvironment.getApplication());
        String url = loader.buildFolderTypeUrl(new String[]{"folder_none"});
        final java.util.concurrent.atomic.AtomicInteger errors = new java.util.concurrent.atomic.AtomicInteger();
        FolderTypeLoader.ImageCallback callback = new FolderTypeLoader.ImageCallback() {
            public void onImageLoaded(android.graphics.Bitmap icon) {
            }

            public void onError(int code) {
                errors.incrementAndGet();
            }
        };
        for (int tries = 1; tries <= 2; tries++) {
            loader.fetchFolderImages(url, callback);
            for (int i = 0; i < 50 && errors.get() < tries; i++) {
                Thread.sleep(100);
            }
            assertEquals(tries, errors.get());
        }
    }
}
