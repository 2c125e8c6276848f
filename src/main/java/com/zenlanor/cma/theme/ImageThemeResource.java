/*
 * Serves a theme unpacked on disk as image files under the directory from ThemeUtil.getThemePath:
 * app icons, widget and dock images, mask and mat layers, a preview and a wallpaper. The
 * constructor picks a drawable density folder and reads flags and a text colour from the theme's
 * info file. Every image load then goes through findIconFile, which tries that density folder
 * before the plain drawable folder, and through decodeBitmap, which scales using options built
 * once from the first icon decoded. isAvailable installs the theme's wallpaper and reports whether
 * that worked.
 */
package com.zenlanor.cma.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import ad.mobo.base.BaseUtil;

import com.zenlanor.cma.ServerConfig;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.IconStyle;
import com.zenlanor.cma.clauncher.LauncherApplication;

import common.util.text.builder.LogMessageBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ImageThemeResource extends BaseThemeResource {

    /**
     * Set from need_scale. It is true when the info file exists but lacks the key, and stays false
     * when there is no info file at all.
     */
    private boolean needScale;

    // Guesses the source density of the icons from the width of the first decoded one
    private BitmapFactory.Options buildDecodeOptions(InputStream stream) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);
        int width = options.outWidth;

        options.inJustDecodeBounds = false;

        // Widths outside every band, e.g. 144, fall back to index. The bands are exclusive: 47–65,
        // 75–93, 119–137 and 187–205. Example: width 80 lies in 75–93, so inDensity is 240; with
        // screenDensity 480 the decode scales by 2, and an 80-pixel icon becomes 160 pixels.
        int density = index;
        if (width > 46 && width < 66) {
            density = 160;
        } else if (width > 74 && width < 94) {
            density = 240;
        } else if (width > 118 && width < 138) {
            density = 320;
        } else if (width > 186 && width < 206) {
            density = 480;
        }

        options.inDensity = density;
        options.inTargetDensity = screenDensity;
        return options;
    }

    /**
     * Built lazily from the first icon decoded on a non-large screen and reused for every later
     * icon. All icons are therefore treated as having that first icon's source density.
     */
    private BitmapFactory.Options decodeOptions;
    /**
     * The constructor clears this when the theme has no info file, so icons then decode without
     * density scaling.
     */
    private boolean useDecodeOptions = true;
    /**
     * Returns null when findIconFile finds nothing, when decoding throws, or when an Error such as
     * running out of memory occurs; both kinds are caught here.
     */
    private Bitmap decodeBitmap(File dir, String name) {
        File file = findIconFile(dir, densityFolder, name);
        if (file == null)
            return null;

        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = new FileInputStream(file);
            
            // Large screens decode each bitmap at its own size, with no density options.
            if (LauncherApplication.isLargeScreen()) {
                bitmap = BitmapFactory.decodeStream(fis);
            } else {
                if (decodeOptions == null) {
                    decodeOptions = buildDecodeOptions(fis);
                    // The bounds-only pass has consumed the stream, so the file is reopened before
                    // the real decode.
                    fis.close();
                    fis = new FileInputStream(file);
                }
                if (useDecodeOptions)
                    bitmap = BitmapFactory.decodeStream(fis, null, decodeOptions);
                else
                    bitmap = BitmapFactory.decodeStream(fis);
            }
        } catch (Exception e) {
            Log.e("app", "targetFileName error-->", e);
        } catch (Error error) {
        	error.printStackTrace();
        } finally {
        	try {
            	if (fis != null)
                    fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        return bitmap;
    }

    /**
     * Root of the unpacked theme, set in the constructor. Every loader builds its subfolder paths
     * from it.
     */
    private String themeDir;
    private ThemeSource style;

    public void setStyle(ThemeSource style) {
        this.style = style;
    }

    @Override
    public boolean isDefault() {
        return needScale;
    }

    /**
     * Only a theme whose source is a CLauncherActResource reports a preview. loadPreview reads
     * customize_mat/default_customize_cover through the same folder search.
     */
    @Override
    public boolean hasPreview() {
        return style instanceof CLauncherActResource;
    }

    @Override
    public Bitmap loadPreview() {
        File assetDir = new File(themeDir);
        File customizeMatDir = new File(assetDir, "customize_mat");
        return decodeBitmap(customizeMatDir, "default_customize_cover");

    }

    @Override
    public ThemeSource getSource() {
        return style;
    }

    @Override
    public int getIndex() {
        return iconFontColor;
    }

    /**
     * -1 as an ARGB int is opaque white. It is kept when the info file lacks icon_font_color or
     * its value fails to parse.
     */
    private int iconFontColor = -1;
    private boolean maskAll = false;
    private boolean smartPalette = false;

    @Override
    public boolean isApplied() {
        return smartPalette;
    }

    @Override
    public boolean isEnabled() {
        return maskAll;
    }

    /** The info file's icon_font_color; widgets use the same colour. */
    @Override
    public int getTextColor() {
        return iconFontColor;
    }

    /** The info file's smart_pallet. */
    @Override
    public boolean isAdaptive() {
        return smartPalette;
    }

    /** The info file's mask_all. */
    @Override
    public boolean isGradient() {
        return maskAll;
    }

    /** Loads the theme's icon mask and layers into the icon style if they are not loaded yet. */
    @Override
    public void apply() {
        IconStyle.getInstance(application).loadResources();
    }

    public ImageThemeResource(LauncherApplication app, int density) {
        super(app, density);

    	// Used as the target density in decodeOptions, so scaled icons match the screen.
    	screenDensity = app.getResources().getDisplayMetrics().densityDpi;

		// Sets the folder findIconFile tries first. Values not listed use drawable-xxhdpi when
		// above 320 (e.g. 400) and drawable-xhdpi otherwise (e.g. 213).
		switch (index) {
        case 480:
            densityFolder = "drawable-xxhdpi";
            break;
        case 320:
            densityFolder = "drawable-xhdpi";
            break;
        case 240:
            densityFolder = "drawable-hdpi";
            break;
        case 160:
            densityFolder = "drawable-mdpi";
            break;
        default:
        	if (index > 320)
        		densityFolder = "drawable-xxhdpi";
        	else
                densityFolder = "drawable-xhdpi";
        }

        this.themeDir = ThemeUtil.getThemePath(app);
        // Prefers info.prop and falls back to a file named info.
        File file = new File(themeDir, "info.prop");
        if (!file.exists()) {
        	file = new File(themeDir, "info");
        }

        // Without either file, every flag keeps its field default; needScale in that case stays
        // false.
        if (!file.exists()) {
            if (ServerConfig.environment != ServerConfig.Environment.publish) {
                Context context = application;
                // Posted to the main looper so the toast is shown on the UI thread, whatever
                // thread builds this object.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(context, "ImageThemeResource constructor: file0 not exists", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            useDecodeOptions = false;
        } else {
            Properties properties = new Properties();

            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                properties.load(in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A read failure returns early. All flags keep their defaults, and
                // useDecodeOptions stays true.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                BaseUtil.closeQuietly(in);
            }

            String versionCodeString = properties.getProperty("version_code");
            try {
                Integer.parseInt(versionCodeString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            properties.getProperty("density");

            // Boolean.parseBoolean never throws: any value other than "true", ignoring case, gives
            // false.
            versionCodeString = properties.getProperty("mask_all");
            if (versionCodeString == null) {
                maskAll = false;
            } else {
                try {
                    maskAll = Boolean.parseBoolean(versionCodeString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Unlike the other flags, an absent key here means true.
            versionCodeString = properties.getProperty("need_scale");
            if (versionCodeString == null) {
                needScale = true;
            } else {
                try {
                    needScale = Boolean.parseBoolean(versionCodeString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            versionCodeString = properties.getProperty("smart_pallet");
            if (versionCodeString == null) {
                smartPalette = false;
            } else {
                try {
                    smartPalette = Boolean.parseBoolean(versionCodeString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            versionCodeString = properties.getProperty("icon_font_color");
            if (versionCodeString == null) {
                iconFontColor = -1;
            } else {
                // The info file stores the colour without '#', e.g. FF336699 becomes #FF336699 and
                // parses to that ARGB value. A malformed value makes parseColor throw
                // IllegalArgumentException, which is caught, leaving -1.
                versionCodeString = LogMessageBuilder.concat("#", versionCodeString);
                try {
                    iconFontColor = Color.parseColor(versionCodeString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Bitmap decodeBitmap(int style) {
        File assetDir = new File(themeDir);
        File customizeMatDir = new File(assetDir, "customize_mat");

        String fileName;
        // Style -2 selects the mask layer; every other value selects the mat image.
        if (style == -2) {
            fileName = "default_customize_mask";
        } else {
            fileName = "default_customize_mat";
        }

        return decodeBitmap(customizeMatDir, fileName);
    }

    int screenDensity;
    private String densityFolder;

    @Override
    public boolean hasCustomIcons() {
        return true;
    }

    @Override
    public Bitmap loadIcon(String key) {
        // Widget images come from cma_widget under the theme root.
        File assetDir = new File(themeDir);
        File cmaWidgetDir = new File(assetDir, "cma_widget");
        return decodeBitmap(cmaWidgetDir, key);
    }

    @Override
    public Bitmap loadBitmap(String key) {
        // Maps the key to a file name through ActivityNameMap. An unmapped key returns null
        // without touching the disk.
        String targetFileName = ActivityNameMap.INSTANCE.getActivity(key);

        if (targetFileName == null)
            return null;
        File assetDir = new File(themeDir);

        File appIconDir = new File(assetDir, "app_icon");
        Bitmap bitmap = decodeBitmap(appIconDir, targetFileName);
        // Falls back to extra_icon when app_icon has no matching file.
        if (bitmap == null) {
            File mExtraIcon = new File(assetDir, "extra_icon");
            bitmap = decodeBitmap(mExtraIcon, targetFileName);
        }

        return bitmap;
    }

    /**
     * Tries, in order, <dir>/<screenFolder>/<name>.png, then .jpg, then <dir>/drawable/<name>.png
     * and .jpg. It returns the first file that exists, or null if none does.
     */
    private File findIconFile(File dir, String screenFolder, String targetFileName) {
        File file = new File(dir, screenFolder);
        File targeFile = new File(file, LogMessageBuilder.concat(targetFileName, ".png"));

        if (!targeFile.exists()) {
            targeFile = new File(file, LogMessageBuilder.concat(targetFileName, ".jpg"));

            if (!targeFile.exists()) {
                file = new File(dir, "drawable");
                targeFile = new File(file, LogMessageBuilder.concat(targetFileName, ".png"));
                if (!targeFile.exists()) {
                    targeFile = new File(file, LogMessageBuilder.concat(targetFileName, ".jpg"));

                    if (!targeFile.exists()) {
                        targeFile = null;
                    }
                }
            }
        }
        return targeFile;
    }

    @Override
    public Bitmap loadBitmap(String packageName, String className) {
        // Lowercases package and class and turns dots and '$' into underscores. For example,
        // com.example.app with com.example.app.Main$Inner gives
        // com_example_app_com_example_app_main_inner.
        String targetFileName = new String(packageName.toLowerCase().replace(".", "_") + "_"
                + className.toLowerCase().replace(".", "_").replace("$", "_"));

        File assetDir = new File(themeDir);
        File appIconDir = new File(assetDir, "app_icon");

        return decodeBitmap(appIconDir, targetFileName);
    }

    @Override
    public Bitmap loadThumbnail(String name) {
        File assetDir = new File(themeDir);
        // Dock images come from dock_icon under the theme root.
        File dockIconDir = new File(assetDir, "dock_icon");
        return decodeBitmap(dockIconDir, name);
    }

    /**
     * Installs the theme's wallpaper as a side effect. It returns true only when WallpaperManager
     * accepted the stream; a missing wallpaper image or any exception gives false.
     */
    @Override
    public boolean isAvailable(Context context) {
        String path = ThemeUtil.getThemePath(context);
        File setDir = new File(path);
        File assetWallpaperDir = new File(setDir, "wallpaper");
        String densityFolder;
        // This mapping differs from the constructor's. 160 and 240 look in drawable-hdpi, 320 and
        // 480 in drawable-xxhdpi, and all other values in drawable-mdpi, each still falling back
        // to drawable.
        switch (index) {
            case 160:
            case 240:
                densityFolder = "drawable-hdpi";
                break;
            case 320:
            case 480:
                densityFolder = "drawable-xxhdpi";
                break;
            default:
                densityFolder = "drawable-mdpi";
        }
        File targeFile = findIconFile(assetWallpaperDir, densityFolder, "wallpaper");

        if (targeFile == null)
            return false;

        WallpaperManager wpm = WallpaperManager.getInstance(context);
        try {
            int screenWidth = SystemUtils.getScreenWidth(context);
            int screenHeight = SystemUtils.getScreenHeight(context);
            Bitmap tempBitmap = SystemUtils.decodeScaledBitmap(targeFile, screenWidth, screenHeight);

            // When the scaled decode yields nothing, the file's raw bytes are handed over
            // unchanged.
            if (tempBitmap == null) {
                FileInputStream in = new FileInputStream(targeFile);
                try {
                    wpm.setStream(in);
                } finally {
                    in.close();
                }
            } else {
                // Otherwise the wallpaper is sized to the screen, and the scaled bitmap is
                // re-encoded as JPEG at quality 100 and passed as a stream.
                wpm.suggestDesiredDimensions(SystemUtils.getScreenWidth(context), SystemUtils.getScreenHeight(context));
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                wpm.setStream(new ByteArrayInputStream(os.toByteArray()));
            }
            return true;
        } catch (Exception ex) {
            Log.e("app", "load wallpaper error", ex);
        }
        return false;
    }
}
