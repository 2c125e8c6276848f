package com.zenlanor.cma;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zenlanor.cma.clauncher.FolderExtend;

/**
 * A ScrollView that reports every scroll change with its overscroll offset, can be pulled past
 * its bottom to load more, and scrolls by a distance with an animation.
 */
public class OverScrollView extends ScrollView {
    /** How far the content may be pulled past its top, in pixels. */
    protected int scrollYOffset;
    /** Set once a pull past the bottom asked for more content. */
    public boolean pullUpTriggered;
    private boolean pullUpEnabled;
    private ScrollChangeListener scrollChangeListener;
    private FolderExtend.RecommendScrollListener recommendCallBack;

    /** Told of each scroll change; range is the allowed overscroll. */
    public interface ScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt, int range);
    }

    public OverScrollView(Context context) {
        this(context, null);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public void setScrollChangeListener(ScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    public void setScrollOffset(int offset) {
        scrollYOffset = offset;
    }

    public void setmFolderRecommendCallBack(FolderExtend.RecommendScrollListener callBack) {
        recommendCallBack = callBack;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnabled = enable;
    }

    /** Scrolls by (dx, dy) with the platform's smooth scroll. */
    public void scrollWithAnimation(int dx, int dy) {
        smoothScrollBy(dx, dy);
    }

    /** Stops a running fling or smooth scroll where it is. */
    public void stopAutoScroll() {
        smoothScrollBy(0, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt, scrollYOffset);
        }
        if (recommendCallBack != null && getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getHeight()) {
            recommendCallBack.onReachedBottom();
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean bottom = scrollY + deltaY > scrollRangeY;
        if (bottom && isTouchEvent && pullUpEnabled && !pullUpTriggered && recommendCallBack != null) {
            pullUpTriggered = true;
            recommendCallBack.onLoadMore();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                scrollYOffset, isTouchEvent);
    }
}
