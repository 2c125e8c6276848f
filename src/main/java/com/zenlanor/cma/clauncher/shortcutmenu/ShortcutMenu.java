/*
 * Builds and runs a three-tab bottom menu inside the launcher activity. The first tab holds
 * shortcuts and installed widget providers, three per page; the second holds wallpaper effects and
 * the third live wallpapers, four per page each. The constructor creates every item, page and
 * pager adapter up front. Tab clicks then swap adapters on one shared pager, restore the page last
 * seen on that tab and slide the tab indicator. Item clicks go to the callback, the launcher, the
 * preferences store or the particle engine. Action items share a one-second debounce, and flags
 * block overlapping wallpaper switches and effect changes during the workspace auto-scroll.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenlanor.cma.ParticleManager;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.clauncher.AbstractItemInfo;
import com.zenlanor.cma.clauncher.ArrayHelper;
import com.zenlanor.cma.clauncher.BitmapHolderDrawable;
import com.zenlanor.cma.clauncher.IconUtilities;
import com.zenlanor.cma.clauncher.CellLayout;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ScreenNumView;
import com.zenlanor.cma.cmawidget.CmaWidgetProviderInfo;
import com.zenlanor.cma.cmawidget.manager.CmaWidgetHostManager;
import com.zenlanor.cma.search.GoogleSearchWidget;
import com.zenlanor.cma.search.GoogleSearchWidgetInfo;
import com.zenlanor.cma.wave.CyWaveLib;
import com.zenlanor.cma.wave.WaveController;
import com.zenlanor.cma.weather.weather2x1.TWWidgetInfo2x1;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.analytics.FirebaseTracker;

import stats.tracking.StatsTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The context passed in must be the launcher activity. It is cast to it, and the menu container is
 * looked up in its layout, so that layout must already be set when this is built.
 */
public class ShortcutMenu {
    /**
     * Static cache of rendered widget-provider previews, keyed by the provider label with its span
     * suffix. Weak references let the collector drop a bitmap, after which the constructor draws
     * it again. The map outlives any single menu instance.
     */
    private static HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<String, WeakReference<Bitmap>>();
    /**
     * Page dots under the pager. Both the page listener and tab clicks update its count and
     * selection.
     */
    public ScreenNumView screenNumView;
    /**
     * Loaded lazily when the slide-in animation ends; nothing else in this class assigns it.
     */
    Animation fadeInAnimation;
    /**
     * The launcher's resources and services are read through this on every click.
     */
    private final Context context;
    private final Launcher launcher;
    private final CmaWidgetHostManager widgetHostManager;
    /**
     * Receives the actions the menu does not carry out itself.
     */
    private final ShortcutMenuCallback callback;
    /**
     * Bar under the tabs. It slides by whole tab widths to sit under the selected tab.
     */
    private LinearLayout indicator;
    private ShortcutViewPager viewPager;
    /**
     * These lists are read only while the constructor builds pages. hide() clears and nulls them,
     * while the built views and their listeners keep their own item references.
     */
    private List<ShortcutItem> shortcutItems;
    private List<ShortcutItem> effectItems;
    /**
     * Implemented by the owner to handle the wallpaper, theme and settings shortcuts and the
     * battery widget item.
     */
    public static interface ShortcutMenuCallback {
        public void onWallpaperClicked();
        public void onThemeClicked();
        public void onSettingsClicked();
        public void onBatteryWidgetClicked();
    }

    /**
     * Arrow buttons that step the pager. They are enabled or disabled by the page listener and by
     * tab switches.
     */
    private ImageView prevArrow;
    private ImageView nextArrow;
    private MenuTabTextView widgetTab,shortcutTab,liveTab;
    /**
     * Density of the current display, used to turn provider minimum sizes from packed dimension
     * values into pixels.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Density read from a frame resource and stamped on each rendered provider preview. A value of
     * 0 means the source bitmap's own density is used instead.
     */
    private int bitmapDensity;
    /**
     * Last page seen per tab, keyed by tab view id. A tab with no entry opens on page 0.
     */
    private Map<Integer, Integer> pageIndexes = new HashMap<>(3);
    /**
     * Time of the last accepted action click. It is shared by all action items, so one accepted
     * click blocks every action item for a second.
     */
    private long lastClickTime  = 0;
    /**
     * Reused for every provider preview drawn in the constructor. The matrix accumulates
     * post-transforms, so it must be reset after each draw.
     */
    private Canvas canvas = new Canvas();
    private Matrix matrix = new Matrix();
    /**
     * One adapter per tab, all built in the constructor. Only one is attached to the pager at a
     * time.
     */
    private ShortcutPagerAdapter shortcutAdapter,effectAdapter,liveAdapter;
    /**
     * Index of the last page of the adapter currently on the pager. It decides when the next arrow
     * is disabled.
     */
    private int lastPageIndex;
    /**
     * Root of the menu. Its visibility is what isShowing() reports.
     */
    private FrameLayout container;
    private Animation slideInAnimation;
    private Animation fadeOutAnimation;
    /**
     * On each page change this moves the dot and enables both arrows, then disables whichever sits
     * at an edge. It also remembers the page under the selected tab. For a two-page tab, selecting
     * page 1 leaves prev on and next off.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            screenNumView.setSelectedIndex(position, true);
            nextArrow.setEnabled(true);
            prevArrow.setEnabled(true);
            if(position==0){
                prevArrow.setEnabled(false);
            }
            if(position==lastPageIndex){
                nextArrow.setEnabled(false);
            }
            // Saved under the tab id so a later tab click can return to this page.
            pageIndexes.put(selectedTabId,position);
            EventLogger.flush();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };

    /**
     * Item views currently showing their preview image. A click swaps the preview to the new item
     * and restores the old item's icon. Each stays null when no stored key matched while building.
     */
    private TextView selectedEffectView,selectedLiveView;

    /**
     * True while AutoScrollTask waits to snap the workspace back. Effect clicks are ignored during
     * that time.
     */
    private boolean isAutoScrolling = false;

    /**
     * True during the 500 ms delay of a live wallpaper switch. Further live switches are ignored
     * until the posted task clears it.
     */
    private boolean isActionPending = false;
    /**
     * Starts at the first tab's id, matching that tab's initial selected state, so a first click
     * on it does nothing.
     */
    private int selectedTabId = R.id.am5;
    private String[] effectNames;
    private List<ShortcutItem> liveItems;
    /**
     * Bound to the main looper so the delayed wallpaper and scroll tasks run on the UI thread.
     */
    private Handler handler;

