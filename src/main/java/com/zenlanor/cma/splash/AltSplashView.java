/*
 * Variant of the splash overlay that shows the settings title and icon, flips the swipe image
 * vertically, and slides the container upward instead of downward. When shown, it passes false to
 * the settings-menu guide flag rather than the all-apps one. The parent constructor calls
 * startAnimation, so this override runs before this subclass's own constructor body.
 */
package com.zenlanor.cma.splash;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.util.AppUtils;

public class AltSplashView extends SplashView {

   public AltSplashView(Context context) {
      super(context);
   }

   @Override
   public void onShown() {
      PreferencesManager.getInstance().setSettingMenuGuideShown(false);
   }

   // Same cycle as the parent, but the container slides upward from the offset.
   @Override
   protected void startAnimation() {
      final int offset = AppUtils.dpToPx(150);
      animator = ValueAnimator.ofFloat(0, 1);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            if (launcher.isStateFlagSet()) {
               launcher.setStateFlag(false);
            }

            float value = (Float) animation.getAnimatedValue();
            if (value <= 0.5f) {
               float value2 = value / 0.5f;
               // Example: at value 0.25, value2 is 0.5 and the container sits at half the offset.
               // At 0.5 it reaches 0 and stays there for the rest of the cycle.
               container.setTranslationY(offset - offset * value2);

               if (value <= 0.3f) {
                  hint.setAlpha(value / 0.3f);
               } else {
                  hint.setAlpha(1f);
               }
            } else {
               container.setTranslationY(offset - offset);
            }
         }
      });

      animator.setDuration(1500);
      animator.setStartDelay(200);
      animator.setRepeatCount(Animation.INFINITE);
      animator.start();

      title.setText(R.string.splash_settings_title);
      icon.setImageResource(R.drawable.clean_master_settings_splash);

      View swipe = findViewById(R.id.swipe);
      swipe.setScaleY(-1);
      // Holds the container at the offset during the start delay, so the first frame does not jump
      // from zero.
      container.setTranslationY(offset);
   }
}
