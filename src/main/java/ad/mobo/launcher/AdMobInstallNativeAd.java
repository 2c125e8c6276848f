/*
 * Binds an AdMob NativeAppInstallAd to host views. Each bind method fills a view from the
 * inherited ad and registers it as an asset of one NativeAppInstallAdView, created lazily from the
 * first non-null view context. Title, body and call-to-action go to text views, the app icon to a
 * ContentLayout, and the media view is sized by the video or image ratio. attachViews then nests
 * the host container in the ad view and hands the ad over last.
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
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

public class AdMobInstallNativeAd extends AdBinding<NativeAppInstallAd, NativeAppInstallAdView> {

    @Override
    public ViewAdapter create() {
        // Gives a fresh binder that has no ad view yet, instead of this one.
        return new AdMobInstallNativeAd();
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
        // The app icon, not a logo, goes inside the ContentLayout, and the layout itself is
        // registered as the icon view; without an icon the image view stays empty.
        ImageView iconView = new ImageView(view.getContext());
        if (ad.getIcon() != null) {
            iconView.setImageDrawable(ad.getIcon().getDrawable());
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        view.removeAllViews();
        view.addView(iconView);
        this.view.setIconView(view);

        return this;
    }

    @Override
    public ViewAdapter bindContentLayout(ContentLayout view) {
        if (view == null) {
            return this;
        }
        ensureView(view.getContext());
        AdMobMediaView videoView = new AdMobMediaView(view.getContext());
        // Video aspect ratio first, then the first bitmap image's width over height; e.g. 1000 by
        // 500 gives 2.0. With neither it stays 0 and the media view keeps its default size.
        float ratio = 0f;
        ad.getVideoController().hasVideoContent();
        if (ad.getVideoController().hasVideoContent()) {
            ratio = ad.getVideoController().getAspectRatio();
        } else {
            List<NativeAd.Image> images = ad.getImages();
            if (images != null && images.size() > 0) {
                NativeAd.Image image = images.get(0);
                if (image != null && image.getDrawable() != null && image.getDrawable() instanceof BitmapDrawable) {
                    BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
                    ratio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                }
            }
        }
        videoView.setRadio(ratio);
        view.removeAllViews();
        // Wrap-content with centre gravity lets AdMobMediaView size itself by the ratio inside the
        // layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        view.addView(videoView, params);
        // The media view is registered after it is placed in the layout. The height fit that
        // follows needs a DefaultViewAdapter.
        this.view.setMediaView(videoView);
        if (adapter instanceof DefaultViewAdapter) {
            ((DefaultViewAdapter) adapter).attachAndFitHeight(view, videoView);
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
                this.view = new NativeAppInstallAdView(context);
            }
        }
    }
}
