/*
 * Keeps a Facebook MediaView at a chosen width-to-height ratio by shrinking whichever side is too
 * large, either in the measure specs before measuring (forced) or in the measured size afterwards.
 */
package ad.mobo.common.view;

import android.content.Context;
import android.view.View;

import com.facebook.ads.MediaView;

public class FacebookMediaView extends MediaView {
    private float aspectRatio;
    private boolean ratioEnabled;

    public FacebookMediaView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forced mode rewrites the specs and keeps their modes; e.g. width 1000, height 800, ratio
        // 1.6 gives 625, which is below 800, so the height becomes 625.
        if (ratioEnabled) {
            if (aspectRatio > 0) {
                int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                int realHeight = (int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);
                if (heightSize > realHeight) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.getMode(heightMeasureSpec));
                } else {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * aspectRatio), MeasureSpec.getMode(widthMeasureSpec));
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A ratio of zero or less, the initial value, keeps the SDK's own measurement.
        if (aspectRatio <= 0) // use default
            return;
        int realHeight = (int) (getMeasuredWidth() / aspectRatio);
        if (getMeasuredHeight() > realHeight) {
            setMeasuredDimension(getMeasuredWidth(), realHeight);
        } else {
            setMeasuredDimension((int) (getMeasuredHeight() * aspectRatio), getMeasuredHeight());
        }
    }


    /**
     * force picks spec rewriting before measuring over clamping after it.
     */
    public void setAspectRatio(float aspectRatio, boolean force) {
        this.aspectRatio = aspectRatio;
        ratioEnabled = force;
    }

}
