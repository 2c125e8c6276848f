/*
 * Fills views from a MoboAdItem. Each bind method writes one ad field into the given view, does
 * nothing for a null view, and returns this so calls can chain. The image binds replace the
 * layout's children with a new image view and load a URL through BaseUtil. attachViews moves the
 * filled view into the target layout and registers it with the ad. Every method reads ad, so
 * bindAd must run first on the instance returned by create.
 */
package ad.mobo.common.binding;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.api.ViewAdapter;
import ad.mobo.base.view.ContentLayout;
import ad.mobo.base.view.FullImageView;
import ad.mobo.common.network.MoboAdItem;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MoboAdBinding extends AdBinding<MoboAdItem, Object> {

    @Override
    public ViewAdapter create() {
        // The new binding has no ad yet; bindAd must be called on it before any bind method, or
        // reading ad fails.
        return new MoboAdBinding();
    }

    @Override
    public ViewAdapter bindTitleText(TextView titleTextView) {
        if (titleTextView != null) {
            titleTextView.setText(ad.app_name);
        }
        return this;
    }

    @Override
    public ViewAdapter bindDescText(TextView descTextView) {
        if (descTextView != null) {
            descTextView.setText(ad.app_detail_desc);
        }
        return this;
    }

    @Override
    public ViewAdapter bindTextView(TextView callToActionButton) {
        if (callToActionButton != null) {
            callToActionButton.setText(ad.action);
        }
        return this;
    }

    @Override
    public ViewAdapter bindContentLayoutBackground(ContentLayout backgroundLayout) {
        if (backgroundLayout != null) {
            ImageView backgroundImageView = new ImageView(backgroundLayout.getContext());
            // Clearing first leaves exactly one image view however many times the background is
            // bound.
            backgroundLayout.removeAllViews();
            backgroundLayout.addView(backgroundImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            BaseUtil.loadImage(backgroundImageView, ad.icon_url);
        }
        return this;
    }

    @Override
    public ViewAdapter bindContentLayout(ContentLayout backgroundLayout) {
        if (backgroundLayout != null) {
            backgroundLayout.setMaxHeight(-1, false);
            FullImageView coverImageView = new FullImageView(backgroundLayout.getContext());
            backgroundLayout.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            backgroundLayout.addView(coverImageView, layoutParams);
            BaseUtil.loadImage(coverImageView, ad.banner_url);
        }
        return this;
    }

    @Override
    public ViewAdapter bindFrameLayout(FrameLayout frameLayout) {
        if (frameLayout != null) {
            // This binding puts nothing in the frame; it hides it instead.
            frameLayout.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public void attachViews(ViewGroup originView, ViewGroup targetLayout) {
        // The origin view's current parent is cleared of all its children, because addView throws
        // if the child still has a parent.
        targetLayout.removeAllViews();
        if (originView.getParent() instanceof ViewGroup) {
            ((ViewGroup) originView.getParent()).removeAllViews();
        }
        targetLayout.addView(originView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Registration happens after the view is attached to its new layout.
        ad.registerView(originView);
    }
}
