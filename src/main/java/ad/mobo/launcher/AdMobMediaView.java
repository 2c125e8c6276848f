/*
 * Keeps an AdMob MediaView at a set width-to-height ratio by trimming the larger side after normal
 * measuring.
 */
package ad.mobo.launcher;

import android.content.Context;

import com.google.android.gms.ads.formats.MediaView;

public class AdMobMediaView extends MediaView {
    private float aspectRatio;

    public AdMobMediaView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0) // use default
            return;
        // E.g. measured 900 by 600 with ratio 1.91 gives 471, so the height drops to 471.
        int realHeight = (int) (getMeasuredWidth() / aspectRatio);
        if (getMeasuredHeight() > realHeight) {
            setMeasuredDimension(getMeasuredWidth(), realHeight);
        } else {
            setMeasuredDimension((int) (getMeasuredHeight() * aspectRatio), getMeasuredHeight());
        }


    }

    /**
     * Zero, the initial value, turns the trimming off.
     */
    public void setRadio(float ratio) {
        aspectRatio = ratio;
    }
}
