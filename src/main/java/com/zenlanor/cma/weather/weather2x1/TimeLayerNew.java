/*
 * Draws a flip-style clock from paired digit images with a localized date line, and keeps both
 * current while attached to a window. onFinishInflate looks up the views, picks a text color and
 * paints the time without animation. After that, the receiver registered in onAttachedToWindow
 * calls updateTime and updateDateText on each time broadcast. updateTime splits hour and minute
 * into four digits, compares them with the digits last drawn and hands only changed ones to
 * flipDigit, which swaps each digit's two image views with staggered animations. Theme callbacks
 * and a theme broadcast recolor the text and the digit tints, and taps open a calendar or clock
 * app.
 */
package com.zenlanor.cma.weather.weather2x1;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.DockbarHost;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.theme.ThemeApplyCallback;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeCallback;
import com.zenlanor.cma.theme.ThemeManager;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import common.ui.animation.math.InterpolationUtils;

public class TimeLayerNew extends LinearLayout implements View.OnClickListener, ThemeCallback, DockbarHost {
    private boolean animate;
    private TextView dateText;
    /**
     * Last digit drawn in each of the four positions. The -1 start value matches no digit, so the
     * first updateTime call sets all four images.
     */
    private int lastHourTens;
    private int lastHourOnes;
    private int lastMinuteTens;
    private int lastMinuteOnes;
    /**
     * Each digit position has two stacked image views whose roles alternate: flipDigit treats
     * whichever is visible as the current one and loads the new digit into the other.
     */
    private ImageView hourTens;
    private ImageView hourTensNext;
    private ImageView hourOnes;
    private ImageView hourOnesNext;
    private ImageView minuteTens;
    private ImageView minuteTensNext;
    private ImageView minuteOnes;
    private ImageView minuteOnesNext;
    private ImageView colon;
    private int basePaddingLeft;
    private BroadcastReceiver timeReceiver;
    /**
     * Color for the date text and the image tints. applyTint treats both 0 and -1 as no tint,
     * because -1 is opaque white and a multiply filter with it would change nothing.
     */
    int textColor;
    /**
     * Widget text color from the current theme, where -1 means the theme supplies none.
     */
    int themeColor;
    /**
     * Static, so one value picks day or night digit and colon images for every instance.
     */
    static boolean nightMode;

    public TimeLayerNew(Context context, AttributeSet set) {
        super(context, set);
        animate = true;
        lastHourTens = -1;
        lastHourOnes = -1;
        lastMinuteTens = -1;
        lastMinuteOnes = -1;
        timeReceiver = null;
        textColor = 0;
        themeColor = -1;
    }

    /**
     * Chooses textColor. A theme widget color wins; otherwise the stored wallpaper brightness
     * decides. For example, brightness 200 selects the dark-on-light color resource, while 150 or
     * 100 leaves -1, so the images stay untinted and the date text is white.
     */
    private void updateTextColor() {
        int wColor = ThemeManager.getInstance().getCurrentResource().getWidgetTextColor();
        if (wColor != -1) {
            // When the theme supplies a color, wallpaper brightness is not read at all.
            themeColor = wColor;
            textColor = themeColor;
            return;
        }
        float brightness = PreferencesManager.getInstance().getWallpaperColor();
        if (brightness > 195.0f) {
            textColor = getResources().getColor(R.color.time_layer_text_on_light);
        } else if (brightness < 120.0f) {
            textColor = -1;
        } else {
            textColor = -1;
        }
    }

