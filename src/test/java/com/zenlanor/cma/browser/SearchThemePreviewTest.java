/*
 * Caches a theme detail in preferences under a key built from a prefix and the message id, then
 * hands the alarm receiver a click intent of type "theme" with that id. The receiver must start
 * the preview detail activity with the cached title both as an extra and inside a parcelled
 * ThemeInfoModel. FLAG_ACTIVITY_NEW_TASK has to be set, because the platform requires it when an
 * activity is started from a non-activity context.
 */
package com.zenlanor.cma.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenlanor.cma.notification.local.CleanerAlarmReceiver;
import com.zenlanor.cma.utils.PrefUtils;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.IosThemePreviewDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The theme preview card's opening: a tapped theme promotion opens the theme's preview detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchThemePreviewTest {

    @Test
    public void tappedThemePromotionOpensItsPreviewDetail() {
        // the theme detail that the promotion cached when it was shown
        PrefUtils.putString("theme_prefix7", "{\"title\":\"Ocean Blue\"}");
        Intent click = new Intent().putExtra("key", "com.mobogenie.ads.notification.action.NOTIFICATION_CLICK")
                .putExtra("msgid", "7").putExtra("type", "theme");
        // onReceive is called directly, so no broadcast dispatch or looper run is needed.
        new CleanerAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), click);

        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IosThemePreviewDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Ocean Blue", started.getStringExtra("title"));
        assertEquals("Ocean Blue", ((ThemeInfoModel) started.getParcelableExtra("theme_info")).title);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
