/*
 * Shows the current time as four flip-style digit images and a localized date line, and opens a
 * clock, alarm or calendar app when tapped. onFinishInflate finds the child views, draws the
 * current time without animation, fills in the date and wires the click handlers. Attaching the
 * view registers a receiver for time broadcasts, which redraws the time with animation and
 * refreshes the date; detaching unregisters it. updateTime splits hour and minute into digits and
 * passes only the digits that differ from the last drawn ones to flipDigit, staggering their start
 * times. Each digit slot is a front/back ImageView pair whose roles swap on every animated flip.
 */
package com.zenlanor.cma.clauncher.leftscreen.layers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.AlarmClock;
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

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.util.SdkVersion;

import common.ui.animation.math.InterpolationUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Both the time container and the date text use this view as their click listener, and onClick
 * tells them apart by view id.
 */
public class LeftScreenTimeLayer extends LinearLayout implements View.OnClickListener {

    /**
     * Drives the incoming digit's drop from one view height above its slot to its resting place.
     * Up to 0.6 of the run the output is 2t, so it reaches 1.2 and overshoots. It then falls back
     * linearly to 0.85 at t = 0.85. For example, t = 0.3 gives 0.6 and t = 0.7 gives 1.2 - 0.1 *
     * 1.4 = 1.06.
     */
    private class SlideInterpolator implements Interpolator {

        @Override
        public float getInterpolation(final float interValue) {

            if (interValue <= 0.6f) {
                return interValue * 2f;
            } else if (interValue <= 0.85f) {
                return 1.2f - (interValue - 0.6f) * 1.4f;
            } else {
                return InterpolationUtils.interpolate(interValue, 0.85f, 1f, 0.85f);
            }
        }

    }

    private TextView mDateText;

    // widget attributes
    private ImageView mHourTensFront;
    /**
     * The front and back views of one slot take turns: the visible one is flipped out while the
     * other is flipped in with the new digit.
     */
    private ImageView mHourTensBack;
    private ImageView mHourOnesFront;
    private ImageView mHourOnesBack;
    private ImageView mMinuteTensFront;
    private ImageView mMinuteTensBack;
    private ImageView mMinuteOnesFront;
    private ImageView mMinuteOnesBack;
    private ImageView mSeparatorImage;
    private Context context;

    /**
     * The last drawn digit of each slot. Starting at -1 means no real digit matches on the first
     * updateTime call, so every slot gets drawn once.
     */
    private int lastHourTens = -1;
    private int lastHourOnes = -1;
    private int lastMinuteTens = -1;
    private int lastMinuteOnes = -1;

    /**
     * Non-null only while registered, so detaching unregisters at most once and attaching again
     * registers again.
     */
    private BroadcastReceiver timeTickReceiver = null;

    /**
     * The date text's left padding from the layout, which updateTime uses as the base when it
     * shifts the date.
     */
    private int mBasePaddingLeft;

