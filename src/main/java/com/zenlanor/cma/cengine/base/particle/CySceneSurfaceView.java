/*
 * Draws a ParticleLayer onto a transparent, on-top SurfaceView from a background thread, and
 * passes layout, padding, visibility, fps, scene and touch calls on to the layer. Surface
 * callbacks and onPause/onResume start and stop that thread. A thread starts only when the surface
 * exists, a scene is set, the view is visible and clipping is on in the layer. Each start bumps
 * frameToken, so an older thread whose token no longer matches leaves its loop.
 */
package com.zenlanor.cma.cengine.base.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CySceneSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, ParticleController {

	public ParticleLayer getHp() {
		return hp;
	}

	private ParticleLayer hp = new ParticleLayer();
	private boolean visible = false;

	public CySceneSurfaceView(Context context) {
		super(context);
		hp.setView(this);
		hp.hide();
		// Records the starting visibility, because the render thread and startRenderThread read
		// only this flag, and afterwards only setVisibility updates it.
		visible = this.getVisibility() == VISIBLE;
		holder = this.getHolder();
		hp.setPaused(true);
		setTransparency(holder);
		holder.addCallback(this);
		ParticleUtils.noOp();
	}

	private void setTransparency(SurfaceHolder holder2) {
		// Putting the surface above the window with a transparent format lets particles overlay
		// other views, which is why each frame is cleared to transparent before drawing.
		setZOrderOnTop(true);
		holder2.setFormat(PixelFormat.TRANSPARENT);
	}

	public ParticleSystem getScene() {
		return hp.getParticleSystem();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		hp.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void onPause() {
		ParticleUtils.noOp();
		// Clearing running ends the current thread's loop after its sleep; because its token is
		// still current, it then clears the surface once.
		running = false;
		renderThread = null;
	}

	@Override
	public void onResume() {
		ParticleUtils.noOp();
		// Restarts only when no thread is running and the surface exists; startRenderThread can
		// still decline if there is no scene, the view is hidden or clipping is off.
		if (!running && surfaceReady) {
			startRenderThread();
		}
	}

	public void setAdd(boolean add) {
		hp.setRedrawOnChange(add);
	}

	@Override
	public void setClipEnabled(boolean clipEnabled) {
		if (hp != null) {
			hp.setClipEnabled(clipEnabled);
			// Clipping being enabled is one of the conditions startRenderThread checks, so
			// enabling it retries the start.
			if (clipEnabled) {
				onResume();
			}
		}

	}

	@Override
	public void setFps(int fps) {
		hp.setFps(fps);
	}

	public void setNeedToFront(boolean toFront) {
		hp.setBringToFrontOnLoad(toFront);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		hp.markLayoutDirty();
	}

	public void setScene(ParticleSystem scene) {
		hp.setParticleSystem(scene);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		hp.onVisibilityChanged(visibility);
		if (visibility == VISIBLE) {
			visible = true;
		} else {
			visible = false;
		}
	}

	@Override
	public void stop() {
		hp.release();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		ParticleUtils.noOp();
	}

	private int frameToken = 0;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		ParticleUtils.noOp();
		surfaceReady = true;
		startRenderThread();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		ParticleUtils.noOp();
		running = false;
		renderThread = null;

		// Cleared so onResume cannot start a thread on a destroyed surface until surfaceCreated
		// runs again.
		surfaceReady = false;
	}

	@Override
	public boolean loadParticleSystem(String fn) {
		hp.setView(this);
		return hp.loadParticleSystem(fn);
	}

	@Override
	public void handleTouch(MotionEvent ev) {
		hp.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returns false so touches pass through; the scene gets events only via handleTouch.
		return false;
	}

	class RenderThread extends Thread {
		private SurfaceHolder holder = null;
		private int renderToken = 0;

		public RenderThread(SurfaceHolder holder, int token) {
			this.holder = holder;
			this.renderToken = token;
		}

		@Override
		public void run() {
			// Runs until stopped or superseded by a newer render thread.
			while (running && frameToken == renderToken) {

				long startTime = System.currentTimeMillis();
				long delayMs = 0;
				try {
					// Locking the holder serialises canvas use with any other thread on the same
					// holder, such as a superseded thread still finishing its frame.
					synchronized (holder) {
						if (visible) {

							Canvas canvas = holder.lockCanvas();
							if (canvas != null) {
								canvas.drawColor(0, PorterDuff.Mode.CLEAR);
								hp.onDraw(canvas);

								holder.unlockCanvasAndPost(canvas);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Placed in finally so a failed frame still waits; the delay comes from
					// hp.scheduleFrame given this frame's start time.
					delayMs = hp.scheduleFrame(startTime);
					try {
						Thread.sleep(delayMs);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Runs only for a thread stopped through running, not one superseded by a newer token,
			// so a replacement thread's frames are not wiped.
			if (frameToken == renderToken && !running) {
				try {
					synchronized (holder) {
						if (visible) {

							Canvas canvas = holder.lockCanvas();
							if (canvas != null) {
								canvas.drawColor(0, PorterDuff.Mode.CLEAR);

								holder.unlockCanvasAndPost(canvas);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
	}

	private volatile boolean running = false;
	private boolean surfaceReady = false;
	private SurfaceHolder holder = null;
	private RenderThread renderThread = null;

	private void startRenderThread() {

		if (getScene() != null && visible && hp.isClipEnabled()) {
			// Example: with frameToken at 2, the new thread gets 3, and the thread holding 2 stops
			// at its next loop check.
			frameToken++;
			renderThread = new RenderThread(holder, frameToken);
			running = true;
			renderThread.start();
		}
	}

}