    /**
     * Applies textColor to the date text and to all nine images, including both partners of each
     * digit pair, so a later flip shows the same tint.
     */
    private void applyColorFilters() {
        dateText.setTextColor(textColor);
        applyTint(hourTens);
        applyTint(hourTensNext);
        applyTint(hourOnes);
        applyTint(hourOnesNext);
        applyTint(minuteTens);
        applyTint(minuteTensNext);
        applyTint(minuteOnes);
        applyTint(minuteOnesNext);
        applyTint(colon);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 注册时间变化广播，实时更新时间显示
        if (timeReceiver == null) {
            timeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) return;
                    String action = intent.getAction();
                    boolean timeChanged = Intent.ACTION_TIME_TICK.equals(action)
                            || Intent.ACTION_TIME_CHANGED.equals(action)
                            || Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                            || Intent.ACTION_DATE_CHANGED.equals(action);
                    // On any time change the current hour and minute are redrawn with 250 ms
                    // between successive digit flips, animated only on API 11 or later. The date
                    // line is rebuilt as well, since the day may have changed.
                    if (timeChanged) {
                        Calendar c = Calendar.getInstance();
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        int minute = c.get(Calendar.MINUTE);
                        updateTime(hour, minute, SdkVersion.isApi11OrLater(), 250);
                        updateDateText();
                    } else if ("action_theme_changed".equals(action)) {
                        int wColor = ThemeManager.getInstance().getCurrentResource().getWidgetTextColor();
                        if (wColor == -1) {
                            updateTextColor();
                            applyColorFilters();
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction("action_theme_changed");

            // Registration failures are swallowed. timeReceiver is cleared on failure, so a later
            // attach tries again.
            try {
                getContext().registerReceiver(timeReceiver, filter);
            } catch (Exception e) {
                timeReceiver = null;
            } catch (Error e) {
                timeReceiver = null;
            }
        }
    }

    /**
     * Runs once the layout is inflated. It must come before any updateTime or applyColorFilters
     * call, because those use the views looked up here. It then colors and draws the current time
     * without animation.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        dateText = (TextView)findViewById(R.id.date);
        TextView amPmText = (TextView)findViewById(R.id.time_am_pm);
        hourTens = (ImageView)findViewById(R.id.hour_tens);
        hourTensNext = (ImageView)findViewById(R.id.hour_tens_next);
        hourOnes = (ImageView)findViewById(R.id.hour_ones);
        hourOnesNext = (ImageView)findViewById(R.id.hour_ones_next);
        minuteTens = (ImageView)findViewById(R.id.minute_tens);
        minuteTensNext = (ImageView)findViewById(R.id.minute_tens_next);
        minuteOnes = (ImageView)findViewById(R.id.minute_ones);
        minuteOnesNext = (ImageView)findViewById(R.id.minute_ones_next);
        colon = (ImageView)findViewById(R.id.time_colon);
        // The clock is read once here; later changes arrive through the time receiver.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        String locale = null;
        Locale loc = Locale.getDefault();
        if (loc != null) {
            locale = loc.toString();
        }
        if ((locale != null) && (locale.startsWith("en"))) {
            int dpi = getResources().getDisplayMetrics().densityDpi;
        }
        updateTextColor();
        applyColorFilters();
        updateTime(hour, minute, false, 0);
        updateDateText();
        findViewById(R.id.time).setOnClickListener(this);
        dateText.setOnClickListener(this);
        // The inflated left padding is kept, and the date text is moved 3 pixels further right.
        basePaddingLeft = dateText.getPaddingLeft();
        dateText.setPadding(basePaddingLeft + 3, dateText.getPaddingTop(), dateText.getPaddingRight(), dateText.getPaddingBottom());
    }

    /**
     * Tapping the date opens a calendar app, and tapping the time opens a world clock or the alarm
     * screen. Any other id does nothing. Launch failures are swallowed, so a tap with no matching
     * app has no effect.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.date) {
            try {
                // The time tap is ignored on one device model matched through Build.MODEL. On
                // other devices the vendor world clock is tried first, and the alarm intent is the
                // fallback.
                if (id == R.id.time && !"Lenovo S960".equals(Build.MODEL)) {
                    if (!openHtcWorldClock()) {
                        Intent intent = new Intent("android.intent.action.SET_ALARM");
                        // Starting an activity from a non-Activity context without
                        // FLAG_ACTIVITY_NEW_TASK throws, so the flag is added in that case.
                        if (!(getContext() instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        getContext().startActivity(intent);
                    }
                }
            } catch (Exception ignored) {
            }
        } else {
            // This calendar VIEW intent is only used to find which apps can handle it; it is never
            // started itself.
            Intent i = new Intent();
            i.setAction("android.intent.action.VIEW");
            i.addCategory("android.intent.category.DEFAULT");
            Uri uri = Uri.parse("content://com.android.calendar:9527");
            i.setDataAndType(uri, "time/epoch");
            // From each matching activity only its package name is used, and that package is
            // started through its own launch intent, in list order.
            PackageManager packageManager = getContext().getPackageManager();
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(i, 0);
            if (!resolveInfoList.isEmpty()) {
                // Launch the first calendar app that can be started
                for (int j = 0; j < resolveInfoList.size(); j++) {
                    // getLaunchIntentForPackage returns null for a package without a launch
                    // activity. Such a package fails inside the try, and the loop moves on to the
                    // next one.
                    try {
                        PackageManager p = getContext().getPackageManager();
                        Intent in = p.getLaunchIntentForPackage(resolveInfoList.get(j).activityInfo.packageName);
                        if (!(getContext() instanceof Activity)) {
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        getContext().startActivity(in);
                        break;
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Unregisters the time receiver and clears the field, so the next attach registers a fresh
     * one.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timeReceiver != null) {
            getContext().unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
    }

    /**
     * Starts a fixed world-clock component and returns true only when both manufacturer and model
     * match one device. Otherwise it returns false without starting anything. Exceptions from
     * startActivity propagate to the caller, which is onClick's catch.
     */
    public boolean openHtcWorldClock() {
        boolean htcDevice = false;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if ((manufacturer.equalsIgnoreCase("htc")) && (model.equalsIgnoreCase("HTC T328W"))) {
            htcDevice = true;
        } else {
            htcDevice = false;
        }
        if (htcDevice) {
            ComponentName comp = new ComponentName("com.htc.android.worldclock",
                    "com.htc.android.worldclock.WorldClockTabControl");
            Intent i = new Intent();
            i.setComponent(comp);
            if (!(getContext() instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getContext().startActivity(i);
        }
        return htcDevice;
    }

    /**
     * Builds the date line from the current weekday, month name and day of month through the
     * clock_date_format string, then upper-cases it with the default locale.
     */
    public void updateDateText() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added. For example, a Tuesday, 5 March gives week
        // TUESDAY, month 3 and day 5.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int week = cal.get(Calendar.DAY_OF_WEEK);
        Resources resource = getResources();
        String ymd = "";
        String weekStr = "";
        String monthStr = "";
        switch (week) {
            case Calendar.SUNDAY:
                weekStr = resource.getString(R.string.clock_week_sun);
                break;
            case Calendar.MONDAY:
                weekStr = resource.getString(R.string.clock_week_mon);
                break;
            case Calendar.TUESDAY:
                weekStr = resource.getString(R.string.clock_week_tue);
                break;
            case Calendar.WEDNESDAY:
                weekStr = resource.getString(R.string.clock_week_wed);
                break;
            case Calendar.THURSDAY:
                weekStr = resource.getString(R.string.clock_week_thu);
                break;
            case Calendar.FRIDAY:
                weekStr = resource.getString(R.string.clock_week_fri);
                break;
            case Calendar.SATURDAY:
                weekStr = resource.getString(R.string.clock_week_sat);
                break;
            default:
                weekStr = resource.getString(R.string.clock_week_sun);
                break;
        }

        switch (month) {
            case 1:
                monthStr = resource.getString(R.string.clock_month_jan);
                break;
            case 2:
                monthStr = resource.getString(R.string.clock_month_feb);
                break;
            case 3:
                monthStr = resource.getString(R.string.clock_month_mar);
                break;
            case 4:
                monthStr = resource.getString(R.string.clock_month_apr);
                break;
            case 5:
                monthStr = resource.getString(R.string.clock_month_may);
                break;
            case 6:
                monthStr = resource.getString(R.string.clock_month_jun);
                break;
            case 7:
                monthStr = resource.getString(R.string.clock_month_jul);
                break;
            case 8:
                monthStr = resource.getString(R.string.clock_month_aug);
                break;
            case 9:
                monthStr = resource.getString(R.string.clock_month_sep);
                break;
            case 10:
                monthStr = resource.getString(R.string.clock_month_oct);
                break;
            case 11:
                monthStr = resource.getString(R.string.clock_month_nov);
                break;
            // Month 12 lands here, as would any value outside 1 to 11.
            default:
                monthStr = resource.getString(R.string.clock_month_dec);
                break;
        }
        ymd = resource.getString(R.string.clock_date_format, weekStr, monthStr, day);
        dateText.setText(ymd.toUpperCase());
    }

    /**
     * Called while a theme is applied. The recolor runs through the task's postProgress, and
     * marker must be a ThemeApplyTask or the cast throws; a null marker does nothing. The runnable
     * stores the theme color and recolors only when the theme supplies one.
     */
    @Override
    public void loadIconAsync(ThemeApplyCallback.ApplyMarker marker, ThemeApplyCallback.ThemeApplyInfo state) {
        if (marker != null) {
            final Runnable theThemeTask = new Runnable() {
                @Override
                public void run() {
                    themeColor = ThemeManager.getInstance().getCurrentResource().getWidgetTextColor();
                    if (themeColor != -1) {
                        updateTextColor();
                        applyColorFilters();
                    }
                }
            };
            ((ThemeApplyTask) marker).postProgress(theThemeTask);
        }
    }

    /**
     * Multiplies the image by textColor, or removes any filter when textColor is 0 or -1. Null
     * views are skipped.
     */
    private void applyTint(ImageView view) {
        if (view != null) {
            boolean shouldTint = (textColor != 0) && (textColor != -1);
            if (shouldTint) {
                view.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
            } else {
                view.clearColorFilter();
            }
        }
    }

    /**
     * Maps 0 to 9 to the day or night flip-digit drawable depending on nightMode; any other value
     * falls back to the 0 image.
     */
    private int getDigitResId(int digit) {
        int resId;
        if (!nightMode) {
            switch (digit) {
                case 1:
                    resId = R.drawable.flip_digit_1;
                    break;
                case 2:
                    resId = R.drawable.flip_digit_2;
                    break;
                case 3:
                    resId = R.drawable.flip_digit_3;
                    break;
                case 4:
                    resId = R.drawable.flip_digit_4;
                    break;
                case 5:
                    resId = R.drawable.flip_digit_5;
                    break;
                case 6:
                    resId = R.drawable.flip_digit_6;
                    break;
                case 7:
                    resId = R.drawable.flip_digit_7;
                    break;
                case 8:
                    resId = R.drawable.flip_digit_8;
                    break;
                case 9:
                    resId = R.drawable.flip_digit_9;
                    break;
                default:
                    resId = R.drawable.flip_digit_0;
                    break;
            }
        } else {
            switch (digit) {
                case 1:
                    resId = R.drawable.flip_digit_1_night;
                    break;
                case 2:
                    resId = R.drawable.flip_digit_2_night;
                    break;
                case 3:
                    resId = R.drawable.flip_digit_3_night;
                    break;
                case 4:
                    resId = R.drawable.flip_digit_4_night;
                    break;
                case 5:
                    resId = R.drawable.flip_digit_5_night;
                    break;
                case 6:
                    resId = R.drawable.flip_digit_6_night;
                    break;
                case 7:
                    resId = R.drawable.flip_digit_7_night;
                    break;
                case 8:
                    resId = R.drawable.flip_digit_8_night;
                    break;
                case 9:
                    resId = R.drawable.flip_digit_9_night;
                    break;
                default:
                    resId = R.drawable.flip_digit_0_night;
                    break;
            }
        }
        return resId;
    }

    // Swaps the visible digit image with its partner, optionally sliding the new one in from above
    private void flipDigit(ImageView current, ImageView next, int targetResId, boolean animated, long offset) {
        ImageView fromView;
        ImageView toView;

        if (current.getVisibility() == View.VISIBLE) {
            fromView = current;
            toView = next;
        } else {
            fromView = next;
            toView = current;
        }

        // Without animation, the visible view is updated in place and nothing swaps, so the roles
        // within the pair stay as they were.
        if (!animated) {
            fromView.setImageResource(targetResId);
            return;
        }

        // On OutOfMemoryError the hidden view keeps its previous image, and the flip still runs.
        try {
            toView.setImageResource(targetResId);
        } catch (OutOfMemoryError ignored) {
        }

        toView.clearAnimation();
        fromView.clearAnimation();
        // AnimationSet(true) makes the accelerate-decelerate interpolator drive both children. The
        // old digit slides down by its own height while fading out over 400 ms, starting after
        // offset.
        AnimationSet set = new AnimationSet(true);
        float fromX = 0.0F;
        float toX = 0.0F;
        float fromY = 0.0F;
        float toY = 1.0F;
        Animation anim1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        AlphaAnimation anim2 = new AlphaAnimation(1.0F,0.0F);
        final ImageView oldView = fromView;
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                oldView.clearAnimation();
            }
        });
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addAnimation(anim2);
        set.addAnimation(anim1);
        set.setStartOffset(offset);
        set.setFillAfter(false);
        set.setDuration(400L);

