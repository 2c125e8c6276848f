/*
 * Frame layout that declares itself the fan view's animation-end listener and exposes setters for
 * the keyguard host, the running-app list, the unlock runnable and whether an ad may be shown.
 */
package com.zenlanor.cma.keyguard.view.slview;

import android.widget.FrameLayout;

import com.zenlanor.cma.cleanmemory.RecentAppInfo;
import com.zenlanor.cma.keyguard.view.KeyguardViewHost2;

import java.util.List;

public class SlCleanContainer extends FrameLayout implements
		SlCleanFanView.AnimationEndListener {

	private KeyguardViewHost2 host;

	@Override
	public void onAnimationEnd() {
		throw null;
	}

	public void setHost(KeyguardViewHost2 host) {
		this.host = host;
		throw null;
	}

	public void setRunnningApps(List<RecentAppInfo> apps) {
		throw null;
	}

	public void setUnlockRunnable(Runnable mClickRunnable) {
		throw null;
	}

	public void setCanShowAd(boolean showAd) {
	}

	protected SlCleanContainer() {
		super(null);
	}
}
