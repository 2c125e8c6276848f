/*
 * Draws a ParticleLayer in the normal view draw pass rather than on its own thread, and passes
 * layout, padding, visibility, fps, scene and touch calls on to the layer. Pausing and resuming
 * only switch the view between INVISIBLE and VISIBLE, which reaches the layer through the
 * overridden setVisibility.
 */
package com.zenlanor.cma.cengine.base.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class CySceneView extends View implements ParticleController {

	public CySceneView(Context context) {
		super(context);
		this.layer.setView(this);
		this.layer.hide();
	}

	private ParticleLayer layer = new ParticleLayer();

	public ParticleLayer getHp() {
		return layer;
	}

	public ParticleSystem getScene() {
		return layer.getParticleSystem();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (layer != null)
			layer.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The null checks cover overrides reached during super(context), because the layer field
		// is assigned only after the super constructor returns.
		if (null != layer)
			layer.onLayout(changed, left, top, right, bottom);

	}

	@Override
	public void onPause() {
		this.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		this.setVisibility(View.VISIBLE);
	}

	public void setAdd(boolean add) {
		layer.setRedrawOnChange(add);
	}

	@Override
	public void setClipEnabled(boolean clipEnabled) {
	}

	@Override
	public void setFps(int fps) {
		layer.setFps(fps);
	}

	public void setNeedToFront(boolean toFront) {
		layer.setBringToFrontOnLoad(toFront);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		if (null != layer)
			layer.markLayoutDirty();
	}

	public void setScene(ParticleSystem scene) {
		layer.setParticleSystem(scene);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (null != layer)
			layer.onVisibilityChanged(visibility);
	}

	@Override
	public void stop() {
		layer.release();
	}

	@Override
	public boolean loadParticleSystem(String fn) {
		layer.setView(this);
		return layer.loadParticleSystem(fn);
	}

	@Override
	public void handleTouch(MotionEvent ev) {
		layer.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returns false so touches pass through; the layer receives them only through handleTouch.
		return false;
	}

}