        // The new digit slides from one height above into place over the same 400 ms and offset.
        // CurveInterpolator shapes the slide, so the digit overshoots before settling.
        fromX = 0.0F;
        toX = 0.0F;
        fromY = -1.0F;
        toY = 0.0F;
        TranslateAnimation anim3 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim3.setStartOffset(offset);
        anim3.setFillAfter(false);
        anim3.setDuration(400L);
        anim3.setInterpolator(new CurveInterpolator());
        final ImageView newView = toView;
        anim3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                newView.clearAnimation();
            }
        });
        // Visibility swaps at once, so the next call treats toView as the current digit.
        // Fill-after is off, so both views end at their laid-out positions.
        toView.startAnimation(anim3);
        fromView.startAnimation(set);
        fromView.setVisibility(INVISIBLE);
        toView.setVisibility(VISIBLE);
    }

    /**
     * Draws the given time, flipping only positions whose digit changed since the last call.
     * Animation needs withAnim, a positive delayStep and the animate flag. Each changed digit
     * after the first starts delayStep ms later than the changed digit before it.
     */
    private void updateTime(int hour, int minute, boolean withAnim, int delayStep) {
        // In 12-hour mode hour 0 becomes 12 and hours 13 to 23 become 1 to 11. So 13:05 shows as
        // 01:05 and 00:30 shows as 12:30.
        if (!DateFormat.is24HourFormat(getContext())) {
            if (hour == 0) {
                hour += 12;
            } else if (hour > 12) {
                hour -= 12;
            }
        }
        // Example: 7:42 gives the digits 0, 7, 4 and 2.
        int hourTensDigit = hour / 10;
        int hourOnesDigit = hour % 10;
        int minuteTensDigit = minute / 10;
        int minuteOnesDigit = minute % 10;
        long offset = 0L;
        // Example: going from 09:59 to 10:00 with delayStep 250 changes all four digits, and their
        // flips start at 0, 250, 500 and 750 ms.
        boolean anim = withAnim && (delayStep > 0) && (animate);

        if (hourTensDigit != lastHourTens) {
            lastHourTens = hourTensDigit;
            flipDigit(hourTens, hourTensNext, getDigitResId(hourTensDigit), anim, 0L);
            offset += delayStep;
        }
        if (hourOnesDigit != lastHourOnes) {
            lastHourOnes = hourOnesDigit;
            if (!anim) {
                flipDigit(hourOnes, hourOnesNext, getDigitResId(hourOnesDigit), false, 0L);
            } else {
                flipDigit(hourOnes, hourOnesNext, getDigitResId(hourOnesDigit), true, offset);
            }
            offset += delayStep;
        }
        if (minuteTensDigit != lastMinuteTens) {
            lastMinuteTens = minuteTensDigit;
            if (!anim) {
                flipDigit(minuteTens, minuteTensNext, getDigitResId(minuteTensDigit), false, 0L);
            } else {
                flipDigit(minuteTens, minuteTensNext, getDigitResId(minuteTensDigit), true, offset);
            }
            offset += delayStep;
        }
        if (minuteOnesDigit != lastMinuteOnes) {
            lastMinuteOnes = minuteOnesDigit;
            if (!anim) {
                flipDigit(minuteOnes, minuteOnesNext, getDigitResId(minuteOnesDigit), false, 0L);
            } else {
                flipDigit(minuteOnes, minuteOnesNext, getDigitResId(minuteOnesDigit), true, offset);
            }
        }
        // The colon image is set again on each call so that it follows nightMode.
        if (nightMode) {
            colon.setImageResource(R.drawable.flip_colon_night);
        } else {
            colon.setImageResource(R.drawable.flip_colon);
        }
    }

    /**
     * Theme load callbacks. After onLoaded, digits change without animation until onFailed turns
     * animation back on.
     */
    @Override
    public void onFailed() {
        animate = true;
    }

    @Override
    public void onLoaded() {
        animate = false;
    }

    /**
     * The dockbar interface is left empty: there is no text view, it is never visible, and the
     * size, position and visibility calls do nothing.
     */
    @Override
    public TextView getInnerTextViewForDockbar() {
        return null;
    }

    @Override
    public void setDockbarSize(int orientation, int size) {
    }

    @Override
    public void setDockbarPosition(int orientation, int position) {
    }

    @Override
    public boolean isDockbarVisible() {
        return false;
    }

    @Override
    public void showDockbar() {
    }

    @Override
    public void hideDockbar() {
    }

    @Override
    public void updateDockbar() {
    }

    @Override
    public void refreshDockbar() {
    }

    // Overshoots past the end position, then settles back
    private class CurveInterpolator implements Interpolator {
        CurveInterpolator() {
        }

        /**
         * anim3 ends at the value 1, so returned values above 1 carry the sliding digit below its
         * resting place before it comes back.
         */
        @Override
        public float getInterpolation(float t) {
            // Up to t = 0.6 the curve is 2t, reaching 1 at t = 0.5 and 1.2 at t = 0.6. It then
            // falls linearly to 0.85 at t = 0.85; for example, t = 0.7 gives 1.06. The last
            // stretch comes from InterpolationUtils.interpolate.
            float b = t;
            if (t <= 0.6F) {
                b = t * 2.0F;
            } else if (t <= 0.85F) {
                b = 1.2F - 1.4F * (t - 0.6F);
            } else {
                b = InterpolationUtils.interpolate(t, 0.85F, 1.0F, 0.85F);
            }
            return b;
        }
    }
}
