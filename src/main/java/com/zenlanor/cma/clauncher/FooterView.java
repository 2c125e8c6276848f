/*
 * Footer for a pull-up-to-load list. setState switches between the arrow and the spinner and sets
 * the hint text, and setVisiableHeight resizes the inflated footer content as the user pulls. The
 * arrow flips up when the state becomes release-to-load and flips back on the return to
 * pull-to-load. Loading hides the arrow and shows the progress bar instead.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

public class FooterView extends LinearLayout {
  /**
   * The three states accepted by setState; PULL_To_LOAD is the starting value.
   */
  private final static int RELEASE_To_LOAD = 1;
  private final static int PULL_To_LOAD = 0;
  private final static int LOADING = 2;
  // footerview
  private LinearLayout container;
  // state
  private int state = PULL_To_LOAD;
  private ImageView arrowImage;
  private ProgressBar progressBar;
  private TextView statusText;
  private Animation rotateUpAnimation, rotateDownAnimation;

  public FooterView(Context context) {
    super(context);
    initViews(context);
  }

  public FooterView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  private void initViews(Context context) {
    LayoutParams
        lp
        =
        new LayoutParams(LayoutParams.MATCH_PARENT,
                         LayoutParams.WRAP_CONTENT);
    container
        =
        (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loadmore_footer, null);
    // The inflated layout is added before the findViewById calls below, because those calls find
    // views inside it through this layout.
    addView(container, lp);

    setGravity(Gravity.BOTTOM);
    arrowImage = (ImageView) findViewById(R.id.xlistview_footer_arrow);
    statusText = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
    progressBar = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
    // Turns the arrow 180 degrees about its centre in 180 ms; fillAfter keeps the arrow flipped
    // once the animation ends instead of snapping back.
    rotateUpAnimation =
        new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    rotateUpAnimation.setDuration(180);
    rotateUpAnimation.setFillAfter(true);
    rotateDownAnimation =
        new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    rotateDownAnimation.setDuration(180);
    rotateDownAnimation.setFillAfter(true);
  }

  public int getState() {
    return state;
  }

  public int getVisiableHeight() {
    // Returns the height from the last layout pass, so it can lag behind a value just given to
    // setVisiableHeight until the next layout.
    return container.getHeight();
  }

  public void setState(int state) {
    // Setting the current state again returns here, so the animations run only on a real change.
    if (state == this.state) {
      return;
    }
    if (state == LOADING) {
      arrowImage.clearAnimation();
      arrowImage.setVisibility(View.INVISIBLE);
      progressBar.setVisibility(View.VISIBLE);

    } else {
      arrowImage.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.INVISIBLE);
    }

    switch (state) {
    case PULL_To_LOAD:
      // Only a return from RELEASE_To_LOAD rotates the arrow back down; coming from LOADING, the
      // arrow just loses its animation and shows unrotated.
      if (this.state == RELEASE_To_LOAD) {
        arrowImage.startAnimation(rotateDownAnimation);
      }
      if (this.state == LOADING) {
        arrowImage.clearAnimation();
      }
      statusText.setText(R.string.pull_to_load);
      break;
    case LOADING:
      statusText.setText(R.string.loading);
      break;
    case RELEASE_To_LOAD:
      if (this.state != RELEASE_To_LOAD) {
        arrowImage.clearAnimation();
        arrowImage.startAnimation(rotateUpAnimation);
        statusText.setText(R.string.release_to_load);
      }
      break;
    }
    this.state = state;
  }

  public void setVisiableHeight(int height) {
    // Negative heights are clamped to zero, so a pull distance of -30 becomes a height of 0.
    if (height < 0) {
      height = 0;
    }
    if (height == 0) {
      container.setVisibility(View.GONE);
    }

    container.setVisibility(View.VISIBLE);
    // This cast holds because initViews added the container to this LinearLayout with LinearLayout
    // params.
    LayoutParams lp = (LayoutParams) container.getLayoutParams();
    lp.height = height;
    container.setLayoutParams(lp);
    invalidate();
    Log.d("setVisiableHeight", "-->mContainer.getHeight():" + container.getHeight());
  }
}
