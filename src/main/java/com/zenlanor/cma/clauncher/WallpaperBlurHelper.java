/*
 * Keeps a blurred copy of the current static wallpaper and hands out drawables cropped to the
 * screen. initWallpaper loads the wallpaper bitmap, shrinks it by blurScale, blurs it on a new
 * thread or inline, scales it back up and stores it in blurredBitmap. If that run was started by
 * onWallpaperChange, it then notifies the registered listeners. getCurrentWallpaperDrawable reads
 * the stored bitmap; when none exists and no blur is running, it starts one and returns the
 * unblurred wallpaper meanwhile. The static flags keep a second blur from starting while one is
 * pending.
 */
package com.zenlanor.cma.clauncher;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.enrique.stackblur.NativeBlurProcess;

import ad.mobo.base.BaseUtil;

import java.util.ArrayList;

/**
 * 壁纸模糊帮助类
 */
public class WallpaperBlurHelper {

    /**
     * Upscaled blur result, written under the class lock; it is null until a blur finishes and
     * again after recycleBlurredBitmap.
     */
    private static Bitmap blurredBitmap = null;
    private static Drawable defaultWallpaperDrawable = null;
    /**
     * Set by onWallpaperChange; a finished blur notifies listeners only while this is true.
     */
    private static boolean pendingWallpaperChange = false;
    /**
     * True from the moment a blur job is created until it ends; meanwhile
     * getCurrentWallpaperDrawable returns the plain wallpaper instead of starting another.
     */
    private static boolean blurInProgress = false;
    /**
     * When true the blur runs on the calling thread instead of a new one; the job resets it to
     * false.
     */
    private static boolean blurOnMainThread = false;
    /**
     * Set by getCurrentWallpaperDrawable before it triggers a blur, so repeated calls start only
     * one; cleared when the job ends or no bitmap could be loaded.
     */
    private static boolean blurScheduled = false;
    /**
     * Factor the wallpaper is shrunk by before blurring; upscaleBitmap uses its reciprocal, so
     * 0.25 blurs a 1080x1920 wallpaper at 270x480 and restores it to 1080x1920.
     */
    private static float blurScale = 0.25f;
    /**
     * Listeners to call after a blur triggered by onWallpaperChange; modified only under the class
     * lock.
     */
    private static ArrayList<BlurListener> blurListeners = new ArrayList<BlurListener>();

    /**
     * Callback run on whichever thread ran the blur job, once a new blurred wallpaper has been
     * stored.
     */
    public interface BlurListener {
        
        public void onBlurUpdated();
        
    }

