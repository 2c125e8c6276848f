package com.zenlanor.cma.keyguard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.zenlanor.cma.clauncher.BitmapHolderDrawable;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.keyguard.KeyguardService;
import com.zenlanor.cma.keyguard.KeyguardServiceTest;
import com.zenlanor.cma.keyguard.KeyguardUnlockTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Lock settings, wallpaper: a picked image becomes the lock screen's background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyguardSettingWallpaperTest {

    @Test
    public void aPickedImageBecomesTheLockWallpaper() throws Exception {
        new KeyguardServiceTest().newUser();
        Activity settings = StartApp.start(new ComponentName(RuntimeEnvironment.getApplication(),
                KeyguardSettingActivity.class));
        KeyguardServiceTest.clickPreference(settings, "locker_wallpaper");
        Activity wallpaper = Robolectric.buildActivity(KeyguardSettingWallPaperActivity.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        KeyguardServiceTest.clickPreference(wallpaper, "wallpaper");
        Intent pick = Shadows.shadowOf(wallpaper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The image is filled with one colour, so any pixel inside it, here (10, 10), reads back
        // as red even if the wallpaper code scales or crops it.
        Bitmap image = Bitmap.createBitmap(54, 82, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the red decodes back exactly; the quality argument of 100 does not
        // change that.
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A supplier rather than one stream: each open of the URI gets a fresh stream at position
        // zero, so the code may read the image more than once.
        Shadows.shadowOf(wallpaper.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new ByteArrayInputStream(png.toByteArray()));
        // The picked URI travels in the result's data, as an image picker returns its choice, with
        // RESULT_OK.
        Shadows.shadowOf(wallpaper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        KeyguardDialog lock = KeyguardUnlockTest.showLock();
        BitmapHolderDrawable background = (BitmapHolderDrawable) lock.findViewById(R.id.view_wallpaper).getBackground();
        assertEquals(Color.RED, background.getBitmap().getPixel(10, 10));
        // The preference fragment is taken as the first fragment the support fragment manager
        // holds; the cast fails if another fragment comes first.
        assertTrue(((android.preference.CheckBoxPreference) ((KeyguardSettingWallPaperActivity.WallpaperPreferenceFragment)
                ((androidx.fragment.app.FragmentActivity) wallpaper).getSupportFragmentManager().getFragments().get(0))
                .findPreference("wallpaper")).isChecked());
        // Destroys the static service instance so it does not outlive this test.
        KeyguardService.instance.onDestroy();
    }
}