    /**
     * Everything is built here in order: views and listeners, the three item lists, then the pages
     * of each tab. Only the shortcut adapter is attached here; the other two wait for a tab click.
     */
    public ShortcutMenu(Context context, ShortcutMenuCallback callback) {
        this.context = context;
        this.launcher = (Launcher) context;
        this.callback = callback;
        handler = new Handler(Looper.getMainLooper());
        // Looked up through the activity, so the menu views must already be in its inflated
        // layout.
        container = (FrameLayout) launcher.findViewById(R.id.am_);
        viewPager = (ShortcutViewPager) container.findViewById(R.id.am2);
        prevArrow = (ImageView) container.findViewById(R.id.am3);
        nextArrow = (ImageView) container.findViewById(R.id.am4);
        PageArrowClickListener arrowClickListener = new PageArrowClickListener();
        prevArrow.setOnClickListener(arrowClickListener);
        nextArrow.setOnClickListener(arrowClickListener);
        TabClickListener tabClickListener = new TabClickListener();
        widgetTab = (MenuTabTextView) container.findViewById(R.id.am5);
        shortcutTab = (MenuTabTextView) container.findViewById(R.id.am6);
        liveTab = (MenuTabTextView) container.findViewById(R.id.am7);
        widgetTab.setOnClickListener(tabClickListener);
        shortcutTab.setOnClickListener(tabClickListener);
        liveTab.setOnClickListener(tabClickListener);
        widgetTab.setSelected(true);
        shortcutTab.setSelected(false);
        liveTab.setSelected(false);
        indicator = (LinearLayout) container.findViewById(R.id.am8);
        indicator.setTranslationX(0);
        screenNumView = (ScreenNumView) container.findViewById(R.id.a4h);
        // The live tab shows a dot until the first live-tab click records this key.
        if(!StatsTracker.isRecorded(0,"live_red_dot_shown")){
            liveTab.setShowDot(true);
        }
        // Registered before any adapter is set, so page changes on every tab are tracked.
        viewPager.setOnPageChangeListener(pageChangeListener);
        widgetHostManager = CmaWidgetHostManager.getInstance(this.context);
        displayMetrics = context.getResources().getDisplayMetrics();

        long time0 = System.currentTimeMillis();

        // Decoded only to learn the density the frame resource resolves to. The bitmap is recycled
        // at once.
        Bitmap b = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.shortcutmenu_preview_frame);
        if (b != null) {
            bitmapDensity = b.getDensity();
            b.recycle();
        }

        // The order of adds is the order items appear on the pages: wallpaper, weather, search,
        // widget providers, then settings and theme last.
        shortcutItems = new ArrayList<ShortcutItem>();

        ShortcutItem wallpaper = new ShortcutItem();
        wallpaper.targetClass = null;
        wallpaper.iconResId = R.drawable.ic_shortcutmenu_shortcut_wallpaper;
        wallpaper.labelResId = R.string.shortcutmenu_item_wallpaper;
        // Type 0 items get an ActionClickListener keyed by their label resource id.
        wallpaper.type = 0;
        shortcutItems.add(wallpaper);

        ShortcutItem weather = new ShortcutItem();
        // Type 1 items launch or add their targetClass through ActivityLaunchClickListener.
        weather.targetClass = TWWidgetInfo2x1.class;
        weather.iconResId = R.drawable.ic_shortcutmenu_shortcut_weather;
        weather.labelResId = R.string.tww_preference_screen_label;
        weather.type = 1;
        shortcutItems.add(weather);

        GoogleSearchWidget.init();
        ShortcutItem search = new ShortcutItem();
        search.targetClass = GoogleSearchWidgetInfo.class;
        search.iconResId = R.drawable.ic_shortcutmenu_shortcut_google;
        search.labelResId = R.string.google_search_widget_name;
        search.type = 1;
        shortcutItems.add(search);



        // Each installed provider becomes one type 3 item. A null or empty result adds none.
        List<CmaWidgetProviderInfo> installedProviders = widgetHostManager
                .getInstalledProviders();
        if (installedProviders != null && installedProviders.size() > 0) {
            PackageManager packageManager = launcher.getPackageManager();
            for (CmaWidgetProviderInfo providerInfo : installedProviders) {
                ShortcutItem widget = new ShortcutItem();

                // complexToDimensionPixelSize unpacks the provider's packed dimension and converts
                // it to pixels at the display's density.
                int minWidth = TypedValue.complexToDimensionPixelSize(providerInfo.minWidth, displayMetrics);
                int minHeight = TypedValue.complexToDimensionPixelSize(providerInfo.minHeight, displayMetrics);

                // An all-zero rect, so the additions below leave both sizes unchanged.
                Rect widgetPadding = new Rect(0, 0, 0, 0);

                minWidth += (widgetPadding.left + widgetPadding.right);
                minHeight += (widgetPadding.top + widgetPadding.bottom);

                // Converts the pixel sizes into cell spans for the label. For example, a provider
                // labelled "Clock" needing 2 by 1 cells becomes "Clock(2x1)".
                int[] spanXY = CellLayout.sizeToSpans(launcher.getResources(),
                        minWidth, minHeight, null);

                widget.label = providerInfo.label + "(" + spanXY[0] + "x"
                        + spanXY[1] + ")";
                // The provider component is what gets passed to the launcher when the item is
                // clicked.
                widget.component = providerInfo.provider;

                if(widget.component.getPackageName().equals("com.zenlanor.cma.batterywidget")){
                    widget.isBatteryWidget = false;
                }

                // Stays null if the provider's package cannot be found, and then the provider is
                // skipped without an item.
                Resources resources = null;
                try {
                    resources = packageManager.getResourcesForApplication(
                            providerInfo.provider.getPackageName());
                } catch (PackageManager.NameNotFoundException e) {
                    // ignore
                }

                if (resources != null) {
                    int iconId = 0;
                    // A preview name is looked up as a drawable in the provider's package. An id
                    // of 0 falls back to the provider icon. Both results are cast to
                    // BitmapDrawable, so the preview or icon has to be a bitmap resource.
                    if (!TextUtils.isEmpty(providerInfo.preview)) {
                        iconId = resources.getIdentifier(providerInfo.preview,
                                "drawable",
                                providerInfo.provider.getPackageName());

                        if (iconId == 0) {
                            widget.icon = (BitmapDrawable) resources
                                    .getDrawable(providerInfo.icon);
                        } else {
                            widget.icon = (BitmapDrawable) resources
                                    .getDrawable(iconId);
                        }
                    } else {
                        widget.icon = (BitmapDrawable) resources
                                .getDrawable(providerInfo.icon);
                    }

                    widget.type = 3;

                    shortcutItems.add(widget);
                }
            }
        }

        // Settings and theme are added after all providers, so they always close the first tab.
        ShortcutItem settings = new ShortcutItem();
        settings.targetClass = null;
        settings.iconResId = R.drawable.ic_shortcutmenu_shortcut_setting;
        settings.labelResId = R.string.shortcutmenu_item_preferences;
        settings.type = 0;
        shortcutItems.add(settings);

        ShortcutItem themes = new ShortcutItem();
        themes.targetClass = null;
        themes.iconResId = R.drawable.ic_shortcutmenu_shortcut_theme;
        themes.labelResId = R.string.shortcutmenu_item_theme;
        themes.type = 0;
        shortcutItems.add(themes);

