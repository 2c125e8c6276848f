/*
 * Drives the home screen's first page with raw touch events to bring in the left screen. It then
 * checks which activities the clock, the weather card and the forecast toggle start, and finally
 * swipes the left screen away. The decor view is measured and laid out at 1080 by 1920 by hand, so
 * the workspace and left screen have real sizes before any touch is dispatched. Each started
 * activity is read from the launcher's shadow in the order of the clicks, so the asserts depend on
 * that order.
 */
package com.zenlanor.cma.clauncher.leftscreen.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.provider.AlarmClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.IOSProGuideActivity;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.clauncher.Workspace;
import com.zenlanor.cma.weather.CityListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** A swipe right on the first page brings in the left screen: the clock and the weather card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeftScreenTest {

    @Test
    public void swipeRightOnTheFirstPageShowsClockAndWeatherWhichOpenTheirScreens() throws Exception {
        StartApp.installSampleApps();
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        View root = launcher.getWindow().getDecorView();
        // Without an explicit measure and layout the views have zero size and the touches would
        // land on nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Workspace workspace = launcher.getWorkspace();
        assertEquals(0, workspace.getCurrentPage());
        long t = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        // Five moves of 80 pixels carry the finger from x=100 to x=500 over 50 ms, a fast
        // rightward drag that ends with the up at x=500.
        for (int i = 1; i <= 5; i++) {
            workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100 + i * 80, 900, 0));
        }
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 500, 900, 0));
        // Lets animations and posted work finish before the left screen's visibility is read.
        StartApp.settle();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.left_screen).getVisibility());
        // A non-empty date shows that the clock was filled in when the screen came in.
        assertTrue(((TextView) launcher.findViewById(R.id.date)).getText().length() > 0);

        launcher.findViewById(R.id.time).performClick();
        // Tapping the time starts the system's set-alarm action.
        assertEquals(AlarmClock.ACTION_SET_ALARM, Shadows.shadowOf(launcher).getNextStartedActivity().getAction());
        launcher.findViewById(R.id.weather_container).performClick();
        assertEquals(CityListActivity.class.getName(),
                Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // The six-day forecast is for buyers of the no-ads upgrade: others get its offer.
        launcher.findViewById(R.id.toggle_text).performClick();
        StartApp.settle();
        assertEquals(IOSProGuideActivity.class.getName(),
                Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        View left = launcher.findViewById(R.id.left_screen);
        t = SystemClock.uptimeMillis();
        // A leftward drag from x=900 to x=400 on the left screen hides it, and the visibility is
        // asserted right after the up with no settle in between.
        left.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 1500, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 700, 1500, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400, 1500, 0));
        assertEquals(View.GONE, left.getVisibility());
    }
}
