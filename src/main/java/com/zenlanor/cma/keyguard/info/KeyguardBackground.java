/*
 * Finds the keyguard background image in a fixed folder on external storage and turns it into a
 * wallpaper drawable, either as stored or blurred natively. The blur radius is chosen from the
 * screen width. The blurred result is kept in a static field, so a call whose decode or blur fails
 * reuses the previous blur. Both loaders return null when the image file does not exist.
 */
package com.zenlanor.cma.keyguard.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.WallpaperBlurHelper;
import com.enrique.stackblur.NativeBlurProcess;

import java.io.File;

public class KeyguardBackground {
    /**
     * Ends with a separator so the directory path can be built by plain string concatenation.
     */
    public static final String cacheDirName = "keyGuardBg" + File.separator;
    /**
     * Last successful blur, shared across calls; while none has succeeded it is null, and that
     * null is what gets passed to createWallpaperDrawable.
     */
    public static Bitmap blurredBitmap;

    /**
     * Creates the folder on first use. If mkdirs fails it only shows a toast and still returns the
     * path, so callers' exists checks then find no file.
     */
    public static File getBackgroundDir(Context context) {

        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "homescreen.example" + File.separator
                + cacheDirName);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Toast.makeText(context, R.string.makedir_failed, Toast.LENGTH_SHORT).show();
            }
        }

        return dir;
    }

    public static Drawable loadBlurredBackground(Context context) {
        File dir = getBackgroundDir(context);
        File file = new File(dir, "keyGuardBg");
        if (file.exists()) {
            Bitmap img = null;
            if (context != null) {
                Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bm != null && !bm.isRecycled()) {
                    // Errors such as OutOfMemoryError while blurring are ignored
                    try {
                        int screenWidth = LauncherApplication.getScreenWidth();
                        // The radius scales with screen width: below 480 gives 6, 480 to 719 gives
                        // 8, and 720 or wider gives 12. For example, a width of 600 blurs with
                        // radius 8.
                        int radios = 12;
                        if (screenWidth < 480) {
                            radios = 6; // value for widths below 480
                        } else if (screenWidth < 720) {
                            radios = 8;
                        }
                        NativeBlurProcess blurProcess = new NativeBlurProcess();
                        img = blurProcess
                                .blur(bm, radios);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {

                    }
                    // Replaces the cache only when blurring produced a new bitmap different from
                    // the source. When the blur threw, img stays null and the earlier
                    // blurredBitmap is kept.
                    if (!bm.isRecycled() && bm != img && img != null) {
                        blurredBitmap = img;
                    }
                }
            }
            return WallpaperBlurHelper.createWallpaperDrawable(context, blurredBitmap, true);
        }

        return null;
    }

    /**
     * Unlike the blurred variant, this decodes the file on every call and never touches the static
     * cache. It returns null when the file is missing or cannot be decoded.
     */
    public static Drawable loadBackground(Context context) {
        File dir = getBackgroundDir(context);
        File file = new File(dir, "keyGuardBg");
        if (file.exists()) {
            Bitmap img = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (img != null && !img.isRecycled()) {
                return WallpaperBlurHelper.createWallpaperDrawable(context, img, true);
            }
        }

        return null;
    }

}
