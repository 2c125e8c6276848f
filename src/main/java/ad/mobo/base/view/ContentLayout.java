/*
 * FrameLayout that can cap its measured height: onMeasure lowers the size of the height spec to
 * maxHeight while keeping its mode, and setMaxHeight sets the cap.
 */
package ad.mobo.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ContentLayout extends FrameLayout {

    /**
     * Zero or below means no cap.
     */
    private int maxHeight = -1;

    public ContentLayout(Context context) {
        super(context);
    }

    public ContentLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ContentLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0
                && MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                    MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置layout的最大Height
     *
     * @param height            最大高度
     * @param adjustImmediately 是否立即重新布局
     */
    public void setMaxHeight(int height, boolean adjustImmediately) {
        maxHeight = height;
        // A non-positive height removes the cap without asking for a new layout.
        if (adjustImmediately && maxHeight > 0) {
            requestLayout();
        }
    }
}
