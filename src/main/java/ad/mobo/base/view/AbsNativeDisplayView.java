/*
 * Base view for a native ad. bindViews inflates a layout and keeps its slot views: title,
 * description, icon, tag, call to action, choice and content. setNativeResoponseInfo then picks a
 * ViewAdapter by the cache key's type, binds the ad data and those slots, and has the adapter
 * attach the inflated root to this view. The view also intercepts every touch of a gesture,
 * offering it to handleTouchEvent and letting consumeTouchEvent take non-down events. On finger
 * lift it removes the shown entry from AdPool. Subclasses supply the two touch methods.
 */
package ad.mobo.base.view;

import ad.mobo.base.api.AdListener;
import ad.mobo.base.api.TouchEventFilter;
import ad.mobo.base.api.TouchEventListener;
import ad.mobo.base.api.ViewAdapter;
import ad.mobo.base.cache.AdPool;
import ad.mobo.base.factory.ViewAdapterFactory;
import ad.mobo.base.model.CacheKey;
import common.util.text.builder.LogMessageBuilder;

import android.content.Context;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class AbsNativeDisplayView extends FrameLayout implements TouchEventListener, TouchEventFilter {


    protected ImageView tagView;

    protected TextView titleView;

    protected TextView descView;

    protected ContentLayout iconContainer;

    protected TextView ctaView;

    protected ContentLayout contentContainer;

    protected FrameLayout choiceContainer;

    protected ViewAdapter binder;

    protected ViewGroup rootView;

    protected CacheKey info;

    protected AdListener mediaSizeAdapter;

    public ViewGroup getChoiceContainer() {
        return choiceContainer;
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public TextView getCtaView() {
        return ctaView;
    }

    public TextView getDesView() {
        return descView;
    }

    public ViewGroup getIconContainer() {
        return iconContainer;
    }

    public CacheKey getInfo() {
        return info;
    }

    public ImageView getTagView() {
        return tagView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public AbsNativeDisplayView(Context context) {
        super(context);
    }


    /**
     * Ignoring children's requests keeps onInterceptTouchEvent called for every event of a
     * gesture, so the touch hooks and pool removal below keep running.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        handleTouchEvent(event);

        // ACTION_DOWN is always passed on to the children, even when consumed.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            consumeTouchEvent(event);
        } else if (consumeTouchEvent(event)) {
            // For any event after the down, a true result takes the rest of the gesture from the
            // children and skips the pool removal below.
            return true;
        }

        if (MotionEvent.ACTION_UP == event.getActionMasked()) {
            // Only a lift that was not consumed above removes this view's cache key from AdPool;
            // info stays null until setNativeResoponseInfo has bound a key.
            AdPool.getInstance().remove(info);
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setMediaSizeAdapter(AdListener listener2) {
        this.mediaSizeAdapter = listener2;
    }

    public void setNativeResoponseInfo(CacheKey caches) {
        AdListener listener = mediaSizeAdapter;
        // A null key leaves the current binding unchanged and only logs.
        if (caches == null) {
            Log.d("AbsNativeDisplayView","not valid ad info");
            return;
        }
        setMediaSizeAdapter(listener);
        this.info = caches;
        Log.d("AbsNativeDisplayView", LogMessageBuilder.newMessage("ad type ").append(caches.type).toString());
        // An unknown type yields no adapter and raises an exception rather than showing a
        // half-bound view.
        binder = ViewAdapterFactory.getInstance().createAdapter(caches.type);
        if (binder == null) {
            throw new AndroidRuntimeException("view can not load native!");
        }
        binder.bindAd(caches.data, listener);
        // These are the views found by bindViews, so bindViews must run first; attachViews
        // receives the inflated root and this view.
        binder.bindFrameLayout(choiceContainer)
                .bindTitleText(titleView)
                .bindDescText(descView)
                .bindContentLayoutBackground(iconContainer)
                .bindTextView(ctaView)
                .bindContentLayout(contentContainer)
                .attachViews(rootView, this);
    }


    public void bindViews(int layoutId, ViewConfig config) {

        // Inflated without a parent; the root is not added to this view here but handed to the
        // adapter during binding.
        this.rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null);
        // config must be a ViewIds; any other ViewConfig throws ClassCastException.
        ViewIds cf = (ViewIds) config;
        this.titleView = rootView.findViewById(cf.getTitleId());
        this.descView = rootView.findViewById(cf.getDesId());
        this.iconContainer = rootView.findViewById(cf.getIconId());
        this.tagView = rootView.findViewById(cf.getTagId());
        this.ctaView = rootView.findViewById(cf.getCtaId());
        this.choiceContainer = rootView.findViewById(cf.getChoiceId());
        this.contentContainer = rootView.findViewById(cf.getContentId());
    }

    public AbsNativeDisplayView(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
    }

    public AbsNativeDisplayView(Context context, AttributeSet attributeSet, int style) {
        super(context,attributeSet,style);
    }

    /**
     * Marker type for the id sets passed to bindViews.
     */
    public interface ViewConfig {

    }
}
