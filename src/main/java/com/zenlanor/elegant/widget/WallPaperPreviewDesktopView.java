/*
 * A mock home screen that shows a theme's app icons over a wallpaper preview. When attached, it
 * checks each of twelve shortcut keys for an icon file under the app's files directory. A missing
 * file gets a default icon and label at once, while a file that exists is requested from the
 * shared ImageLoader with a listener bound to this view and the slot index. setPreviewShown slides
 * the icon grid and title bar in or out, and after an exit it hides the whole view 500 ms later
 * unless it was shown again in the meantime.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.custom.ImageLoader;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.WallpaperRequestManager;
import common.util.text.builder.LogMessageBuilder;

import java.io.File;

public class WallPaperPreviewDesktopView extends RelativeLayout {

    /**
     * Parallel by index with iconIds: the key names the icon file and is also passed to the
     * loader. nameIds covers only the first eight slots, and applyIcon only reads it for those.
     */
    String[] shortcutKeys = {"com_android_calendar_com_android_calendar_allinoneactivity",
            "com_android_gallery3d_com_android_gallery3d_app_gallery",
            "com_android_contacts_com_android_contacts_activities_peopleactivity",
            "com_zenlanor_cma_clauncher_com_zenlanor_cma_beauty_center_beautycenterentrance",
            "com_android_deskclock_com_android_deskclock_deskclock",
            "com_android_settings_com_android_settings_settings",
            "com_android_providers_downloads_ui_com_android_providers_downloads_ui_downloadlist",
            "com_android_music_com_android_music_musicbrowseractivity",
            "com_android_contacts_com_android_contacts_activities_dialtactsactivity",
            "com_android_browser_com_android_browser_browseractivity",
            "com_android_mms_com_android_mms_ui_conversationlist", "com_android_camera_com_android_camera_camera"};
    int[] iconIds = {R.id.calender, R.id.gallery, R.id.contacts, R.id.theme, R.id.clock, R.id.settings, R.id.download,
            R.id.music, R.id.phone, R.id.browser, R.id.message, R.id.camera};
    int[] nameIds = {R.string.calendar, R.string.gallery, R.string.contact, R.string.theme, R.string.clock,
            R.string.setting, R.string.download, R.string.music};
    ImageLoader imageLoader;
    Context context;

    public WallPaperPreviewDesktopView(Context context) {
        super(context);
        this.context = context;
    }

    public WallPaperPreviewDesktopView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        imageLoader = WallpaperRequestManager.getInstance().getImageLoader(context);
        for (int i = 0; i < shortcutKeys.length; i++) {
            // Builds the path from the files directory, the ".cma_theme/app_icon/drawable/" folder
            // and the key, and hands it with ".png" to LogMessageBuilder.appendSuffix.
            String backColorName = LogMessageBuilder.appendSuffix(
                    new StringBuffer()
                            .append(context.getFilesDir().getAbsolutePath() + "/.cma_theme")
                            .append("/app_icon/drawable/" + shortcutKeys[i]).toString(), ".png");
            File file = new File(backColorName);
            if (!file.exists()) {
                applyIcon(null, i);
            } else {
                if (imageLoader != null) {
                    // If no loader was returned, the slot keeps whatever the layout inflated.
                    imageLoader.get(shortcutKeys[i], new WallpaperPreviewLoadListener(this, i), 0, 0, file);
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The iconId parameter is a slot index into iconIds and nameIds, not a view id.
     */
    final void applyIcon(BitmapDrawable drawable, int iconId) {
        if (drawable == null) {

            ((ImageView) findViewById(iconIds[iconId]).findViewById(R.id.icon)).setImageResource(R.drawable.wallpreview_default);
            // Without a drawable, slots 0 to 3 also get the icon_name label, and the later slots
            // keep their current label.
            if (iconId <= 3) {
                ((TextView) findViewById(iconIds[iconId]).findViewById(R.id.icon_name)).setText(R.string.icon_name);
            }
        } else {
            ((ImageView) findViewById(iconIds[iconId]).findViewById(R.id.icon)).setImageDrawable(drawable);
            // With a drawable, slots 0 to 7 take their label from nameIds, and slots 8 to 11 have
            // no entry there, so their label is hidden.
            if (iconId < 8) {
                ((TextView) findViewById(iconIds[iconId]).findViewById(R.id.icon_name)).setText(nameIds[iconId]);
            } else {
                ((TextView) findViewById(iconIds[iconId]).findViewById(R.id.icon_name)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Latest requested state; the delayed hide checks it so that a show within 500 ms keeps the
     * view visible.
     */
    boolean showing;

    public void setPreviewShown(boolean isPreview) {
        showing = isPreview;
        if (isPreview) {
            findViewById(R.id.desk_preview_icons).setVisibility(View.VISIBLE);
            findViewById(R.id.preview_titlebar).setVisibility(View.VISIBLE);
            Animation a = AnimationUtils.loadAnimation(context, R.anim.appear_from_bottom);

            findViewById(R.id.desk_preview_icons).startAnimation(a);
            Animation a2 = AnimationUtils.loadAnimation(context, R.anim.appear_from_top);
            findViewById(R.id.preview_titlebar).setAnimation(a2);

        } else {
            Animation a = AnimationUtils.loadAnimation(context, R.anim.disappear_to_bottom);
            findViewById(R.id.desk_preview_icons).startAnimation(a);
            Animation a2 = AnimationUtils.loadAnimation(context, R.anim.disappear_to_top);
            findViewById(R.id.preview_titlebar).startAnimation(a2);

            // Waits 500 ms after the exit animations start before hiding the whole view.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (!showing)
                        setVisibility(View.INVISIBLE);

                }
            }, 500);

        }
    }
}
