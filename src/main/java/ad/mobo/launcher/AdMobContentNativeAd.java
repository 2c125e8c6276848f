/*
 * Binds an AdMob NativeContentAd to host views. Each bind method fills a view from the inherited
 * ad and registers it as an asset of one NativeContentAdView, which is created from the first
 * non-null view context. attachViews then wraps the host ad container in that view, places it in
 * the target container and hands the ad over last. Bind methods return the binder for chaining,
 * and a null view leaves all state unchanged.
 */
package ad.mobo.launcher;

import ad.mobo.base.api.ViewAdapter;
import ad.mobo.base.view.ContentLayout;
import ad.mobo.common.binding.AdBinding;
import ad.mobo.common.binding.DefaultViewAdapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.AdChoicesView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class AdMobContentNativeAd extends AdBinding<NativeContentAd, NativeContentAdView> {

    @Override
    public ViewAdapter create() {
        // Gives a fresh binder that has no ad view yet, instead of this one.
        return new AdMobContentNativeAd();
    }

    @Override
    public ViewAdapter bindTitleText(TextView view) {
        if (view == null) {
            return this;
        }
        ensureView(view.getContext());
        // The inherited ad must already be set, since each bind reads from it directly.
        view.setText(ad.getHeadline());
        this.view.setHeadlineView(view);
        return this;
    }

    @Override
    public ViewAdapter bindDescText(TextView view) {
        if (view == null) {
            return this;
        }
        ensureView(view.getContext());
        view.setText(ad.getBody());
        this.view.setBodyView(view);
        return this;
    }

    @Override
    public ViewAdapter bindTextView(TextView view) {
        if (view == null) {
            return this;
        }
        ensureView(view.getContext());
        view.setText(ad.getCallToAction());
        this.view.setCallToActionView(view);
        return this;
    }

    @Override
    public ViewAdapter bindContentLayoutBackground(ContentLayout view) {
        if (view == null) {
            return this;
        }
        ensureView(view.getContext());
        // The logo image goes inside the ContentLayout, and the layout itself is registered as the
        // logo view; without a logo the image view stays empty.
        ImageView iconView = new ImageView(view.getContext());
        if (ad.getLogo() != null) {
            iconView.setImageDrawable(ad.getLogo().getDrawable());
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        view.removeAllViews();
        view.addView(iconView);
        this.view.setLogoView(view);

        return this;
    }

    @Override
    public ViewAdapter bindContentLayout(ContentLayout view) {
        if (view == null) {
            return this;
        }
        ensureView(view.getContext());
        AdMobMediaView videoView = new AdMobMediaView(view.getContext());
        // The ratio comes from the video when there is one, else from the first bitmap image; e.g.
        // 1200 by 600 gives 2.0. Otherwise it stays 0 and the media view keeps its default size.
        float ratio = 0f;
        ad.getVideoController().hasVideoContent();
        if (ad.getVideoController().hasVideoContent()) {
            ratio = ad.getVideoController().getAspectRatio();
        } else {
            List<NativeAd.Image> images = ad.getImages();
            if (images != null && images.size() > 0) {
                NativeAd.Image image = images.get(0);
                if(image != null && image.getDrawable() != null && image.getDrawable() instanceof BitmapDrawable){
                    BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
                    ratio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                }
            }
        }
        videoView.setRadio(ratio);
        this.view.setMediaView(videoView);
        view.removeAllViews();
        // Wrap-content with centre gravity lets AdMobMediaView size itself by the ratio inside the
        // layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        view.addView(videoView, params);
        // The height fit only happens for a DefaultViewAdapter; with any other adapter the layout
        // stays as placed.
        if (adapter instanceof DefaultViewAdapter) {
            ((DefaultViewAdapter)adapter).attachAndFitHeight(view, videoView);
        }
        return this;
    }

    @Override
    public ViewAdapter bindFrameLayout(FrameLayout view) {
        if (view == null) {
            return this;
        }
        ensureView(view.getContext());
        // Earlier children of the frame are cleared so that only this AdChoices view remains.
        AdChoicesView adChoicesView = new AdChoicesView(view.getContext());
        view.removeAllViews();
        view.addView(adChoicesView);
        this.view.setAdChoicesView(adChoicesView);
        return this;
    }


    @Override
    public void attachViews(ViewGroup adContainer, ViewGroup container) {
        ensureView(container.getContext());
        container.removeAllViews();
        // Clearing the old parent also drops the container's siblings; it detaches adContainer so
        // Android will let it be added to the ad view.
        if(adContainer.getParent() instanceof ViewGroup){
            ((ViewGroup)adContainer.getParent()).removeAllViews();
        }
        view.addView(adContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Called last so every asset view registered by the bind calls is in place when the ad is
        // handed over.
        view.setNativeAd(ad);
    }

    protected void ensureView(Context context) {
        // Once created, the ad view is kept for all later calls; with a null context it stays
        // null.
        if (this.view == null) {
            if (context != null) {
                this.view = new NativeContentAdView(context);
            }
        }
    }
}
