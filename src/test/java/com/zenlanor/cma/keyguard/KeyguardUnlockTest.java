/*
 * Robolectric tests of the lock screen without a password, plus helpers other tests share.
 * showLock() adds a camera, turns the locker switch on, asks the starter for the service, runs it
 * through KeyguardServiceTest to get the dialog and lays out its window. drag() sends a down, six
 * moves and an up over 600 ms, then steps scrolling for a second. Each test begins with the lock
 * shown and checks one gesture or button. Sliding up unlocks, a short slide snaps back, sliding
 * across or the camera button opens the camera, the torch button switches camera 0, and the time
 * follows TIME_TICK.
 */
package com.zenlanor.cma.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.activity.KeyguardDialog;
import com.zenlanor.cma.keyguard.activity.KeyguardDismissActivity;
import com.zenlanor.cma.keyguard.info.DateTimeText;
import com.zenlanor.cma.keyguard.view.KeyguardViewHost2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

/** The lock screen without a password: slide up to unlock, slide across or tap for the camera, the torch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyguardUnlockTest {
    private Application app;
    private KeyguardDialog lock;
    private KeyguardViewHost2 host;

    /** Shows the lock as a user with the locker switched on sees it after turning the screen off. */
    public static KeyguardDialog showLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Adds camera "0" so the torch button has a camera to switch.
        Shadows.shadowOf(app.getSystemService(CameraManager.class))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        PreferencesManager.getInstance().setLockerSwitch(true);
        // Queues the service request that startServiceAndTurnScreenOff expects to find next.
        KeyguardStarter.startLockService(app);
        KeyguardDialog lock = KeyguardServiceTest.startServiceAndTurnScreenOff();
        // Lays out the dialog's window so its views have the sizes the drags are computed from.
        layOut(lock.getWindow().getDecorView());
        return lock;
    }

    /** Measures and lays out a window's views at the screen size. */
    public static void layOut(View root) {
        // Sized from the display metrics, so the layout follows the qualifiers the test runs with.
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
    }

    /** A finger drag from one point to another over 600 ms, then the scroll animation runs out. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Six moves at 100 ms steps, each a sixth further along; for example, from y 1800 to 200
        // they land at about 1533, 1267, 1000, 733, 467 and 200.
        for (int i = 1; i <= 6; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 6, y0 + (y1 - y0) * i / 6, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x1, y1, 0));
        // Twenty 50 ms steps, one second in all, each followed by computeScroll so a
        // scroller-driven settle advances as frames would.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            view.computeScroll();
        }
        // A last idle runs anything the finished scroll posted.
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void lockShown() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Singletons are cleared before the lock is shown, so the switch set in showLock is fresh
        // state.
        new KeyguardServiceTest().newUser();
        lock = showLock();
        host = (KeyguardViewHost2) lock.findViewById(R.id.keyguard_host);
        assertTrue(lock.isShowing());
    }

    @After
    public void stopService() {
        // Every test here has shown the lock in the setup, so the instance is set.
        KeyguardService.instance.onDestroy();
    }

    @Test
    public void slideUpUnlocks() {
        drag(host, host.getWidth() / 2f, host.getHeight() * 0.9f, host.getWidth() / 2f, host.getHeight() * 0.1f);
        assertFalse(lock.isShowing());
        // A system lock still up is dismissed by a short-lived activity.
        Intent dismiss = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(KeyguardDismissActivity.class.getName(), dismiss.getComponent().getClassName());
        Activity trampoline = Robolectric.buildActivity(KeyguardDismissActivity.class, dismiss).setup().get();
        // The test expects the activity to finish after it gains focus, so focus is given by hand.
        trampoline.onWindowFocusChanged(true);
        assertTrue(trampoline.isFinishing());
        // The dismiss must be the only activity started.
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aShortSlideUpSnapsBack() {
        // From 90 % to 70 % is a fifth of the height, which must not unlock.
        drag(host, host.getWidth() / 2f, host.getHeight() * 0.9f, host.getWidth() / 2f, host.getHeight() * 0.7f);
        assertTrue(lock.isShowing());
    }

    @Test
    public void slideAcrossAndTheCameraButtonUnlockToTheCamera() {
        // The page slides out to the side under the finger.
        drag(host, host.getWidth() * 0.9f, host.getHeight() / 2f, host.getWidth() * 0.1f, host.getHeight() / 2f);
        assertFalse(lock.isShowing());
        Intent camera = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", camera.getAction());

        // Shown again so the button route is tested after the slide closed the lock.
        lock.show();
        lock.findViewById(R.id.cmlocker_button_clean).performClick();
        assertFalse(lock.isShowing());
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", Shadows.shadowOf(app).getNextStartedActivity().getAction());
    }

    /** Yellow above the word: a lit torch; grey: an unlit one. */
    private static boolean looksLit(ImageView view) {
        Bitmap image = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Samples the centre column one eighth down, above the word in the icon.
        int colour = image.getPixel(image.getWidth() / 2, image.getHeight() / 8);
        // Blue under half the red reads as yellow; grey has about equal channels. For example,
        // (128, 128, 128) fails because 128 < 64 is false, while (255, 200, 0) passes because 0 <
        // 127.
        return Color.blue(colour) < Color.red(colour) / 2;
    }

    @Test
    public void torchButtonSwitchesTheTorch() {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        ImageView torch = (ImageView) lock.findViewById(R.id.cmlocker_secure_item_torch_btn);
        assertFalse(looksLit(torch));
        torch.performClick();
        // The torch of camera 0 must be on, and the on state stored in preferences.
        assertTrue(Shadows.shadowOf(cameras).getTorchMode("0"));
        assertTrue(PreferencesManager.getInstance().isFlashLightOn());
        assertTrue(looksLit(torch));
        torch.performClick();
        assertFalse(Shadows.shadowOf(cameras).getTorchMode("0"));
        assertFalse(looksLit(torch));
        // Switching the torch leaves the lock showing.
        assertTrue(lock.isShowing());
    }

    @Test
    public void theLockPageShowsTheTimeAndFollowsTheClock() {
        TextView time = (TextView) lock.findViewById(R.id.keyguard_time);
        assertEquals(DateTimeText.formatTime(app), time.getText().toString());
        // Clearing the text first means the next check proves the tick refreshed it.
        time.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertEquals(DateTimeText.formatTime(app), time.getText().toString());
    }
}
