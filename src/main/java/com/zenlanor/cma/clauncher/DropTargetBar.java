/*
 * Shows a bar of drop targets (delete, home shortcut, app shortcut, hide) while a drag is in
 * progress, and hides it when the drag ends. onFinishInflate finds the targets inside the
 * container, links each one back to this bar, and builds a show animator and a hide animator. Both
 * animators drive the container's alpha and vertical offset from a single 0..1 progress value.
 * setup must run after inflation and before the first drag. It registers the bar and each target
 * as drag listeners and supplies the Launcher whose window flags the animators change.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import anim.compat.view.ViewAnimUtil;

import com.zenlanor.cma.AnimatorCompat;
import com.zenlanor.cma.AnimatorWrapper;
import com.zenlanor.cma.EmptyAnimatorWrapperListener;
import com.zenlanor.cma.shortcuts.ShortcutConfig;
import com.zenlanor.cma.clauncher.R;

public class DropTargetBar extends FrameLayout
		implements DragController.DragListener {

	private DeleteDropTarget deleteDropTarget;
	private HomeShortcutDropTarget homeShortcutDropTarget;
	private HomeShortcutDropTarget appShortcutDropTarget;
	private HomeShortcutDropTarget hideShortcutDropTarget;
	/**
	 * Pixel distance the container slides up by when hidden, read from a dimension resource in
	 * onFinishInflate.
	 */
	private int translationDistance;

	private AnimatorCompat showAnimator;
	private AnimatorCompat hideAnimator;

	private View container;

	/**
	 * Set by skipNextHide so that the next onDragEnd leaves the bar up; that call then clears it.
	 */
	private boolean ignoreNextHide = false;
	/**
	 * Both animators read this to choose between toggling the window's fullscreen flag and
	 * adjusting the top margin. It is reset to false at every drag start, and at the end of a hide
	 * that took the margin branch.
	 */
	boolean fullscreen;

	public DeleteDropTarget getDeleteDropTarget() {
		return deleteDropTarget;
	}
	public HomeShortcutDropTarget getHomeShortcutDropTarget() {
		return homeShortcutDropTarget;
	}

	public DropTargetBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DropTargetBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		container = findViewById(R.id.menu_delete_container);
		deleteDropTarget = (DeleteDropTarget) container
				.findViewById(R.id.menu_delete_target);
		homeShortcutDropTarget = (HomeShortcutDropTarget) container
				.findViewById(R.id.info_target_home_shortcut);
		appShortcutDropTarget = (HomeShortcutDropTarget) container
				.findViewById(R.id.info_target_app_shortcut);
		// Only the app shortcut target is put in hotseat mode; the other shortcut targets keep
		// their defaults.
		appShortcutDropTarget.inHotseatMode = true;
		hideShortcutDropTarget = (HomeShortcutDropTarget) container
				.findViewById(R.id.info_target_hide_shortcut);
		hideShortcutDropTarget.setHideStatus(true);
		translationDistance = getResources().getDimensionPixelSize(
				R.dimen.delete_zone_vertical_offset);

		deleteDropTarget.setSearchDropTargetBar(this);
		homeShortcutDropTarget.setSearchDropTargetBar(this);
		appShortcutDropTarget.setSearchDropTargetBar(this);
		hideShortcutDropTarget.setSearchDropTargetBar(this);

		// Status bar height, used as the top margin when the show animation starts with the
		// fullscreen field already set.
		final int fullscreenMargin = getResources().getDimensionPixelSize(
				R.dimen.status_bar_height);
		Interpolator deceleratedInterpolator = new DecelerateInterpolator();

		// Initialize the show animator
		container.setVisibility(View.GONE);
		// Progress runs from 0 to 1 over getTransitionInDuration (400 ms); 0 means fully
		// transparent and shifted up by translationDistance, and 1 means opaque at rest.
		showAnimator = AnimatorCompat.ofFloat(0, 1);
		showAnimator.setInterpolator(deceleratedInterpolator);
		showAnimator.setDuration(getTransitionInDuration());
		showAnimator.attachListener(new AnimatorCompat.UpdateListener() {
			@Override
			public void onUpdate(AnimatorCompat update) {
				float progress = (Float) update.getAnimatedValue();
				ViewAnimUtil.setAlpha(container, progress);
				// The offset is (1 - progress) * -translationDistance; with a 48 px distance,
				// progress 0.5 gives -24 px and progress 1 gives 0.
				ViewAnimUtil.setTranslationY(container, (1 - progress)
						* -translationDistance);
			}
		});
		showAnimator.attachListener(new EmptyAnimatorWrapperListener() {
			@Override
			public void onStart(AnimatorWrapper unused) {
				// The container starts out GONE, so it must be made visible here before any
				// animated frame can be seen.
				container.setVisibility(View.VISIBLE);
				if (!fullscreen) {
					setFullscreen(true);
				} else {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
					lp.topMargin = fullscreenMargin;
				}
			}

			@Override
			public void onEnd(AnimatorWrapper update) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						deleteDropTarget.getVisibility();
					}
				}, 100);
			}
		});

		// Initialize the hide animator
		Interpolator accelerateInterpolator = new AccelerateInterpolator();
		// Runs from 1 to 0 over getTransitionOutDuration (200 ms), with the same alpha and offset
		// formula, so the bar slides back up as it fades.
		hideAnimator = AnimatorCompat.ofFloat(1, 0);
		hideAnimator.setInterpolator(accelerateInterpolator);
		hideAnimator.setDuration(getTransitionOutDuration());
		hideAnimator.attachListener(new AnimatorCompat.UpdateListener() {
			@Override
			public void onUpdate(AnimatorCompat update) {
				float progress = (Float) update.getAnimatedValue();
				ViewAnimUtil.setAlpha(container, progress);
				ViewAnimUtil.setTranslationY(container, (1 - progress)
						* -translationDistance);
			}
		});
		hideAnimator.attachListener(new EmptyAnimatorWrapperListener() {
			@Override
			public void onEnd(AnimatorWrapper update) {
				deleteDropTarget.cancelPulse();
				// Returning the container to GONE also makes container.isShown false, so a later
				// onDragEnd with no show in between returns early; each target is reset after
				// this.
				container.setVisibility(View.GONE);
				deleteDropTarget.finishDrag(true);
				homeShortcutDropTarget.hideTarget(true);
				appShortcutDropTarget.hideTarget(true);
				hideShortcutDropTarget.hideTarget(true);

				if (!fullscreen) {
					setFullscreen(false);
				} else {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
					lp.topMargin = 0;
					fullscreen = false;
				}
				setBackgroundDrawable(null);
			}
		});

	}

	// Toggles the window's fullscreen flag
	public void setFullscreen(boolean fullscreen) {
		// Uses the launcher stored by setup, so an animation that starts before setup has run
		// cannot reach the window here.
		Window window = launcher.getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		if (fullscreen) {
			winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		// Writing the modified attributes back is what applies the flag change to the window.
		window.setAttributes(winParams);
	}

	private Launcher launcher;

	public void setup(Launcher launcher, DragController dragController) {
		dragController.addDragListener(this);
		dragController.addDragListener(deleteDropTarget);
		dragController.addDragListener(homeShortcutDropTarget);
		homeShortcutDropTarget.launcher = launcher;
		dragController.addDragListener(appShortcutDropTarget);
		appShortcutDropTarget.launcher = launcher;
		dragController.addDragListener(hideShortcutDropTarget);
		hideShortcutDropTarget.launcher = launcher;
		deleteDropTarget.setLauncher(launcher);
		this.launcher = launcher;
	}

	public void skipNextHide() {
		ignoreNextHide = true;
	}

	public void hideDeleteTarget() {
		if (deleteDropTarget != null) {
			deleteDropTarget.hide(true);
		}
	}

	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {
		// Cleared first so that, unless something changes the field before the show starts, the
		// start listener takes the setFullscreen branch for this drag.
		fullscreen = false;
		// All-apps items and non-droppable items return before the show animation and leave the
		// container hidden; onDragEnd then finds it not shown and skips the hide.
		if (ShortcutConfig.isAllAppsItem(info)) {
			return;
		}
		if (info instanceof NonDroppableItem) {
			return;
		}

		// cancel any pending hide animation
		hideAnimator.animate();

		// Animate the top bar in
		showAnimator.start();
	}

	@Override
	public void onDragEnd() {
		// The flag is cleared on either early exit, so one skipNextHide call suppresses at most
		// one hide.
		if (ignoreNextHide || !container.isShown()) {
			ignoreNextHide = false;
			return;
		}

		// cancel any pending / ongoing show animations
		showAnimator.animate();

		hideAnimator.start();
	}

	public int getTransitionInDuration() {
		return 400;
	}

	public int getTransitionOutDuration() {
		return 200;
	}
}
