/*
 * Lazily created singleton that owns one particle scene view and forwards lifecycle, touch and
 * visibility calls to it. getInstance registers three named particle stages with their config
 * files on first use. attachTo creates the scene and adds it to a parent; until then every other
 * call does nothing. start swaps in a named particle system, and release drops the scene so a
 * later attachTo builds a new one.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.cengine.base.particle.CySceneSurfaceView;
import com.zenlanor.cma.cengine.base.particle.CySceneView;
import com.zenlanor.cma.cengine.base.particle.ParticleController;
import com.zenlanor.cma.cengine.base.particle.ParticleUtils;
import com.zenlanor.cma.cengine.base.particle.StageManager;

public class ParticleManager {
	private static ParticleManager instance;

	/** 使用 CySceneView 而非 CySceneSurfaceView 的机型 */
	private static final String[] models = { "SCH-I619", "XT535" };
	private ParticleController scene = null;
	private boolean running = false;

	public static synchronized ParticleManager getInstance() {
		if (instance == null) {
			instance = new ParticleManager();

			StageManager.registerStage("snow", "particle/snow/config.xml");
			StageManager.registerStage("snowManager", "particle/snowManager/config.xml");
			StageManager.registerStage("flower", "particle/flower/config.xml");
		}
		return instance;
	}

	public boolean isRunning() {
		return running;
	}

	public void release() {
		stop();
		scene = null;
	}

	public void pause() {
		if (scene != null) {
			ParticleUtils.noOp();
			scene.onPause();
		}
	}

	public void resume() {
		if (scene != null) {
			ParticleUtils.noOp();
			scene.onResume();
		}
	}

	public void stop() {
		if (scene != null) {
			scene.stop();
			running = false;
		}
	}

	/**
	 * Stops the current system before loading the named one. The names registered in getInstance
	 * are snow, snowManager and flower.
	 */
	public void start(String name) {
		if (scene != null) {
			scene.stop();
			scene.loadParticleSystem(name);
			running = true;
		}
	}

	public void onTouch(MotionEvent event) {
		if (scene != null) {
			scene.handleTouch(event);
		}
	}

	public void setVisible(boolean visible) {
		if (scene != null) {
			scene.setClipEnabled(visible);
		}
	}

	/**
	 * 将场景view添加到指定的ViewGroup中
	 */
	public void attachTo(Context context, ViewGroup parent) {
		if (scene == null) {
			String model = Build.MODEL;
			ParticleUtils.noOp();
			boolean useView = false;
			String buildModel = Build.MODEL;
			if (buildModel != null) {
				// The device model is matched exactly, with case, against the list. A listed model
				// gets the plain view scene; any other gets the surface-view scene.
				for (int i = 0; i < models.length; ++i) {
					if (models[i].equals(buildModel)) {
						useView = true;
						break;
					}
				}
			}
			if (useView) {
				scene = new CySceneView(context);
			} else {
				scene = new CySceneSurfaceView(context);
			}
			scene.setFps(60);
		}

		// The view is added only when it has no parent, so calling attachTo again with another
		// parent leaves it where it was.
		if (scene instanceof View) {
			View view = (View) scene;
			if (view.getParent() == null) {
				parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}

}
