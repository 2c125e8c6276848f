/*
 * Settings screen for the lock screen background. The activity sets up an immersive page with a
 * title and back button and hosts WallpaperPreferenceFragment, which shows two mutually exclusive
 * checkboxes: no wallpaper or a custom picture. Choosing none deletes the stored image file and
 * the cached blurred bitmap. Choosing the picture launches an image picker, and onActivityResult
 * decodes the returned image and saves it as a PNG in the background directory. After creation and
 * after each picker result the checkboxes are recomputed from the file keyGuardBg existing and the
 * wallpaper preference flag, and the custom option shows as checked only when both agree.
 */
package com.zenlanor.cma.keyguard.activity;

import ad.mobo.base.BaseUtil;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.StatLogger;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.BasePreferenceFragment;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.FolderExtend;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.info.KeyguardBackground;

import java.io.File;
import java.io.InputStream;

public class KeyguardSettingWallPaperActivity extends CmaFragmentSupportActivity {

    private TextView titleView;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setImmersiveWindow(this);
        setContentView(R.layout.activity_keyguard_wallpaper);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.keyguard_setting_wallpaper);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // replace swaps out any fragment already in the container, which is tagged with the
        // class's simple name.
        WallpaperPreferenceFragment mFragment = new WallpaperPreferenceFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.keyguard_pickphoto_preview, mFragment, WallpaperPreferenceFragment.class.getSimpleName());
        transaction.commit();
    }

    public static class WallpaperPreferenceFragment extends BasePreferenceFragment {

        /**
         * Cached by refreshCheckedState and read when the picture option is clicked, to restore
         * the checks that the click toggled.
         */
        private boolean hasCustomWallpaper = false;
        private CheckBoxPreference noneOption;
        private CheckBoxPreference wallpaperOption;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.keyguard_pick_photo_preview, container, false);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_keyguard_wallpaper);

            noneOption = (CheckBoxPreference) findPreference("wallpaper_none");
            wallpaperOption = (CheckBoxPreference) findPreference("wallpaper");

            // Runs after addPreferencesFromResource because both checkbox fields must be found
            // first.
            refreshCheckedState();
        }

        /**
         * 刷新界面选中状态
         */
        private void refreshCheckedState() {
            File bgFile = new File(KeyguardBackground.getBackgroundDir(getActivity()), "keyGuardBg");
            // Both conditions must hold: a leftover file with the flag off, or the flag on with no
            // file, shows the none option checked.
            hasCustomWallpaper = bgFile.exists() && PreferencesManager.getInstance().isKeyguardWallpaper();
            noneOption.setChecked(!hasCustomWallpaper);
            wallpaperOption.setChecked(hasCustomWallpaper);
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            // Each branch sets both checks explicitly, so exactly one stays selected whatever the
            // click toggled.
            if (noneOption.getKey().equals(preference.getKey())) {
                File bgFile = new File(KeyguardBackground.getBackgroundDir(getActivity()), "keyGuardBg");
                if (bgFile.exists()) {
                    bgFile.delete();
                }
                // Drops the cached blurred bitmap held on KeyguardBackground along with the file.
                KeyguardBackground.blurredBitmap = null;
                PreferencesManager.getInstance().setKeyguardWallpaper(false);
                noneOption.setChecked(true);
                wallpaperOption.setChecked(false);
            } else if (wallpaperOption.getKey().equals(preference.getKey())) {
                // Until a picture comes back, the checks show the current state rather than the
                // click; the picker result then calls refreshCheckedState.
                if (hasCustomWallpaper) {
                    noneOption.setChecked(false);
                    wallpaperOption.setChecked(true);
                } else {
                    noneOption.setChecked(true);
                    wallpaperOption.setChecked(false);
                }
                // A launch failure, such as no app able to handle ACTION_PICK, is swallowed and
                // the screen stays unchanged.
                try {
                    pickWallpaperImage();
                } catch (Exception e) {
                }
            }
            return true;
        }

        public void pickWallpaperImage() {
            Intent it = new Intent(Intent.ACTION_PICK);
            it.setType("image/*");
            it.putExtra("crop", "true");
            // The crop aspect follows the screen size, while the output is fixed at 540 by 820
            // pixels, the same size the result decode targets; output names the keyGuardBg file as
            // the destination.
            it.putExtra("aspectX", LauncherApplication.getScreenWidth());
            it.putExtra("aspectY", LauncherApplication.getScreenHeight());
            it.putExtra("outputX", 540);
            it.putExtra("outputY", 820);
            File tempDir = KeyguardBackground.getBackgroundDir(getActivity());
            it.putExtra("output", Uri.fromFile(new File(tempDir, "keyGuardBg")));
            // Request code 1; onActivityResult checks neither it nor the result code.
            startActivityForResult(it, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only a non-null Intent counts: a picker that returns no data changes nothing beyond
            // the final refresh.
            if (data != null) {
                StatLogger.logEvent("手动保存图片");
                File tempDir = KeyguardBackground.getBackgroundDir(getActivity());
                Uri uri = data.getData();
                if (uri != null) {
                    String scheme = uri.getScheme();
                    if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                        ContentResolver resolver = getActivity().getContentResolver();
                        Bitmap bmp = null;
                        InputStream input = null;
                        try {
                            input = resolver.openInputStream(uri);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The first pass reads only the image bounds, which consumes the
                            // stream, so it is closed and reopened for the second pass, which
                            // decodes pixels at the sample size chosen for 540 by 820.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(input, null, options);
                            int sampleSize = FolderExtend.calculateInSampleSize(options, 540, 820);
                            options.inSampleSize = sampleSize;
                            options.inJustDecodeBounds = false;
                            input.close();
                            input = resolver.openInputStream(uri);
                            bmp = BitmapFactory.decodeStream(input, null, options);
                            input.close();
                        } catch (Exception e) {
                            Log.i("app2", "getAndClipBitmap", e);
                        } catch (OutOfMemoryError oe) {
                        } finally {
                            BaseUtil.closeQuietly(input);
                        }
                        if (bmp != null) {
                            SystemUtils.saveBitmapAsPng(tempDir.getAbsolutePath(), "keyGuardBg", bmp);
                        }
                    }
                }
                // The flag is set whenever data came back, even if no bitmap was saved;
                // refreshCheckedState then still requires the file, for example one the picker
                // wrote to the output Uri.
                PreferencesManager.getInstance().setKeyguardWallpaper(true);
            }
            refreshCheckedState();
        }

    }

}