        //Effects
        effectNames = this.context.getResources().getStringArray(R.array.effects);
        // Keys come from the string array read above by position 0 to 8, so the array needs at
        // least nine entries. Each key is the value later stored as the effect name.
        effectItems = new ArrayList<>();
        ShortcutItem noEffect = new ShortcutItem();
        noEffect.targetClass = null;
        noEffect.iconResId = R.drawable.wallpaper_nolife;
        noEffect.previewResId = R.drawable.wallpaper_nolife_preview;
        noEffect.labelResId = R.string.no_effect;
        noEffect.key = effectNames[0];
        // Effect items set no type. They are tagged with the item itself and handled by
        // EffectItemClickListener.
        effectItems.add(noEffect);
        ShortcutItem flowers = new ShortcutItem();
        flowers.targetClass = null;
        flowers.iconResId = R.drawable.wallpaper_flower;
        flowers.previewResId = R.drawable.wallpaper_flower_preview;
        flowers.labelResId = R.string.flowers;
        flowers.key = effectNames[1];
        effectItems.add(flowers);

        ShortcutItem stars = new ShortcutItem();
        stars.targetClass = null;
        stars.iconResId = R.drawable.wallpaper_star;
        stars.previewResId = R.drawable.wallpaper_star_preview;
        stars.labelResId = R.string.stars;
        stars.key = effectNames[2];
        effectItems.add(stars);

        ShortcutItem cupcakes = new ShortcutItem();
        cupcakes.targetClass = null;
        cupcakes.iconResId = R.drawable.wallpaper_cupcake;
        cupcakes.previewResId = R.drawable.wallpaper_cupcake_preview;
        cupcakes.labelResId = R.string.cupcakes;
        cupcakes.key = effectNames[3];
        effectItems.add(cupcakes);

        ShortcutItem snow = new ShortcutItem();
        snow.targetClass = null;
        snow.iconResId = R.drawable.wallpaper_snow;
        snow.previewResId = R.drawable.wallpaper_snow_preview;
        snow.labelResId = R.string.snow;
        snow.key = effectNames[4];
        effectItems.add(snow);
        ShortcutItem snowman = new ShortcutItem();
        snowman.targetClass = null;
        snowman.iconResId = R.drawable.wallpaper_snowman;
        snowman.previewResId = R.drawable.wallpaper_snowman_preview;
        snowman.labelResId = R.string.snowman;
        snowman.key = effectNames[5];
        effectItems.add(snowman);
        ShortcutItem snowflake = new ShortcutItem();
        snowflake.targetClass = null;
        snowflake.iconResId = R.drawable.wallpaper_snowflake;
        snowflake.previewResId = R.drawable.wallpaper_snowflake_preview;
        snowflake.labelResId = R.string.snowflake;
        snowflake.key = effectNames[6];
        effectItems.add(snowflake);
        ShortcutItem hearts = new ShortcutItem();
        hearts.targetClass = null;
        hearts.iconResId = R.drawable.wallpaper_hearts;
        hearts.previewResId = R.drawable.wallpaper_hearts_preview;
        hearts.labelResId = R.string.hearts;
        hearts.key = effectNames[7];
        effectItems.add(hearts);
        ShortcutItem fireflies = new ShortcutItem();
        fireflies.targetClass = null;
        fireflies.iconResId = R.drawable.wallpaper_bugs;
        fireflies.previewResId = R.drawable.wallpaper_bugs_preview;
        fireflies.labelResId = R.string.fireflies;
        fireflies.key = effectNames[8];
        effectItems.add(fireflies);
        Log.d("jsmith", "initEffectHolderList: "+effectItems);

        // Live items carry fixed keys that LiveItemClickListener compares to choose what to start.
        liveItems = new ArrayList<>();

        ShortcutItem noItem = new ShortcutItem();
        noItem.targetClass = null;
        noItem.iconResId = R.drawable.wallpaper_no;
        noItem.previewResId = R.drawable.nolive_p;
        noItem.labelResId = R.string.live_wallpaper_no;
        noItem.type = 0;
        noItem.key = "no";
        liveItems.add(noItem);
        // The wave item is offered only when the wave library loaded and the device model does not
        // match the excluded name.
        if(CyWaveLib.loaded){
            String model = Build.MODEL;
            // The model is lowercased before the contains test, so the match ignores case. A null
            // or empty model counts as not matching.
            boolean isRedmi = (!TextUtils.isEmpty(model) && model.toLowerCase().contains("redmi"));
            if(!isRedmi){
                ShortcutItem waves = new ShortcutItem();
                waves.targetClass = null;
                waves.iconResId = R.drawable.wallpaper_wave;
                waves.previewResId = R.drawable.wave_p;
                waves.labelResId = R.string.wallpaper_item_wave;
                waves.type = 0;
                waves.key = "waves";
                liveItems.add(waves);
            }

        }
        ShortcutItem snowSnowFlake = new ShortcutItem();
        snowSnowFlake.targetClass = null;
        snowSnowFlake.iconResId = R.drawable.live_snow;
        snowSnowFlake.previewResId = R.drawable.sonw_f;
        snowSnowFlake.labelResId = R.string.wallpaper_item_snow;
        snowSnowFlake.type = 0;
        snowSnowFlake.key = "snow";
        liveItems.add(snowSnowFlake);
        ShortcutItem snowDie = new ShortcutItem();
        snowDie.targetClass = null;
        snowDie.iconResId = R.drawable.live_snowman;
        snowDie.previewResId = R.drawable.sonm_f;
        snowDie.labelResId = R.string.wallpaper_item_snow_die;
        snowDie.type = 0;
        snowDie.key = "snowManager";
        liveItems.add(snowDie);
        ShortcutItem flower = new ShortcutItem();
        flower.targetClass = null;
        flower.iconResId = R.drawable.live_flower;
        flower.previewResId = R.drawable.flower_f;
        flower.labelResId = R.string.wallpaper_item_flower;
        flower.type = 0;
        flower.key = "flower";
        liveItems.add(flower);
        // The perspective key is a toggle for sensor-driven wallpaper movement, not one of the
        // exclusive live selections.
        ShortcutItem reverse = new ShortcutItem();
        reverse.targetClass = null;
        reverse.iconResId = R.drawable.wallpaper_reverse;
        reverse.previewResId = R.drawable.per_f;
        reverse.labelResId = R.string.wallpaper_item_motion;
        reverse.type = 0;
        reverse.key = "perspective";
        liveItems.add(reverse);

