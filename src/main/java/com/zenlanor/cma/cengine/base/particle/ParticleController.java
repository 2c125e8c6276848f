/*
 * Declares the pause and resume, frame-rate, stop, touch, clipping and load operations a particle
 * host provides.
 */
package com.zenlanor.cma.cengine.base.particle;

import android.view.MotionEvent;

public interface ParticleController {
	void onPause();

	void onResume();

	void setFps(int fps);

	void stop();

	void handleTouch(MotionEvent event);

	void setClipEnabled(boolean enabled);

	boolean loadParticleSystem(String file);

}
