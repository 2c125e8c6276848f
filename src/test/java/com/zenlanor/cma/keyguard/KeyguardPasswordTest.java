/*
 * Robolectric tests of a lock with a PIN or a pattern. lockWith() stores the style and password
 * and shows the lock through KeyguardUnlockTest. It checks the pager is on page 1, drags up on the
 * host, and expects page 0 with the lock still showing. typePin and drawPattern enter a code
 * through the digit buttons or the pattern grid, then run the looper for 400 ms. Each test checks
 * that a wrong entry leaves the lock up and the right one dismisses it.
 */
package com.zenlanor.cma.keyguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.activity.KeyguardDialog;
import com.zenlanor.cma.keyguard.lock.KeyguardFlags;
import com.zenlanor.cma.keyguard.view.KeyguardViewHost2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** A lock with a PIN or a pattern: the slide leads to the password page, only the right entry unlocks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyguardPasswordTest {
    /**
     * Indexed by digit value, so DIGITS[c - '0'] maps a PIN character to its button; a character
     * other than 0 to 9 falls outside the array.
     */
    private static final int[] DIGITS = {R.id.digit_0, R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4,
            R.id.digit_5, R.id.digit_6, R.id.digit_7, R.id.digit_8, R.id.digit_9};

    @Before
    public void newUser() throws Exception {
        new KeyguardServiceTest().newUser();
    }

    @After
    public void stopService() {
        // Every test here starts the service through lockWith, so the instance is set; it is
        // stopped so it does not outlive the test.
        KeyguardService.instance.onDestroy();
    }

    /** Shows the lock with this password set and slides up to its password page. */
    private KeyguardDialog lockWith(KeyguardFlags.LockStyle style, String password) throws Exception {
        KeyguardFlags.setLockStyle(RuntimeEnvironment.getApplication(), style);
        KeyguardFlags.setPassword(RuntimeEnvironment.getApplication(), password);
        KeyguardDialog lock = KeyguardUnlockTest.showLock();
        ViewPager pager = (ViewPager) lock.findViewById(R.id.root_pager);
        // The lock opens on page 1; with a password set, the slide moves to page 0 instead of
        // unlocking.
        assertEquals(1, pager.getCurrentItem());
        KeyguardViewHost2 host = (KeyguardViewHost2) lock.findViewById(R.id.keyguard_host);
        // Drags up the middle, from 90 % to 10 % of the height.
        KeyguardUnlockTest.drag(host, host.getWidth() / 2f, host.getHeight() * 0.9f, host.getWidth() / 2f, host.getHeight() * 0.1f);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(lock.isShowing());
        return lock;
    }

    public static void typePin(View screen, String pin) {
        for (char c : pin.toCharArray()) {
            screen.findViewById(DIGITS[c - '0']).performClick();
        }
        // Gives the looper 400 ms so the entry is checked and the lock reacts before the caller
        // asserts.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Draws a pattern through the cells (0 to 8, row by row) of the pattern grid. */
    public static void drawPattern(View screen, int... cells) {
        View grid = screen.findViewById(R.id.keyguard_setup_pattern_view);
        // The grid is treated as a centred square of three cells a side. For example, a 900 x 1200
        // grid has 300 px cells, left 0 and top 150, so cell 5 (row 1, column 2) is touched at
        // (750, 600).
        float size = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        float left = (grid.getWidth() - size * 3) / 2, top = (grid.getHeight() - size * 3) / 2;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = left + size * (cells[i] % 3) + size / 2, y = top + size * (cells[i] / 3) + size / 2;
            // The first cell starts the gesture and each next cell extends it, 50 ms apart; the
            // extra up at the last cell ends it.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, x, y, 0));
            if (i == cells.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void theRightPinUnlocksAndAWrongOneIsRefused() throws Exception {
        KeyguardDialog lock = lockWith(KeyguardFlags.LockStyle.DIGITAL, "2580");
        View screen = lock.getWindow().getDecorView();
        // The wrong PIN has the same length, so only the digits differ.
        typePin(screen, "1234");
        assertTrue(lock.isShowing());
        typePin(screen, "2580");
        assertFalse(lock.isShowing());
    }

    @Test
    public void theRightPatternUnlocksAndAWrongOneIsRefused() throws Exception {
        // Stored as cell indices 0-1-2-5-8; the wrong pattern stops one cell short.
        KeyguardDialog lock = lockWith(KeyguardFlags.LockStyle.PATTERN, "01258");
        View screen = lock.getWindow().getDecorView();
        drawPattern(screen, 0, 1, 2, 5);
        assertTrue(lock.isShowing());
        drawPattern(screen, 0, 1, 2, 5, 8);
        assertFalse(lock.isShowing());
    }
}
