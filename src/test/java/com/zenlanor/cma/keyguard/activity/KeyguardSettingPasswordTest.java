/*
 * Drives the lock password settings through the real activities under Robolectric. The list screen
 * starts each entry screen for a result; `next` builds that screen from the recorded intent, and
 * `returnTo` feeds the screen's result code back to the list. One flow sets the PIN 1470, swaps it
 * for the pattern through cells 6, 4, 2 after confirming the PIN, then removes the pattern after
 * confirming it. Each step checks the lock style and password that KeyguardFlags reports, and that
 * a wrong entry leaves the screen open with the stored password unchanged.
 */
package com.zenlanor.cma.keyguard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.keyguard.KeyguardPasswordTest;
import com.zenlanor.cma.keyguard.KeyguardServiceTest;
import com.zenlanor.cma.keyguard.KeyguardUnlockTest;
import com.zenlanor.cma.keyguard.lock.KeyguardFlags;
import com.zenlanor.cma.keyguard.lock.KeyguardFlags.LockStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** Lock settings, password: set a PIN, change it to a pattern, remove it; wrong entries change nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyguardSettingPasswordTest {

    /** Starts the screen the list asked for and returns it laid out. */
    private static Activity next(Activity from) {
        // Peek leaves the start request queued, so `returnTo` can later take the same request and
        // pair the result with it. The list must have just started a screen; otherwise the peek
        // yields null and this line throws.
        Intent intent = Shadows.shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(KeyguardSettingPasswordActivity.class, intent).setup().get();
        // The decor view is laid out before any entry so the touches sent by `typePin` and
        // `drawPattern` have sized views to land on.
        KeyguardUnlockTest.layOut(screen.getWindow().getDecorView());
        return screen;
    }

    /** The screen finished with a result, which goes back to the password list. */
    private static void returnTo(Activity list, Activity screen) {
        assertTrue(screen.isFinishing());
        // Unlike the peek in `next`, this removes the request, so the following call to `next`
        // finds the screen the list starts after this one.
        Intent request = Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
        // Hands the screen's result code back to the list through the request's own intent, with
        // no data.
        Shadows.shadowOf(list).receiveResult(request, Shadows.shadowOf(screen).getResultCode(), null);
    }

    @Test
    public void setAPinChangeItToAPatternAndRemoveIt() throws Exception {
        new KeyguardServiceTest().newUser();
        Activity settings = StartApp.start(new ComponentName(RuntimeEnvironment.getApplication(),
                KeyguardSettingActivity.class));
        KeyguardServiceTest.clickPreference(settings, "locker_password");
        Activity list = Robolectric.buildActivity(KeyguardSettingPasswordActivity.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();

        KeyguardServiceTest.clickPreference(list, "password_number");
        Activity pin = next(list);
        View screen = pin.getWindow().getDecorView();
        // The PIN is typed twice, as entry and then confirmation; the screen has finished only
        // after the second, which `returnTo` asserts.
        KeyguardPasswordTest.typePin(screen, "1470");
        KeyguardPasswordTest.typePin(screen, "1470");
        returnTo(list, pin);
        assertEquals(LockStyle.DIGITAL, KeyguardFlags.getLockStyle());
        assertTrue(KeyguardFlags.checkPassword(pin, "1470"));

        // To change to a pattern the PIN is asked first; a wrong one is refused.
        KeyguardServiceTest.clickPreference(list, "password_p");
        Activity check = next(list);
        // A confirmation of 0000 does not match the stored 1470, so the check screen stays open.
        KeyguardPasswordTest.typePin(check.getWindow().getDecorView(), "0000");
        assertFalse(check.isFinishing());
        KeyguardPasswordTest.typePin(check.getWindow().getDecorView(), "1470");
        returnTo(list, check);
        Activity pattern = next(list);
        // Cells 6, 4, 2 are drawn twice, as entry and confirmation; the later `checkPassword` with
        // "642" shows the pattern is stored as its cells in drawing order.
        KeyguardPasswordTest.drawPattern(pattern.getWindow().getDecorView(), 6, 4, 2);
        KeyguardPasswordTest.drawPattern(pattern.getWindow().getDecorView(), 6, 4, 2);
        assertTrue(pattern.isFinishing());
        // The pattern screen's result is not fed back; this only removes its start request so that
        // `next` then finds the remove screen's request.
        Shadows.shadowOf(list).getNextStartedActivityForResult();
        assertEquals(LockStyle.PATTERN, KeyguardFlags.getLockStyle());
        assertTrue(KeyguardFlags.checkPassword(pattern, "642"));

        // Removing the pattern: a wrong pattern keeps it, the right one removes it.
        KeyguardServiceTest.clickPreference(list, "password_none");
        Activity remove = next(list);
        // 0, 4, 8 crosses the same middle cell but is a different pattern; it is refused, so the
        // screen stays and the password remains enabled.
        KeyguardPasswordTest.drawPattern(remove.getWindow().getDecorView(), 0, 4, 8);
        assertFalse(remove.isFinishing());
        assertTrue(KeyguardFlags.isPasswordEnabled());
        KeyguardPasswordTest.drawPattern(remove.getWindow().getDecorView(), 6, 4, 2);
        assertTrue(remove.isFinishing());
        assertFalse(KeyguardFlags.isPasswordEnabled());
        assertEquals(LockStyle.NONE, KeyguardFlags.getLockStyle());
    }
}
