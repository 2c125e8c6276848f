package com.zenlanor.cma.ads.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The banner-ad card of a new user's desktop shows a native ad while the no-ads purchase is unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsBannerWidgetTest {

    static BannerAdsWidget find(View view) {
        if (view instanceof BannerAdsWidget) {
            return (BannerAdsWidget) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BannerAdsWidget found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newUsersDesktopHoldsTheBannerCardWithAnAd() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        BannerAdsWidget widget = find(launcher.getWorkspace());
        assertNotNull(widget);
        TextView title = widget.findViewById(R.id.ad_title);
        for (int i = 0; i < 20 && (title == null || title.getText().length() == 0); i++) {
            StartApp.settle();
            title = widget.findViewById(R.id.ad_title);
        }
        assertTrue(title.getText().length() > 0);
        assertEquals(View.GONE, widget.findViewById(R.id.ad_container).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.controller_wrapper).getVisibility());
    }
}