    public LeftScreenTimeLayer(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check prevents a second registration if the view is attached again without
        // being detached in between.
        if (timeTickReceiver == null) {
            timeTickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    final String action = intent.getAction();
                    if (Intent.ACTION_TIME_TICK.equals(action)
                            || Intent.ACTION_TIME_CHANGED.equals(action)
                            || Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                            || Intent.ACTION_DATE_CHANGED.equals(action)) {
                        // The broadcast carries no time, so the current hour (0-23) and minute are
                        // read again. Changed digits animate 250 ms apart.
                        final Calendar calendar = Calendar.getInstance();
                        final int h = calendar.get(Calendar.HOUR_OF_DAY);
                        final int m = calendar.get(Calendar.MINUTE);
                        updateTime(h, m, SdkVersion.isApi11OrLater(), 250);
                        updateDate();
                    }
                }
            };
            final IntentFilter timeTickFilter = new IntentFilter();
            timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
            timeTickFilter.addAction(Intent.ACTION_TIME_CHANGED);
            timeTickFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            // If registration throws, the field is reset to null so onDetachedFromWindow does not
            // try to unregister a receiver that was never registered.
            try {
                context.registerReceiver(timeTickReceiver, timeTickFilter);
            } catch (final Exception e) {
                timeTickReceiver = null;
            } catch (final Error e) {
                timeTickReceiver = null;
            }
        }
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // A tap on the time opens a clock: the model check skips one device entirely, then the HTC
        // world clock is tried, then the system set-alarm screen. Any failure to resolve or start
        // an activity is swallowed.
        if (id != R.id.date) {
            try {
                if (id == R.id.time && !"Lenovo S960".equals(android.os.Build.MODEL)) {
                    if (!launchHtcWorldClock()) {
                        final Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                        // From API 28 on, starting an activity from a non-Activity context
                        // requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                        if (!(getContext() instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        getContext().startActivity(intent);
                    }
                }
            } catch (final Exception e) {
                // 没有相应的intent
            }
        } else {
            // A tap on the date finds every activity that handles this calendar view intent. It
            // then starts the launcher entry of the first such package that starts without
            // throwing. Nothing happens if no package matches.
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            final Uri uri = Uri.parse("content://com.android.calendar:9527");
            intent.setDataAndType(uri, "time/epoch");
            final PackageManager packageManager = getContext().getPackageManager();
            final List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, 0);
            if (!resInfos.isEmpty()) {
                for (int i = 0; i < resInfos.size(); i++) {
                    // An exception while launching one candidate moves on to the next package; the
                    // break stops after the first one that starts.
                    try {
                        final Intent launchIntent = getContext().getPackageManager()
                                .getLaunchIntentForPackage(resInfos.get(i).activityInfo.packageName);
                        if (!(getContext() instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        getContext().startActivity(launchIntent);
                        break;

                    } catch (final Exception e) {
                    }

                }
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field after unregistering lets a later attach register a fresh receiver.
        if (timeTickReceiver != null) {
            getContext().unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mDateText = (TextView) findViewById(R.id.date);

        // find the digit image views
        mHourTensFront = (ImageView) findViewById(R.id.left_time_editor_anim_slot_1_front);
        mHourTensBack = (ImageView) findViewById(R.id.left_time_editor_anim_slot_1_back);
        mHourOnesFront = (ImageView) findViewById(R.id.left_time_editor_anim_slot_2_front);
        mHourOnesBack = (ImageView) findViewById(R.id.left_time_editor_anim_slot_2_back);
        mMinuteTensFront = (ImageView) findViewById(R.id.left_time_editor_anim_slot_3_front);
        mMinuteTensBack = (ImageView) findViewById(R.id.left_time_editor_anim_slot_3_back);
        mMinuteOnesFront = (ImageView) findViewById(R.id.left_time_editor_anim_slot_4_front);
        mMinuteOnesBack = (ImageView) findViewById(R.id.left_time_editor_anim_slot_4_back);

        mSeparatorImage = (ImageView) findViewById(R.id.left_time_editor_anim_slot_3_tip);

        // The first draw passes animate false and a zero step, so all four slots are set
        // immediately.
        final Calendar calendar = Calendar.getInstance();
        final int h = calendar.get(Calendar.HOUR_OF_DAY);
        final int m = calendar.get(Calendar.MINUTE);
        updateTime(h, m, false, 0);
        updateDate();

        findViewById(R.id.time).setOnClickListener(this);
        mDateText.setOnClickListener(this);

        mBasePaddingLeft = mDateText.getPaddingLeft();
    }

    public void updateDate() {
        final Calendar calendar = Calendar.getInstance();
        // Calendar months run from 0 to 11, so adding 1 gives 1 for January through 12 for
        // December. December falls to the default branch.
        final int mMonth = calendar.get(Calendar.MONTH) + 1;// 月份是从0开始的
        final int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        final int mWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
        final Resources resources = getResources();
        String sInfo = "";
        String sMonth = "";
        // Calendar.DAY_OF_WEEK values map to localized weekday names; an unexpected value shows
        // Sunday.
        switch (mWeekDay) {
            case Calendar.SUNDAY:
                sInfo = resources.getString(R.string.time_sunday);
                break;
            case Calendar.MONDAY:
                sInfo = resources.getString(R.string.time_monday);
                break;
            case Calendar.TUESDAY:
                sInfo = resources.getString(R.string.time_tuesday);
                break;
            case Calendar.WEDNESDAY:
                sInfo = resources.getString(R.string.time_wednesday);
                break;
            case Calendar.THURSDAY:
                sInfo = resources.getString(R.string.time_thursday);
                break;
            case Calendar.FRIDAY:
                sInfo = resources.getString(R.string.time_friday);
                break;
            case Calendar.SATURDAY:
                sInfo = resources.getString(R.string.time_saturday);
                break;
            default:
                sInfo = resources.getString(R.string.time_sunday);
        }
        switch (mMonth) {
            case 1:
                sMonth = resources.getString(R.string.time_january);
                break;
            case 2:
                sMonth = resources.getString(R.string.time_february);
                break;
            case 3:
                sMonth = resources.getString(R.string.time_march);
                break;
            case 4:
                sMonth = resources.getString(R.string.time_april);
                break;
            case 5:
                sMonth = resources.getString(R.string.time_may);
                break;
            case 6:
                sMonth = resources.getString(R.string.time_june);
                break;
            case 7:
                sMonth = resources.getString(R.string.time_july);
                break;
            case 8:
                sMonth = resources.getString(R.string.time_august);
                break;
            case 9:
                sMonth = resources.getString(R.string.time_september);
                break;
            case 10:
                sMonth = resources.getString(R.string.time_october);
                break;
            case 11:
                sMonth = resources.getString(R.string.time_november);
                break;
            default:
                sMonth = resources.getString(R.string.time_december);
        }
        // The format resource takes weekday, month name and day of month in that order. For
        // example, a Tuesday, March 5 passes the Tuesday string, the March string and 5.
        mDateText.setText(resources.getString(R.string.lefttimepagetime_text, sInfo, sMonth, mDay));
    }

    /**
     * Changes one slot to the drawable img. Whichever of the pair is visible now is the one
     * replaced. Without animation the new image goes straight into that visible view and the pair
     * keeps its roles. With animation the new image goes into the hidden view, and both views are
     * animated with the same start offset and then swapped.
     */
    private void flipDigit(ImageView front, ImageView back, int img, boolean animate,
                           long startOffset) {
        // Choose the correct ImageView to animate
        ImageView showNext;
        ImageView hide;

        // A slot where neither view is visible treats front as the one to show next.
        if (front.getVisibility() == View.VISIBLE) {
            showNext = back;
            hide = front;
        } else {
            showNext = front;
            hide = back;
        }

        // The early return skips the visibility swap at the end, so the currently visible view
        // just changes its image.
        if (!animate) {
            // skip animation
            hide.setImageResource(img);
            return;
        } else {

            // If decoding the bitmap runs out of memory, the incoming view keeps its previous
            // image and the flip still runs.
            try {
                showNext.setImageResource(img);
            } catch (OutOfMemoryError e) {

            }

            // Clearing any running animation first keeps a flip that is still in progress from
            // fighting the new one.
            showNext.clearAnimation();
            hide.clearAnimation();

            // The outgoing digit fades from opaque to transparent while sliding down by its own
            // height over 400 ms, with the shared start offset.
            final AnimationSet anims = new AnimationSet(true);

            final TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);

            final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            final ImageView imageView = hide;
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    imageView.clearAnimation();
                }
            });

            anims.setInterpolator(new AccelerateDecelerateInterpolator());
            anims.addAnimation(alphaAnimation);
            anims.addAnimation(translateAnimation);
            anims.setStartOffset(startOffset);
            // fillAfter false puts both views back at their layout positions when the animations
            // end; the visibility swap below decides which one stays shown.
            anims.setFillAfter(false);
            anims.setDuration(400);

            // Add drop animation
            final TranslateAnimation translateAnimation2 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
            translateAnimation2.setStartOffset(startOffset);
            translateAnimation2.setFillAfter(false);
            translateAnimation2.setDuration(400);
            translateAnimation2.setInterpolator(new SlideInterpolator());

            final ImageView imageView2 = showNext;
            translateAnimation2.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    imageView2.clearAnimation();
                }
            });
            showNext.startAnimation(translateAnimation2);
            hide.startAnimation(anims);
        }

        // Show new image and hide others
        hide.setVisibility(View.INVISIBLE);
        showNext.setVisibility(View.VISIBLE);
    }

    private void updateTime(final int hour, final int minute,
                            final boolean animate, final int stepDelay) {
        final Context context = getContext();
        // In 12-hour mode, hour 0 becomes 12 and 13-23 become 1-11. For example, 13:07 gives h =
        // 1, so the slots get 0, 1, 0, 7.
        final boolean mIs24HourFormat = DateFormat.is24HourFormat(context);
        int h = hour;
        if (!mIs24HourFormat) {
            h = (h == 0) ? 12 : h;
            h = (h > 12) ? h - 12 : h;
        }
        final int hourTens = h / 10;
        final int hourOnes = h % 10;
        final int minuteTens = minute / 10;
        final int minuteOnes = minute % 10;

        // Each changed slot starts stepDelay ms after the previous changed one. Going from 09:59
        // to 10:00 changes all four slots, which start at 0, 250, 500 and 750 ms.
        long curStartOffset = 0;

        // A zero or negative step turns animation off even when animate is true.
        final boolean isAnimate = animate && stepDelay > 0;

        if (hourTens != lastHourTens) {
            lastHourTens = hourTens;
            flipDigit(mHourTensFront, mHourTensBack, digitResource(hourTens),
                    isAnimate, curStartOffset);
            curStartOffset += stepDelay;
        }

        if (hourOnes != lastHourOnes) {
            lastHourOnes = hourOnes;
            // Without animation the offset is irrelevant, so 0 is passed. The offset still grows,
            // but nothing reads it.
            if (!isAnimate) {
                flipDigit(mHourOnesFront, mHourOnesBack,
                        digitResource(hourOnes), false, 0);
            } else {
                flipDigit(mHourOnesFront, mHourOnesBack,
                        digitResource(hourOnes), true, curStartOffset);
            }

            curStartOffset += stepDelay;
        }

        if (minuteTens != lastMinuteTens) {
            lastMinuteTens = minuteTens;
            if (!isAnimate) {
                flipDigit(mMinuteTensFront, mMinuteTensBack,
                        digitResource(minuteTens), false, 0);
            } else {
                flipDigit(mMinuteTensFront, mMinuteTensBack,
                        digitResource(minuteTens), true, curStartOffset);
            }

            curStartOffset += stepDelay;
        }

        if (minuteOnes != lastMinuteOnes) {
            lastMinuteOnes = minuteOnes;
            if (!isAnimate) {
                flipDigit(mMinuteOnesFront, mMinuteOnesBack,
                        digitResource(minuteOnes), false, 0);
            } else {
                flipDigit(mMinuteOnesFront, mMinuteOnesBack,
                        digitResource(minuteOnes), true, curStartOffset);
            }
        }

        // When the hour tens digit is 1, the date text is shifted 4 px further right than its base
        // padding; any other value restores the base.
        if (lastHourTens == 1) {
            mDateText.setPadding(mBasePaddingLeft + 4, mDateText.getPaddingTop(),
                    mDateText.getPaddingRight(), mDateText.getPaddingBottom());
        } else {
            mDateText.setPadding(mBasePaddingLeft, mDateText.getPaddingTop(),
                    mDateText.getPaddingRight(), mDateText.getPaddingBottom());
        }

        // The separator drawable depends on whether the digits on either side of it are 1. Both 1
        // or neither 1 uses the same drawable; only the hour ones digit being 1 picks one variant,
        // and only the minute tens digit being 1 picks the other.
        if (lastHourOnes == 1) {
            if (lastMinuteTens == 1) {
                mSeparatorImage.setImageResource(R.drawable.left_time_editor_anim_slot_3_tip_2);
            } else {
                mSeparatorImage.setImageResource(R.drawable.left_time_editor_anim_slot_1_clearness4);
            }
        } else {
            if (lastMinuteTens == 1) {
                mSeparatorImage.setImageResource(R.drawable.left_time_editor_anim_slot_1_clearness3);
            } else {
                mSeparatorImage.setImageResource(R.drawable.left_time_editor_anim_slot_3_tip_2);
            }
        }

    }

    /**
     * Only on the named manufacturer and model does this start that package's world clock
     * component and return true. Anywhere else it does nothing and returns false, so onClick falls
     * back to the alarm screen. If startActivity throws, the exception reaches the caller instead
     * of returning false.
     */
    public boolean launchHtcWorldClock() {
        boolean isSucceed = false;
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("htc")
                && android.os.Build.MODEL.equalsIgnoreCase("HTC T328W")) {
            isSucceed = true;
            final ComponentName component = new ComponentName("com.htc.android.worldclock",
                    "com.htc.android.worldclock.WorldClockTabControl");
            final Intent intent = new Intent();
            intent.setComponent(component);
            if (!(getContext() instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getContext().startActivity(intent);
        }
        return isSucceed;
    }

    /**
     * Maps a single digit 0-9 to its drawable; any other value gets the zero drawable.
     */
    private int digitResource(final int digit) {
        switch (digit) {
            case 0:
                return R.drawable.left_time_editor_anim_number_0;
            case 1:
                return R.drawable.left_time_editor_anim_number_1;
            case 2:
                return R.drawable.left_time_editor_anim_number_2;
            case 3:
                return R.drawable.left_time_editor_anim_number_3;
            case 4:
                return R.drawable.left_time_editor_anim_number_4;
            case 5:
                return R.drawable.left_time_editor_anim_number_5;
            case 6:
                return R.drawable.left_time_editor_anim_number_6;
            case 7:
                return R.drawable.left_time_editor_anim_number_7;
            case 8:
                return R.drawable.left_time_editor_anim_number_8;
            case 9:
                return R.drawable.left_time_editor_anim_number_9;
            default:
                return R.drawable.left_time_editor_anim_number_0;
        }
    }
}