    /**
     * Returns without work for a live wallpaper or when a blurred bitmap already exists, so a
     * fresh blur needs the old one recycled first, as onWallpaperChange does.
     */
    public static void initWallpaper(Context context) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        if (wm == null) return;
        Bitmap bitmap;
        if (wm.getWallpaperInfo() != null) {
            pendingWallpaperChange = false;
            return;
        } else if (blurredBitmap != null) {
            pendingWallpaperChange = false;
            return;
        } else {
            // Uses the cached wallpaper bitmap when there is one; otherwise the loaded wallpaper
            // is dropped and reloaded from WallpaperManager.
            bitmap = WorkspaceUtils.getWallpaperBitmap();
            if (bitmap == null) {
                Log.i("app2", "initWallPaper blur forget get");
                // forgetLoadedWallpaper makes the next getDrawable reload; before API 14 the same
                // is done by clearing the manager's static cached fields through reflection.
                if (SdkVersion.isApi14OrLater()) {
                    wm.forgetLoadedWallpaper();
                } else {
                    final Object globals = BaseUtil.getFieldValue(wm, "sGlobals");
                    if (globals != null) {
                        BaseUtil.setFieldValue(globals, "mWallpaper", null);
                        BaseUtil.setFieldValue(globals, "mDefaultWallpaper", null);
                    }
                }
                Drawable wallpaperDrawable = null;
                // Loading can run out of memory on large wallpapers; a failure leaves the drawable
                // null, so no blur is attempted below.
                try {
                    wallpaperDrawable = wm.getDrawable();
                } catch (OutOfMemoryError e) {
                    Log.w("app2", "No memory load current wallpaper", e);
                }  catch (Exception e) {
					e.printStackTrace();
				}
                // Only bitmap-backed drawables can be blurred; a usable bitmap is also cached in
                // WorkspaceUtils for later calls.
                if (wallpaperDrawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable)wallpaperDrawable).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        WorkspaceUtils.setWallpaperBitmap(bitmap);
                    }
                } else {
                    bitmap = null;
                }
            } else {
                bitmap = WorkspaceUtils.getWallpaperBitmap();
            }
        }

        
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap temp = null;
            // Downscales with filtering; an empty bitmap or any failure leaves temp null, and the
            // job then only resets the flags.
            try {
            	if(!bitmap.isRecycled()){
            		Matrix matrix = new Matrix();  
            		matrix.postScale(blurScale, blurScale);
            		if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            			temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);  
            		}
            	}
            }catch (Throwable e) {
            }
            // Set before the job starts so getCurrentWallpaperDrawable stops scheduling new blurs
            // while this one runs.
            blurInProgress = true;
            final Bitmap source = temp;
            Runnable doBlur = new Runnable() {

                @Override
                public void run() {
                    if (source != null && !source.isRecycled()) {
                        try {
                        	Bitmap blurTemp = null;
                        	int screenWidth = LauncherApplication.getScreenWidth() ;
                        	int radius = 10;
                    		if (screenWidth >= 320 && screenWidth >= 480) {
                    			radius= 17;
                    		}
                        	blurTemp=new NativeBlurProcess().blur(source, radius);
                            // Only a non-null result distinct from the source is upscaled and
                            // stored.
                            if (!source.isRecycled() && source != blurTemp && blurTemp != null) {
                                // If upscaling fails this stores null, so a later
                                // getCurrentWallpaperDrawable call starts another blur.
                                Bitmap upscaled = upscaleBitmap(blurTemp);
                                ArrayList<BlurListener> listeners = null;
                                // Listeners are copied under the lock and called outside it, so a
                                // listener may add or remove itself without disturbing the loop.
                                synchronized (WallpaperBlurHelper.class) {
                                    blurredBitmap = upscaled;
                                    if (pendingWallpaperChange) {
                                        listeners = new ArrayList<BlurListener>(blurListeners);
                                    }
                                }
                                if (listeners != null) {
                                    for (int i = 0 ; i < listeners.size() ; i++) {
                                        listeners.get(i).onBlurUpdated();
                                    }
                                }
                            }
                        }  catch (Exception ex) {
                        	Log.e("app","blurWallpaper-->fast blur error",ex);
                        } catch (java.lang.Error e) {
							
						}
                        pendingWallpaperChange = false;
                    } 
                    // Runs even when the source was unusable, so a failed job never leaves the
                    // flags set and blocks later blurs.
                    synchronized (WallpaperBlurHelper.class) {
                        blurScheduled = false;
                        blurInProgress = false;
                        blurOnMainThread = false;
                    }
                }
            };
            if (!blurOnMainThread) {
                new Thread(doBlur).start();
            } else {
                doBlur.run();
            }
        } else {
            pendingWallpaperChange = false;
            blurScheduled = false;
        } 
    }

    public static boolean isLiveWallpaper(Context context) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        return wm != null && wm.getWallpaperInfo() != null;
    }
    
    /**
     * Order matters: the flag is set first so the resulting blur notifies listeners, and the old
     * bitmap is recycled so initWallpaper does not return early on it.
     */
    public static void onWallpaperChange(Context context) {
        Log.i("app2", "onWallPaperChange blur");
        pendingWallpaperChange = true;
        recycleBlurredBitmap();
        initWallpaper(context);
    }
    
    /**
     * Scales back up by 1/blurScale, so 270x480 times 4 gives 1080x1920; returns null for a
     * recycled or empty bitmap or on any failure, including out of memory.
     */
    private static Bitmap upscaleBitmap(Bitmap bitmap) {
    	try{
    		if(bitmap != null && !bitmap.isRecycled()){
    			Matrix matrix = new Matrix();  
    			matrix.postScale(1/blurScale, 1/blurScale);
    			if(bitmap.getWidth() > 0 && bitmap.getHeight() > 0){
    				return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); 
    			}
    		}
    	}catch (Throwable e) {
    	}
    	return null;
        
    }
    
    /**
     * Uses the blurred wallpaper when the blur preference is on, else the plain one; a null result
     * or any throw falls back to the bundled default.
     */
    public static Drawable getWallpaperDrawable(Context context) {
		Drawable drawable = null;
		try {
			if (PreferencesManager.getInstance().isKeyLockDrawerBackgroundBlurEnabled()) {
				drawable = getCurrentWallpaperDrawable(context,-1,-1);
			} else {
				drawable = WorkspaceUtils.loadWallpaperDrawable(context);
			}
			if(drawable == null){
				drawable = getDefaultWallpaper(context);
			}
		} catch (Throwable e) {
			drawable = getDefaultWallpaper(context);
		}
		return drawable;
	}
    
    /**
     * Null and already-registered listeners are ignored, so each listener is called at most once
     * per update.
     */
    public static synchronized void addBlurListener(BlurListener blurListener) {
        if (blurListener != null) {
            if (!blurListeners.contains(blurListener)) {
                blurListeners.add(blurListener);
            }
        }
    }

    public static synchronized void removeBlurListener(BlurListener blurListener) {
        blurListeners.remove(blurListener);
    }
    
    /**
     * Decodes the bundled default once and caches it; if decoding fails the cache stays null and
     * the next call tries again.
     */
    public static Drawable getDefaultWallpaper(Context context) {
        if (defaultWallpaperDrawable == null) 
        try {
            Bitmap wallpaper = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_wallpaper);
            defaultWallpaperDrawable = createWallpaperDrawable(context, wallpaper, true);
            
        } catch (Throwable e) {
            
        }
        return defaultWallpaperDrawable;
    }
    
    /**
     * Three cases: a blurred bitmap exists (cropped to the screen, or null after freeing the
     * bitmaps if a live wallpaper is now set), a blur is running (plain wallpaper), or neither
     * (start one blur, then plain wallpaper).
     */
    public static synchronized Drawable getCurrentWallpaperDrawable(Context context,int width,int height) {
    	if (blurredBitmap != null && context != null) {
    		if (isLiveWallpaper(context)) {
    			recycleBlurredBitmap();
    			WorkspaceUtils.recycleWallpaper();
    			return null;
    		} else {
    			Drawable drawable = createScaledWallpaperDrawable(context, blurredBitmap, false, width, height);
    			if (drawable == null) {
    				drawable = WorkspaceUtils.getWallpaperDrawable(context);
    			}
    			return drawable;
    		}
    	} else if (blurInProgress) {
    		return WorkspaceUtils.getWallpaperDrawable(context);
    	} else {
    		// Guards against a second blur from repeated calls made before the first finishes.
    		if (!blurScheduled) {
    			blurScheduled = true;
    			onWallpaperChange(context);
    		}
    		return WorkspaceUtils.getWallpaperDrawable(context);
    	}
    }
    
    
    public static Drawable createWallpaperDrawable(Context context, Bitmap b,
    		boolean saveMemory) {
    	return createScaledWallpaperDrawable(context, b, saveMemory, -1, -1);
    }

    /**
     * Builds a drawable showing the part of b visible on screen, offset by the workspace page when
     * the wallpaper scrolls; non-positive scale sizes mean the screen size is measured here.
     */
    public static Drawable createScaledWallpaperDrawable(Context context, Bitmap b,
            boolean saveMemory, int scaleScreenWidth, int scaleScreenHeight) {
        if (b == null) return null;
        Drawable result = null;
        final int SCREEN_WIDGET_COUNT[] = new int[2];
        // Any context other than the Launcher itself falls back to the Launcher singleton, which
        // may be null.
        boolean useCurrentWorkspace = !(context instanceof Launcher);
        final Launcher launcher = useCurrentWorkspace ? Launcher
                .getInstance() : (Launcher) context;
        boolean isHTCONE = false;
        // On this device a fixed page count and position are used instead of the workspace's.
        if ("htc".equalsIgnoreCase(Build.BRAND)
                && "HTC One".equalsIgnoreCase(Build.MODEL)) {
            SCREEN_WIDGET_COUNT[0] = 4;
            SCREEN_WIDGET_COUNT[1] = 2;
            isHTCONE = true;
        }
        if (!isHTCONE) {
            if (launcher != null && launcher.getWorkspace() != null) {
                Workspace workspace = launcher.getWorkspace();
                // With scrolling, the wallpaper spans child count minus one page steps (at least
                // 1) and is offset to the next page; otherwise it is centered as a single screen.
                if (workspace.wallpaperScrolling) {
                    int additional = workspace.getChildCount() > 1 ? workspace.getChildCount()
                            - 1 : 1;
                    int extraCount = workspace.getNextPage();
                    SCREEN_WIDGET_COUNT[0] = additional;
                    SCREEN_WIDGET_COUNT[1] = extraCount;
                } else {
                    SCREEN_WIDGET_COUNT[0] = 1;
                    SCREEN_WIDGET_COUNT[1] = 0;
                }
            } else {
                SCREEN_WIDGET_COUNT[0] = 1;
                SCREEN_WIDGET_COUNT[1] = 0;
            }
        }
            final int bw = b.getWidth();
            final int bh = b.getHeight();
            final int[] screen = new int[2];
            if (scaleScreenWidth > 0 && scaleScreenHeight > 0) {
            	screen[0] = scaleScreenWidth;
            	screen[1] = scaleScreenHeight;
            } else {
            	final Launcher screenLauncher = useCurrentWorkspace ? Launcher.getInstance() : (Launcher) context;
            	// Prefers the measured root layout size; while it is unmeasured or a resize is
            	// pending, display metrics are used instead.
            	if (screenLauncher != null && screenLauncher.getRootLayout() != null && screenLauncher.getRootLayout().getWidth() > 0
            			&& !screenLauncher.pendingResize) {
            		screen[0] = screenLauncher.getRootLayout().getWidth();
            		screen[1] = screenLauncher.getRootLayout().getHeight();
            	} else {
            		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            		int width = metrics.widthPixels;
            		int height = metrics.heightPixels;
            		if (SystemUtils.hasNavigationBar(context) && BaseUtil.isKitKatOrLater()) {
            			height += SystemUtils.getNavigationBarHeight(context);
            		}
            		screen[0] = width;
            		screen[1] = height;
            	}

            }
            // The shorter side is always taken as width, so 1920x1080 and 1080x1920 both give wpw
            // 1080 and wph 1920.
            int wpw = screen[0] > screen[1] ? screen[1] : screen[0];
            int wph = screen[0] > screen[1] ? screen[0] : screen[1];
            // Factor that makes b cover the screen in both directions, never below 1, so a larger
            // bitmap is cropped rather than shrunk.
            float scale = Math.max(1.0f, Math.max(wpw / (float)bw, wph / (float)bh));
            int currentScreenWidgetCount = SCREEN_WIDGET_COUNT[0];
            int currentScreen = SCREEN_WIDGET_COUNT[1];
            int bwt = (int)(bw * scale);
            int overScroll = bwt - wpw;
            // Example: screen 1080x1920 and bitmap 2160x1920 give scale 1 and overScroll 1080;
            // with 4 steps on page 2 the offset is 270*2=540, and a single screen gets 1080/2=540,
            // centered. Either way src runs from 540,0 to 1620,1920.
            int xDisplacePerScreen = overScroll <= 0 ? 0 : overScroll / currentScreenWidgetCount;
            int xDisplaceTotal = currentScreenWidgetCount == 1 ? xDisplacePerScreen / 2: xDisplacePerScreen * currentScreen;
            int xStart = 0;
            int yStart = 0;
            Rect src = new Rect((int)((xDisplaceTotal + xStart) / scale) , (int)(yStart / scale), (int)((xDisplaceTotal
                    + xStart + wpw) / scale), (int)((yStart + wph) / scale));
            Rect dst = new Rect(0, 0, wpw, wph);
            
            // saveMemory copies just the src region so b need not be kept, and a failed copy
            // returns null; otherwise b itself is held together with both rects.
            if (saveMemory) {
            	try{
            		SystemClock.uptimeMillis();
            		Bitmap cropped = null;
            		cropped = Bitmap.createBitmap(b, src.left, src.top, src
            				.width(), src.height());
            		result = new BitmapHolderDrawable(cropped);
            		result.setBounds(dst);
            	} catch (OutOfMemoryError oom) {
                	
                } catch (Exception e) {
                	
                }
            } else {
            	BitmapHolderDrawable bitmapHolderDrawable = new BitmapHolderDrawable(b);
            	bitmapHolderDrawable.setRects(src, dst);
                result = bitmapHolderDrawable;
            }
        
        return result;
    }
    
    /**
     * Recycles under the class lock so it cannot interleave with the blur thread storing a new
     * bitmap.
     */
    public static synchronized void recycleBlurredBitmap() {
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }
    
}
