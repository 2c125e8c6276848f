/*
 * Robolectric tests of the lock service, plus helpers the other lock tests share. newUser() clears
 * the singleton fields of three managers and the static instances of the service and charge
 * screen, so each test starts like a fresh install; stopService() destroys any running service.
 * startServiceAndTurnScreenOff() takes the requested KeyguardService intent, creates and starts
 * the service, broadcasts screen off and returns the latest dialog. The tests turn the locker on
 * from the settings screen and check the foreground notification's channel. They also check that
 * boot starts the service only once the switch is on.
 */
package com.zenlanor.cma.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SwitchService;
import com.zenlanor.cma.browser.TrendingManager;
import com.zenlanor.cma.charge.ChargeScreenActivity;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.keyguard.activity.KeyguardDialog;
import com.zenlanor.cma.keyguard.activity.KeyguardSettingActivity;
import com.zenlanor.cma.keyguard.activity.KeyguardTipsActivity;
import com.zenlanor.cma.clauncher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The lock service: switched on in the lock settings, started on boot, shown on screen off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyguardServiceTest {

    /** Clicks the preference with this key in the list of a settings screen. */
    public static void clickPreference(Activity activity, String key) {
        // Preference screens show their items in the list with id android.R.id.list; items are
        // matched by key, not by title.
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // The preference is picked by position, so no row view is passed.
                list.performItemClick(null, i, 0);
                return;
            }
        }
        // Fails loudly when the key is absent instead of doing nothing.
        throw new AssertionError("no preference " + key);
    }

    /** Creates the service that was asked for, as the system does, and turns the screen off. */
    public static KeyguardDialog startServiceAndTurnScreenOff() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        // Skips queued intents that have no component; the first explicit one must be the lock
        // service.
        while (started != null && started.getComponent() == null) {
            started = Shadows.shadowOf(app).getNextStartedService(); // Google Play services' (the advertising id)
        }
        assertNotNull(started);
        assertEquals(KeyguardService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so this one is created and started here, with
        // start id 1, before the screen-off broadcast.
        Robolectric.buildService(KeyguardService.class, started).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // Assumes the lock is the latest dialog shown; the cast fails otherwise.
        return (KeyguardDialog) ShadowDialog.getLatestDialog();
    }

    /** A new user: the singletons that an earlier test left with its preferences are dropped. */
    @Before
    public void newUser() throws Exception {
        // Each of these classes keeps its instance in a static field of its own type; clearing
        // those fields drops state a previous test left behind.
        for (Class<?> c : new Class<?>[]{PreferencesManager.class, TrendingManager.class, SwitchService.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Clearing these as well means stopService only destroys a service that this test created.
        KeyguardService.instance = null;
        ChargeScreenActivity.instance = null;
    }

    @After
    public void stopService() {
        // Tests that never start the service leave the instance null.
        if (KeyguardService.instance != null) {
            KeyguardService.instance.onDestroy();
        }
    }

    @Test
    public void lockerSwitchStartsTheServiceWhichShowsTheLockOnScreenOff() throws Exception {
        Activity settings = StartApp.start(new ComponentName(RuntimeEnvironment.getApplication(),
                KeyguardSettingActivity.class));
        clickPreference(settings, "locker_switch");
        assertTrue(PreferencesManager.getInstance().isLockerSwitchOn());
        // Without the overlay permission its system screen opens over the tips.
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Shadows.shadowOf(settings).getNextStartedActivity().getAction());
        // Started activities are read in order, so the tips screen is the intent after the overlay
        // settings one.
        Intent tips = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(KeyguardTipsActivity.class.getName(), tips.getComponent().getClassName());
        Activity tipsScreen = Robolectric.buildActivity(KeyguardTipsActivity.class, tips).setup().get();
        // After the tips close, a start of the lock service must be queued, which
        // startServiceAndTurnScreenOff asserts.
        tipsScreen.findViewById(R.id.btn_ok).performClick();
        assertTrue(tipsScreen.isFinishing());
        KeyguardDialog lock = startServiceAndTurnScreenOff();
        assertNotNull(lock);
        assertTrue(lock.isShowing());
    }

    @Test
    public void serviceRunsInTheForegroundOnAChannelOfTheApp() {
        // Built without an intent, so onCreate alone must already put the service in the
        // foreground.
        KeyguardService service = Robolectric.buildService(KeyguardService.class).create().get();
        Notification shown = Shadows.shadowOf(service).getLastForegroundNotification();
        // A foreground notification must have a nonzero id.
        assertTrue(Shadows.shadowOf(service).getLastForegroundNotificationId() != 0);
        // A notification on a channel the app never created is not shown, so its channel must
        // exist in the app's NotificationManager.
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel(shown.getChannelId()));
    }

    @Test
    public void bootStartsTheServiceOnlyWithTheSwitchOn() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // Drains every started intent so the queue is empty before the switch is turned on.
        for (Intent started; (started = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            // other parts of the app may start their own services; the lock's stays off
            assertFalse(started.getComponent() != null
                    && KeyguardService.class.getName().equals(started.getComponent().getClassName()));
        }
        // With the switch stored as on, the same broadcast must now request the service.
        PreferencesManager.getInstance().setLockerSwitch(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        KeyguardDialog lock = startServiceAndTurnScreenOff();
        assertTrue(lock.isShowing());
        assertFalse(KeyguardService.instance == null);
    }
}