        Log.v("CustomMenu","initHolderList needs time is "+(System.currentTimeMillis()-time0));
        // Shortcut cells share a third of the screen width minus 20 dp. At density 3 on a 1080 px
        // screen, that is (1080 - 60) / 3 = 340 px.
        int padding = SystemUtils.dpToPx(20);
        int bg_width = (SystemUtils.getScreenWidth(this.context) - padding) / 3;
        int bg_height = this.context.getResources()
                .getDimensionPixelSize(R.dimen.cling_shortcutmenu_shortcut_item_height);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Rounds the item count up to whole pages of three. Five items give modCount 2, fill 1,
        // size 6 and two pages. An exact multiple keeps its size.
        int size = shortcutItems.size();
        int modCount = size % 3;
        int fill = 3 - modCount;
        if (modCount != 0) {
            size += fill;
        }
        int pageCount = size / 3;
        ArrayList<View> shortcutPages = new ArrayList<View>();
        LinearLayout container = null;
        for (int i = 0; i < pageCount; i++) {
            container = (LinearLayout) inflater.inflate(
                    R.layout.shortcutmenu_shortcut_page, null, false);
            shortcutPages.add(container);
        }
        int uuu = 0;
        int index = 0;
        // Zero width with weight 1 makes the three cells of a page share its width equally. One
        // params object is reused by every cell.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lp.gravity = Gravity.CENTER;
        int padding2 = SystemUtils.dpToPx(6);
        for (int i = 0, count = shortcutItems.size(); i < count; i++) {
            ShortcutItem holder = shortcutItems.get(i);
            TextView item = (TextView) inflater.inflate(R.layout.shortcutmenu_shortcut_item, null, false);
            item.setCompoundDrawablePadding(padding2);
            // Resource icons are decoded and scaled. Provider items instead use their
            // BitmapDrawable, drawn into a fixed-size cell bitmap and cached.
            if (holder.iconResId > 0) {
                Bitmap bitmap = decodeScaledBitmap(holder.iconResId, bg_width, bg_height);
                if (bitmap == null) {
                    item.setCompoundDrawablesWithIntrinsicBounds(0, holder.iconResId, 0, 0);
                } else {
                    Drawable drawable = new BitmapHolderDrawable(bitmap);
                    item.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }
            } else if (holder.icon != null) {
                // The cache is keyed by label, so providers with the same label and spans share
                // one rendered bitmap.
                WeakReference<Bitmap> weakBitmap = bitmapCache.get(holder.label);
                if (weakBitmap == null || weakBitmap.get() == null) {
                    // Drawing works on a copy, so the provider drawable's own bitmap is never
                    // recycled here.
                    Bitmap bitmap = holder.icon.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
                    float scale = 1.0f;
                    // Cell width less another 20 dp. At the sizes above that is 340 - 60 = 280 px.
                    int notchedWidth = bg_width - padding;
                    float dx = 0;
                    float dy = 0;
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Previews more than twice as wide as tall are fitted to the width and centred
                    // vertically. For a 400x100 preview in a 280x150 cell, scale is 0.7 and dy is
                    // (150 - 70) / 2 = 40.
                    if (width > 2 * height) {
                        scale = (float) notchedWidth / (float) width;
                        dy = (bg_height - height * scale) / 2.0F;
                    } else {
                        scale = (float) bg_height / (float) height;
                        dx = (notchedWidth - bg_height) / 2.0F;
                    }
                    // postTranslate after postScale moves the already scaled image, so dx and dy
                    // are in cell pixels.
                    matrix.postScale(scale, scale);
                    matrix.postTranslate(dx, dy);

                    Bitmap borderedBitmap = Bitmap.createBitmap(notchedWidth,
                            bg_height,
                            Bitmap.Config.ARGB_8888);

                    // Uses the frame resource's density when known, so rendered previews match the
                    // other menu images.
                    int density = bitmapDensity != 0 ? bitmapDensity : bitmap.getDensity();
                    borderedBitmap.setDensity(density);

                    canvas.setBitmap(borderedBitmap);

                    canvas.drawBitmap(bitmap, matrix, null);

                    // Without this reset the next preview would compound its scale and offset onto
                    // this one.
                    matrix.reset();

                    // The working copy is recycled once drawn. The bitmap of holder.icon is left
                    // intact because drawables from the same resources may share it.
                    bitmap.recycle();

                    // Detaches the rendered bitmap from the shared canvas. If that throws, the
                    // canvas is pointed at a dummy bitmap so it no longer holds the cell bitmap.
                    try {
                        canvas.setBitmap(null);
                    } catch (Exception ex) {
                        canvas.setBitmap(IconUtilities.getDummyBitmap());
                        ex.printStackTrace();
                    }

                    weakBitmap = new WeakReference<Bitmap>(borderedBitmap);
                    bitmapCache.put(holder.label, weakBitmap);
                }

                // Reads the strong bitmap just created or found in the cache.
                item.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapHolderDrawable(weakBitmap.get()), null, null);
            }
            // Labels are parsed as HTML. A label containing a line break tag is allowed to wrap
            // onto several lines.
            if (holder.labelResId > 0) {
                String label = context.getString(holder.labelResId);
                item.setText(Html.fromHtml(label));
                if (label.toString().contains("<br>")) {
                    item.setSingleLine(false);
                }
            } else if (holder.label != null) {
                item.setText(Html.fromHtml(holder.label));
            }
            // The tag records the item type. Blank filler cells use -1.
            item.setTag(holder.type);
            item.setLayoutParams(lp);
            // Type 0 sets its listener and falls through to the break shared with type 2, which
            // gets no listener. Types 1 and 3 each get their own listener.
            switch (holder.type) {
                case 0:
                    item.setOnClickListener(new ActionClickListener(holder.labelResId));
                case 2:
                    break;
                case 1:
                    item.setOnClickListener(new ActivityLaunchClickListener(holder.targetClass));
                    break;
                case 3:
                    item.setOnClickListener(new WidgetClickListener(holder));
                    break;
                default:
                    break;
            }
            // Every third item moves on to the next page. Items 0 to 2 go to page 0, and items 3
            // to 5 go to page 1.
            if (uuu % 3 == 0) {
                container = (LinearLayout) shortcutPages.get(index);
                index++;
            }
            container.addView(item, -1);
            uuu++;
        }
        // Pads the last page with blank cells tagged -1 and no listener. Five items on two pages
        // leave 6 - 5 = 1 blank.
        fill = shortcutPages.size()*3 - uuu;
        for (int i = 0; i < fill; i++) {
            TextView item = (TextView) inflater.inflate(R.layout.shortcutmenu_shortcut_item, null, false);
            item.setCompoundDrawablePadding(padding2);
            item.setTag(-1);
            item.setLayoutParams(lp);
            if (uuu % 3 == 0) {
                container = (LinearLayout) shortcutPages.get(index);
                index++;
            }
            container.addView(item, -1);
            uuu++;
        }

        shortcutAdapter = new ShortcutPagerAdapter(shortcutPages);
        viewPager.setAdapter(shortcutAdapter);
        // Keeps every page of this tab alive, so items are never rebuilt while paging.
        viewPager.setOffscreenPageLimit(shortcutPages.size());
        // Arrows start with prev disabled, and next also disabled when there is only one page.
        lastPageIndex = shortcutAdapter.getCount() - 1;
        prevArrow.setEnabled(false);
        if(shortcutAdapter.getCount()==1){
            nextArrow.setEnabled(false);
        }

        screenNumView.setItemCount(shortcutPages.size(), 0);

        // The stored effect name selects which item shows its preview. The default passed in comes
        // from the effect names array.
        String effectKey = PreferencesManager.getInstance().getEffectName(ArrayHelper.pickDefault(effectNames));

        int padding5 = SystemUtils.dpToPx(20);
        // Effect and live cells use a quarter width. For the sizes above that is (1080 - 60) / 4 =
        // 255 px.
        int bg_width5 = (SystemUtils.getScreenWidth(this.context) - padding5) / 4;
        int bg_height5 = this.context.getResources()
                .getDimensionPixelSize(R.dimen.cling_shortcutmenu_shortcut_item_height);
        LayoutInflater inflater5 = LayoutInflater.from(this.context);
        // Rounds up to pages of four. Nine effects give modCount 1, fill 3, size 12 and three
        // pages, and 12 - 9 = 3 blanks are added below.
        int size5 = effectItems.size();
        int modCount5 = size5 % 4;
        int fill5 = 4 - modCount5;
        if (modCount5 != 0) {
            size5 += fill5;
        }
        int pageCount5 = size5 / 4;
        ArrayList<View> effectPages = new ArrayList<>();
        LinearLayout container5 = null;
        int uuu5 = 0;
        int index5 = 0;
        for (int i = 0; i < pageCount5; i++) {
            container5 = (LinearLayout) inflater5.inflate(
                    R.layout.shortcutmenu_shortcut_page, null, false);
            effectPages.add(container5);
        }
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lp5.gravity = Gravity.CENTER;
        int padding5_2 = SystemUtils.dpToPx(6);
        for (int i = 0, count = effectItems.size(); i < count; i++) {
            ShortcutItem effectHolder = effectItems.get(i);
            TextView item5 = (TextView) inflater5.inflate(R.layout.shortcutmenu_shortcut_item, null, false);
            item5.setCompoundDrawablePadding(padding5_2);
            // Only the item whose key equals the stored effect shows its preview and becomes the
            // selected view. Every other item shows its icon.
            if (effectHolder.previewResId > 0 && TextUtils.equals(effectHolder.key, effectKey)) {
                Bitmap bitmap = decodeScaledBitmap(effectHolder.previewResId, bg_width5, bg_height5);
                if (bitmap == null) {
                    item5.setCompoundDrawablesWithIntrinsicBounds(0, effectHolder.previewResId, 0, 0);
                } else {
                    Drawable drawable5 = new BitmapHolderDrawable(bitmap);
                    item5.setCompoundDrawablesWithIntrinsicBounds(null, drawable5, null, null);
                }
                selectedEffectView = item5;
            } else if (effectHolder.iconResId > 0) {
                Bitmap bitmap = decodeScaledBitmap(effectHolder.iconResId, bg_width5, bg_height5);
                if (bitmap == null) {
                    item5.setCompoundDrawablesWithIntrinsicBounds(0, effectHolder.iconResId, 0, 0);
                } else {
                    Drawable drawable5 = new BitmapHolderDrawable(bitmap);
                    item5.setCompoundDrawablesWithIntrinsicBounds(null, drawable5, null, null);
                }
            }
            if (effectHolder.labelResId > 0) {
                String label = context.getString(effectHolder.labelResId);
                item5.setText(Html.fromHtml(label));
                if (label.toString().contains("<br>")) {
                    item5.setSingleLine(false);
                }
            } else if (effectHolder.label != null) {
                item5.setText(Html.fromHtml(effectHolder.label));
            }
            // Tagged with the item itself so a later click can restore this view's icon.
            item5.setTag(effectHolder);
            item5.setLayoutParams(lp5);
            item5.setOnClickListener(new EffectItemClickListener(effectHolder));
            if (uuu5 % 4 == 0) {
                container5 = (LinearLayout) effectPages.get(index5);
                index5++;
            }
            container5.addView(item5, -1);
            uuu5++;
        }
        fill5 = effectPages.size()*4 - uuu5;
        for (int i = 0; i < fill5; i++) {
            TextView item5 = (TextView) inflater5.inflate(R.layout.shortcutmenu_shortcut_item, null, false);
            item5.setCompoundDrawablePadding(padding5_2);
            item5.setTag(-1);
            item5.setLayoutParams(lp5);
            if (uuu5 % 4 == 0) {
                container5 = (LinearLayout) effectPages.get(index5);
                index5++;
            }
            container5.addView(item5, -1);
            uuu5++;
        }
        // Built but not attached. TabClickListener sets it on the pager when the effects tab is
        // picked.
        effectAdapter = new ShortcutPagerAdapter(effectPages);

        // init live wallpapers list
        String liveName = PreferencesManager.getInstance().getLiveName();
        // Also read here, because the perspective item shows its preview whenever sensor movement
        // is on.
        boolean isSensorMove = PreferencesManager.getInstance().isWallpaperSensorMove();

        int padding7 = SystemUtils.dpToPx(20);
        int bg_width7 = (SystemUtils.getScreenWidth(this.context) - padding7) / 4;
        int bg_height7 = this.context.getResources()
                .getDimensionPixelSize(R.dimen.cling_shortcutmenu_shortcut_item_height);
        LayoutInflater inflater7 = LayoutInflater.from(this.context);
        // Six live items, with waves, give two pages and two blanks. Five items give two pages and
        // three blanks.
        int size7 = liveItems.size();
        int modCount7 = size7 % 4;
        int fill7 = 4 - modCount7;
        if (modCount7 != 0) {
            size7 += fill7;
        }
        int pageCount7 = size7 / 4;
        ArrayList<View> livePages = new ArrayList<View>();
        LinearLayout container7 = null;
        int uuu7 = 0;
        int index7 = 0;
        for (int i = 0; i < pageCount7; i++) {
            container7 = (LinearLayout) inflater7.inflate(
                    R.layout.shortcutmenu_shortcut_page, null, false);
            livePages.add(container7);
        }
        LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lp7.gravity = Gravity.CENTER;
        int padding7_2 = SystemUtils.dpToPx(6);
        for (int i = 0, count = liveItems.size(); i < count; i++) {
            ShortcutItem holder = liveItems.get(i);
            TextView item7 = (TextView) inflater7.inflate(R.layout.shortcutmenu_shortcut_item, null, false);
            item7.setCompoundDrawablePadding(padding7_2);
            // && binds tighter than ||, so the preview shows when the key equals the stored live
            // name, or when it is perspective and sensor movement is on.
            if (holder.previewResId > 0 && (TextUtils.equals(holder.key, liveName) || TextUtils.equals(holder.key, "perspective") && isSensorMove)) {
                Bitmap bitmap = decodeScaledBitmap(holder.previewResId, bg_width7, bg_height7);
                if (bitmap == null) {
                    item7.setCompoundDrawablesWithIntrinsicBounds(0, holder.previewResId, 0, 0);
                } else {
                    Drawable drawable7 = new BitmapHolderDrawable(bitmap);
                    item7.setCompoundDrawablesWithIntrinsicBounds(null, drawable7, null, null);
                }
                // Only a name match becomes the selected live view. A perspective preview shown
                // for sensor movement alone does not.
                if (TextUtils.equals(holder.key, liveName)) {
                    selectedLiveView = item7;
                }
            } else if (holder.iconResId > 0) {
                Bitmap bitmap = decodeScaledBitmap(holder.iconResId, bg_width7, bg_height7);
                if (bitmap == null) {
                    item7.setCompoundDrawablesWithIntrinsicBounds(0, holder.iconResId, 0, 0);
                } else {
                    Drawable drawable7 = new BitmapHolderDrawable(bitmap);
                    item7.setCompoundDrawablesWithIntrinsicBounds(null, drawable7, null, null);
                }
            }
            if (holder.labelResId > 0) {
                String label = context.getString(holder.labelResId);
                item7.setText(Html.fromHtml(label));
                if (label.toString().contains("<br>")) {
                    item7.setSingleLine(false);
                }
            } else if (holder.label != null) {
                item7.setText(Html.fromHtml(holder.label));
            }
            item7.setTag(holder);
            item7.setLayoutParams(lp7);
            // Each live cell gets its own listener bound to its item.
            item7.setOnClickListener(new LiveItemClickListener(holder));
            if (uuu7 % 4 == 0) {
                container7 = (LinearLayout) livePages.get(index7);
                index7++;
            }
            container7.addView(item7, -1);
            uuu7++;
        }
        fill7 = livePages.size()*4 - uuu7;
        for (int i = 0; i < fill7; i++) {
            TextView item7 = (TextView) inflater7.inflate(R.layout.shortcutmenu_shortcut_item, null, false);
            item7.setCompoundDrawablePadding(padding7_2);
            item7.setTag(-1);
            item7.setLayoutParams(lp7);
            if (uuu7 % 4 == 0) {
                container7 = (LinearLayout) livePages.get(index7);
                index7++;
            }
            container7.addView(item7, -1);
            uuu7++;
        }
        // Built but not attached until the live tab is clicked.
        liveAdapter = new ShortcutPagerAdapter(livePages);

    }

    /**
     * Does nothing when the menu is already visible.
     */
    public void show(boolean animation) {
        if (isShowing()) {
            return;
        }

        if (animation) {
            if (slideInAnimation == null){
                // Loaded once and reused. The listener is replaced on every animated show.
                slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.shortcutmenu_slide_up);
            }
            slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Loads the fade-in animation into its field the first time a slide-in ends.
                    if(fadeInAnimation == null){
                        fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            container.startAnimation(slideInAnimation);

        } else {
            // Clears any animation left on the container, so it appears at once.
            container.setAnimation(null);
        }
        container.setVisibility(View.VISIBLE);
    }

    // Shows the scaled icon of the given resource on top of the item
    private void setItemIcon(TextView view, int resId) {
        // Used by the effect and live listeners to swap an item between its icon and its preview.
        // A null decode falls back to letting the view load the resource itself.
        int padding = SystemUtils.dpToPx(20);
        int bg_width = (SystemUtils.getScreenWidth(context) - padding) / 4;
        int bg_height = context.getResources()
                .getDimensionPixelSize(R.dimen.cling_shortcutmenu_shortcut_item_height);
        Bitmap bitmap = decodeScaledBitmap(resId, bg_width, bg_height);
        if (bitmap == null) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        } else {
            Drawable drawable = new BitmapHolderDrawable(bitmap);
            view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    /**
     * Decodes the resource, and decodes it a second time if the first result is null or has zero
     * width. It then returns a copy scaled to 90% in both directions with filtering. A 200x100
     * image comes back as 180x90.
     */
    private Bitmap decodeScaledBitmap(int resId, int bgWidth, int bgHeight) {
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if(bitmap==null||bitmap.getWidth()==0){
            if(bitmap!=null){
                bitmap.recycle();
            }
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        Matrix scaledMatrix = new Matrix();
        float fix1 = 1f;
        float fix = 0.9f;
        scaledMatrix.postScale(fix1*fix, fix1*fix);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaledMatrix, true);
        // A 0.9 scale is not an identity transform, so the result is a new bitmap and the
        // full-size decode can be recycled.
        bitmap.recycle();
        return scaledBitmap;
    }

    /**
     * Runs its clean-up even when the menu is already hidden, before the visibility check.
     */
    public void hide(boolean animation) {
        // The density and item lists are only used while building pages, so dropping them leaves
        // the existing pages and listeners working.
        bitmapDensity = 0;

        if(shortcutItems!=null){
            shortcutItems.clear();
            shortcutItems = null;
        }

        if(effectItems!=null){
            effectItems.clear();
            effectItems = null;
        }

        if(liveItems!=null){
            liveItems.clear();
            liveItems = null;
        }

        if (!isShowing()) {
            return;
        }

        // The fade-out is started, and the container is then set GONE straight away.
        if (animation) {
            if (fadeOutAnimation == null) {
                fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.shortcutmenu_fade_out);
            }
            container.startAnimation(fadeOutAnimation);
        }

        container.setVisibility(View.GONE);
    }

    /**
     * Visibility of the container alone decides this. show() and hide() both check it first.
     */
    public boolean isShowing() {
        return container.getVisibility() == View.VISIBLE;
    }

    /**
     * Steps the pager one page per arrow click.
     */
    private class PageArrowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int currentItem = viewPager.getCurrentItem();
            int id = v.getId();
            switch (id) {
                case R.id.am3:
                    // The prev arrow does nothing on page 0.
                    if (currentItem > 0) {
                        viewPager.setCurrentItem(currentItem - 1, true);
                    }
                    break;
                case R.id.am4:
                    // No upper bound is checked here. The next arrow is disabled on the last page
                    // by the page listener and by tab switches.
                    viewPager.setCurrentItem(currentItem + 1, true);
                    break;
            }
        }
    }

    /**
     * Switches the pager to the clicked tab's adapter, returns to the page last seen on that tab,
     * refreshes dots and arrows, and slides the indicator.
     */
    private class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Clicking the tab that is already selected does nothing.
            if(id== selectedTabId){
                return;
            }
            selectedTabId = id;
            // Target indicator offset in whole tab widths: 0 for the first tab, one width for the
            // second and two for the third. With 360 px tabs, the live tab gives 720.
            int length = v.getWidth();
            int pageCount;
            switch (v.getId()) {
                case R.id.am5:
                    length = 0;
                    widgetTab.setSelected(true);
                    shortcutTab.setSelected(false);
                    liveTab.setSelected(false);
                    viewPager.setAdapter(shortcutAdapter);
                    pageCount = shortcutAdapter.getCount();
                    lastPageIndex = pageCount -1;
                    break;
                case R.id.am6:
                    length = v.getWidth();
                    widgetTab.setSelected(false);
                    shortcutTab.setSelected(true);
                    liveTab.setSelected(false);
                    viewPager.setAdapter(effectAdapter);
                    pageCount = effectAdapter.getCount();
                    lastPageIndex = pageCount -1;
                    break;
                case R.id.am7:
                    length = v.getWidth() * 2;
                    widgetTab.setSelected(false);
                    shortcutTab.setSelected(false);
                    liveTab.setSelected(true);
                    viewPager.setAdapter(liveAdapter);
                    pageCount = liveAdapter.getCount();
                    lastPageIndex = pageCount -1;
                    // The first live-tab click records the flag and removes the dot for good.
                    if(!StatsTracker.isRecorded(0,"live_red_dot_shown")){
                        StatsTracker.record("live_red_dot_shown");
                        liveTab.setShowDot(false);
                    }
                    FirebaseTracker.getInstance().track("widget_page_click_live_btn");
                    break;
                default:
                    return;
            }
            // Uses the remembered page for this tab, or page 0 when none has been saved.
            int pageIndex = 0;
            if (pageIndexes.get(id)!=null){
                pageIndex = pageIndexes.get(id);
            }
            // Dots and arrows are set here directly, because after a new adapter, setCurrentItem
            // may not fire onPageSelected when the index is already current.
            screenNumView.setItemCount(pageCount, pageIndex);
            viewPager.setCurrentItem(pageIndex);
            nextArrow.setEnabled(true);
            prevArrow.setEnabled(true);
            if(pageIndex==0){
                prevArrow.setEnabled(false);
            }
            if(pageIndex==lastPageIndex){
                nextArrow.setEnabled(false);
            }
            // Animates from wherever the indicator is now, so a quick second tab click starts from
            // its mid-way position.
            ObjectAnimator oa = ObjectAnimator.ofFloat(indicator, "translationX",
                    indicator.getTranslationX(), length);
            oa.setDuration(200).start();
        }

    }

    /**
     * Handles type 3 provider items.
     */
    private final class WidgetClickListener implements android.view.View.OnClickListener{

        private ShortcutItem item;

        public WidgetClickListener(ShortcutItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Battery items open a store page and notify the callback. All other provider items
            // are handed to the launcher with the clicked view.
            if (item.isBatteryWidget) {
                openPlayStore("com.zenlanor.cma.batterywidget");
                callback.onBatteryWidgetClicked();
            } else {
                launcher.addAppWidget(item.component, v);
            }

        }
    }

    /**
     * Opens the store listing for the package, first in the store app and then as a web page. It
     * shows a toast if neither can start.
     */
    public void openPlayStore(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the store app is absent. The catch
            // below then takes the web route.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.android.vending", 0);
            if (packageInfo == null) {
                throw new RuntimeException("get packageInfo error");
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
            intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            // The new-task flag lets the start work from any context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Fallback web listing for devices without the store app, or when the app intent
            // fails.
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e2) {
                // Reached only when both intents fail to start. The toast shows for 2000 ms.
                ToastUtils.show(context, R.string.text_toast_no_google_play, 2000);
                e2.printStackTrace();
            }
        }
    }

    /**
     * Handles type 0 items. The label resource id doubles as the action key.
     */
    private class ActionClickListener implements View.OnClickListener {

        private int actionId;

        public ActionClickListener(int actionId) {
            this.actionId = actionId;
        }

        @Override
        public void onClick(View v) {
            // ignore clicks within a second of the last accepted one
            long now =System.currentTimeMillis();//当前点击时间
            boolean isDoubleClick;  //判断是否过快点击的
            // abs also accepts a click if the clock went backwards. For example, after a click at
            // t, a click at t+800 is dropped and one at t+1200 is accepted.
            if (Math.abs(now - lastClickTime) > 1000) {
                lastClickTime = now;
                isDoubleClick = false;
            } else {
                isDoubleClick = true;
            }
            if (isDoubleClick) {
                return;
            }
            // Ids not listed here are accepted as clicks but do nothing.
            switch (actionId) {
                case R.string.shortcutmenu_item_wallpaper:
                    callback.onWallpaperClicked();
                    break;
                case R.string.shortcutmenu_item_theme:
                    callback.onThemeClicked();
                    break;
                case R.string.shortcutmenu_item_preferences:
                    callback.onSettingsClicked();
                    break;
            }
        }

    }

    /**
     * Handles type 1 items by adding or launching their target class.
     */
    private class ActivityLaunchClickListener implements View.OnClickListener {

        private Class<?> activityClass;

        public ActivityLaunchClickListener(Class<?> activityClass) {
            this.activityClass = activityClass;
        }

        @Override
        public void onClick(View v) {
            try{
                // Classes derived from AbstractItemInfo are added to the workspace by class name.
                // Any other class is launched as a component of this app.
                if(AbstractItemInfo.class.isAssignableFrom(activityClass)){
                    launcher.addItemByClass(activityClass.getName(), v);
                } else {
                    ComponentName component = new ComponentName(context, activityClass);
                    launcher.launchComponent(component, v);
                }
            } catch (Exception e) {
                // Any failure is printed, and the click has no other effect.
                e.printStackTrace();
            }
        }

    }

    /**
     * Switches the live wallpaper for the exclusive keys, and toggles sensor movement for the
     * perspective key.
     */
    private final class LiveItemClickListener implements
            android.view.View.OnClickListener {

        private ShortcutItem item;

        LiveItemClickListener(ShortcutItem holder) {
            this.item = holder;
        }

        @Override
        public void onClick(View v) {
            // Ignores views that are not text cells, and items without a key.
            if (!(v instanceof TextView)) {
                return;
            }
            if (item == null) {
                return;
            }
            if(TextUtils.isEmpty(item.key)){
                return;
            }

            // Each known key flushes the event logger. An unknown key skips the flush.
            if(TextUtils.equals(item.key,"no")){
                EventLogger.flush();
            }else if(TextUtils.equals(item.key,"flower")){
                EventLogger.flush();
            }else if(TextUtils.equals(item.key,"snow")){
                EventLogger.flush();
            }else if(TextUtils.equals(item.key,"snowManager")){
                EventLogger.flush();
            }else if(TextUtils.equals(item.key,"perspective")){
                EventLogger.flush();
            }else if(TextUtils.equals(item.key,"waves")){
                EventLogger.flush();
            }
            // These five keys are mutually exclusive selections. Perspective is handled separately
            // below.
            if(TextUtils.equals(item.key,"flower")||TextUtils.equals(item.key,"snow")||TextUtils.equals(item.key,"snowManager")||TextUtils.equals(item.key,"waves")||TextUtils.equals(item.key,"no")){
                // Re-clicking the current selection, or clicking during a pending switch, is
                // ignored.
                if (selectedLiveView == v || isActionPending) {
                    return;
                }
                // "no" removes any wave or live views at once. After 500 ms it stops particles,
                // marks the live wallpaper off and resets the wallpaper.
                if (TextUtils.equals(item.key, "no")) {
                    WaveController.release(launcher);
                    ((FrameLayout) launcher.findViewById(R.id.live_wallpaper_container)).removeAllViews();
                    isActionPending = true;
                    ParticleManager.getInstance().pause();
                    // isActionPending stays set for these 500 ms, so a second switch cannot
                    // overlap this one.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ParticleManager.getInstance().stop();
                            PreferencesManager.getInstance().setLiveWallpaper(false);
                            launcher.resetWallpaper();
                            isActionPending = false;
                        }
                    }, 500);

                } else if (TextUtils.equals(item.key, "waves")) {
                    // Waves post the same delayed particle stop and wallpaper reset, then start
                    // the wave wallpaper immediately, before that task runs.
                    isActionPending = true;
                    ParticleManager.getInstance().pause();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ParticleManager.getInstance().stop();
                            PreferencesManager.getInstance().setLiveWallpaper(false);
                            launcher.resetWallpaper();
                            isActionPending = false;
                        }
                    }, 500);
                    launcher.startWaveWallpaper();
                } else {
                    // Particle keys clear any wave views, prepare the particle wallpaper and pause
                    // the engine. After 500 ms they start the engine with this key and mark the
                    // live wallpaper on.
                    WaveController.release(launcher);
                    ((FrameLayout) launcher.findViewById(R.id.live_wallpaper_container)).removeAllViews();
                    isActionPending = true;
                    launcher.prepareParticleWallpaper();
                    ParticleManager.getInstance().pause();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ParticleManager.getInstance().start(item.key);
                            PreferencesManager.getInstance().setLiveWallpaper(true);
                            isActionPending = false;
                        }
                    }, 500);

                }

                TextView tv = (TextView) v;

                // The clicked item switches to its preview and the previous selection goes back to
                // its icon. When no item is selected yet, there is nothing to restore.
                setItemIcon(tv, item.previewResId);

                // A null selected view, or a tag that is not an item, means there is no icon to
                // restore.
                Object tag = selectedLiveView != null ? selectedLiveView.getTag() : null;
                if (tag != null && tag instanceof ShortcutItem) {
                    ShortcutItem selectedLive = (ShortcutItem) selectedLiveView.getTag();
                    setItemIcon(selectedLiveView, selectedLive.iconResId);
                }
                selectedLiveView = tv;
                // Persisted so the next build of the menu previews this item.
                PreferencesManager.getInstance().setLiveName(item.key);
            }

            // Perspective flips the stored sensor flag and shows its preview when the flag turns
            // on, or its icon when it turns off. It does not change the selected live view.
            if(TextUtils.equals(item.key, "perspective")){
                boolean isSensorMove = PreferencesManager.getInstance().isWallpaperSensorMove();
                PreferencesManager.getInstance().setWallpaperSensorMove(!isSensorMove);
                if (!isSensorMove){
                    TextView tv = (TextView) v;
                    setItemIcon(tv, item.previewResId);
                } else {
                    TextView tv = (TextView) v;
                    setItemIcon(tv, item.iconResId);
                }
                // The workspace is told of the change only when it exists.
                if (launcher.getWorkspace() != null) {
                    launcher.getWorkspace().onWallpaperSensorMoveChanged();
                }
            }
        }
    }

    /**
     * Selects a wallpaper effect, stores its key and nudges the workspace so the change shows.
     */
    private final class EffectItemClickListener implements android.view.View.OnClickListener {

        private ShortcutItem item;

        EffectItemClickListener(ShortcutItem holder) {
            this.item = holder;
        }

        @Override
        public void onClick(View v) {
            // Ignored when the item is already selected, while an auto-scroll is running, or for
            // views that are not text cells.
            if (selectedEffectView == v || isAutoScrolling || !(v instanceof TextView)) {
                return;
            }
            if (item == null) {
                return;
            }
            if(TextUtils.isEmpty(item.key)){
                return;
            }

            TextView tv = (TextView) v;
            // The new item shows its preview, and the previous selection goes back to its icon.
            setItemIcon(tv, item.previewResId);

            Object tag = selectedEffectView.getTag();
            if (tag != null && tag instanceof ShortcutItem) {
                ShortcutItem selectedEffect = (ShortcutItem) selectedEffectView.getTag();
                setItemIcon(selectedEffectView, selectedEffect.iconResId);
            }
            selectedEffectView = tv;

            PreferencesManager.getInstance().setEffectName(item.key);
            // Posted rather than run inline, so the auto-scroll starts after this click finishes.
            handler.post(new AutoScrollTask());
        }
    }

    /**
     * Snaps the workspace one page away and back again after 550 ms.
     */
    private final class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            if (launcher.getWorkspace() != null) {
                launcher.getWorkspace().prepareAutoScroll();
                final int page = launcher.getWorkspace().getNextPage();
                // Moves back from the last page and forward from any other. With five pages and
                // next page 4, it snaps to 3 and later back to 4.
                if (page == launcher.getWorkspace().getChildCount() - 1) {
                    launcher.getWorkspace().snapToPage(page - 1);
                } else {
                    launcher.getWorkspace().snapToPage(page + 1);
                }
                // Cleared only by the delayed snap-back, which runs only if the workspace still
                // exists then.
                isAutoScrolling = true;

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (launcher.getWorkspace() != null) {
                            launcher.getWorkspace().snapToPage(page);
                            isAutoScrolling = false;
                        }
                    }
                }, 550);
            }
        }

    }

    /**
     * One menu cell's data. Which fields matter depends on the tab and the type.
     */
    class ShortcutItem {
        /**
         * 0 is an action, 1 launches or adds targetClass, 2 has no listener and 3 is a widget
         * provider. Effect and live items leave it unused.
         */
        public int type;

        /**
         * Used only by type 1 items.
         */
        public Class<?> targetClass;
        public int iconResId;
        public int labelResId;
        /**
         * Image shown while the item is selected. 0 leaves the item showing its icon only.
         */
        public int previewResId;
        /**
         * Preview or icon of a widget provider. Used only when iconResId is 0.
         */
        public BitmapDrawable icon;
        public ComponentName component;
        /**
         * Display text for provider items, parsed as HTML. It is also the bitmapCache key.
         */
        public String label;
        /**
         * Effect name or live wallpaper key. It is stored in preferences and compared on click.
         */
        public String key;
        /**
         * When true, the widget item opens a store page instead of adding the widget.
         */
        public boolean isBatteryWidget;
    }

}
