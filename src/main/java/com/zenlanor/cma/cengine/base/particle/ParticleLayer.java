/*
 * Drives one ParticleSystem drawn into a host View. loadParticleSystem fetches the system by name
 * from StageManager, loads it with the view's context, passes it the last known content size and
 * makes the view visible. onLayout records the view size and padding and forwards the content area
 * through onResize. onDraw draws the system and then calls scheduleFrame, which posts
 * invalidateTask after a computed delay, so each draw leads to the next one. setView must come
 * before loadParticleSystem, and release hides and forgets both the system and the view.
 */
package com.zenlanor.cma.cengine.base.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

public class ParticleLayer {
	private boolean debugOverlay = false;

	/**
	 * Milliseconds between frames. setFps replaces it with 1000 / fps / 2, so fps 30 gives 33 / 2
	 * = 16.
	 */
	private int frameDelay = 17;
	private View view = null;
	/**
	 * Posted by scheduleFrame. It checks for null because release can clear view while a post is
	 * still pending.
	 */
	private final Runnable invalidateTask = new Runnable() {
		@Override
		public void run() {
			if (view != null) {
				view.invalidate();
			}
		}
	};

	/**
	 * When true, scheduleFrame posts a delayed invalidate; when false it invalidates at once.
	 */
	private boolean animating = true;

	/**
	 * Set by scheduleFrame and cleared at the start of onDraw; onTouchEvent reads it so a static
	 * scene is not invalidated twice.
	 */
	private boolean frameScheduled = false;

	/**
	 * While set, scheduleFrame adds a second frameDelay to the wait and posts nothing.
	 */
	private boolean paused = false;

	/**
	 * Last pointer position, reset to 0 on UP or CANCEL.
	 */
	private int touchX = 0;

	private int touchY = 0;

	private int touchFlag = 0;
	
    /**
     * When non-null and debugPaint is set, onDraw draws a crosshair through this point.
     */
    public Point touchPoint = null;

    
    private boolean redrawOnChange = true;

	private boolean clipEnabled = true;

	/**
	 * When true, loadParticleSystem raises the view above its siblings.
	 */
	private boolean bringToFrontOnLoad = true;

	// Particle system
	private ParticleSystem particleSystem = null;
	
	// Debugging stuff
	public Paint debugPaint = null;

	// layout stuff
	private int contentWidth = 0;
	/**
	 * Full view width from onLayout, used for the debug crosshair; the content width also excludes
	 * padding.
	 */
	public int viewWidth = 0;
	private int contentHeight = 0;
	public int viewHeight = 0;
	/**
	 * Passed to onResize as the content's offset inside the view.
	 */
	private int paddingLeft = 0;
	private int paddingTop = 0;

	/**
	 * Forces the next onLayout to recompute even when the layout reports no change.
	 */
	private boolean layoutDirty = false;
	
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * @hide
	 */
	public void setRedrawOnChange(boolean value) {
		this.redrawOnChange = value;
	}

	/**
	 * @hide
	 */
	public int getTouchX() {
		return this.touchX;
	}

	/**
	 * @hide
	 */
	public int getTouchY() {
		return this.touchY;
	}

	/**
	 * @hide
	 */
	public void hide() {
		if (this.view != null) {
			if (view instanceof CySceneSurfaceView) {
				((CySceneSurfaceView) view).setVisibility(view.INVISIBLE);
			} else {

				this.view.setVisibility(View.INVISIBLE);
			}

			this.view.bringToFront();
		}
	}

    /**
     * @hide
     */
    public void markLayoutDirty() {
        layoutDirty = true;
    }

	/**
	 * @hide
	 */
	public void release() {
		// Does nothing when no system is loaded; otherwise it releases the system, hides the view
		// and drops it, so a later load needs setView first.
		if (particleSystem != null) {

			String tagString = particleSystem.name;

ParticleUtils.noOp();

			particleSystem.release();

			// Cleared so that loadParticleSystem, which refuses while a system is held, can load
			// again.
			particleSystem = null;

			if (view instanceof CySceneSurfaceView) {
				((CySceneSurfaceView) view).setVisibility(view.INVISIBLE);
			} else {

				this.view.setVisibility(View.INVISIBLE);
			}
			view = null;

		}
	}

	/**
	 * @hide
	 * @param fps
	 */
	public void setFps(int fps) {
		// Values of 0 or less keep the current delay. With fps 60, 1000 / 60 = 16 and 16 / 2 = 8
		// ms.
		if (fps > 0) {
			this.frameDelay = 1000 / fps / 2;
		}
	}

	/**
	 * @hide
	 */
	public int getTouchFlag() {
		return touchFlag;
	}

	/**
	 * @hide
	 */
	public ParticleSystem getParticleSystem() {
		return particleSystem;
	}

	/**
	 * @hide
	 */
	public void setBringToFrontOnLoad(boolean value) {
		this.bringToFrontOnLoad = value;
	}

	/**
	 * @hide
	 */
	public void setView(View view) {
		this.view = view;
	}
	
	/**
	 * @hide
	 * @param visibility
	 */
	public void onVisibilityChanged(int visibility) {
		if (view != null) {
			// Only VISIBLE starts a redraw, which restarts the draw and schedule loop; GONE and
			// INVISIBLE are ignored.
			if (visibility != View.INVISIBLE) {
				if (visibility == View.VISIBLE) {
					view.invalidate();
				}
			}
		}
	}
	
	/**
	 * @hide
	 * @param lastFrame
	 * @return the delay before the next frame
	 */
	public long scheduleFrame(long lastFrame) {
		if (animating) {
			long currentFrame = System.currentTimeMillis();

			// The frame delay minus the time already spent since lastFrame. With frameDelay 16 and
			// lastFrame 1000, a time of 1005 gives 11, and a time of 1020 gives -4, which is
			// clamped to 0.
			long delay = frameDelay + lastFrame - currentFrame;

			if (paused) {
				delay += frameDelay;
			}
			if (delay < 0) {
				delay = 0;
			}

			if (this.view != null) {
				if (!paused) {
					// Removing the task first keeps at most one invalidate pending.
					this.view.removeCallbacks(this.invalidateTask);
					this.view.postDelayed(this.invalidateTask, delay);
				}

				// Set even when paused, although nothing was posted in that case.
				this.frameScheduled = true;
			}

			return delay;
		} else {
			if (this.view != null && !paused) {
				this.view.invalidate();
			}

			return 0;
		}
	}

	/**
	 * @hide
	 */
	public void setParticleSystem(ParticleSystem particleSystem) {
		// Replaces any current system without releasing it; it is resized only if a layout has
		// already given a non-zero content size.
		this.particleSystem = particleSystem;

		if (this.particleSystem != null && this.contentWidth != 0 && this.contentHeight != 0) {
			this.particleSystem.onResize(this.contentWidth,
					this.contentHeight, this.paddingLeft, this.paddingTop);
		}
	}

	/**
	 * Loads the particle system registered under the given name.
	 * 
	 * @param root
	 *            The name of the particle system
	 * @return True if the particle system was set up correctly.
	 */
	public boolean loadParticleSystem(String root) {
		// Refuses when a system is already loaded or no view has been set.
		if (particleSystem != null || view == null) {
			ParticleUtils.noOp();
			return false;
		}
		
		// getStage may return null for an unknown name, which leads to the false branch.
		particleSystem = StageManager.getInstance().getStage(root);

		if (particleSystem != null) {
			particleSystem.sourceName = root;
			Context context = view.getContext();
			// sharedPaint is static, so anti-aliasing is switched on for every system that uses
			// it.
			ParticleSystem.sharedPaint.setAntiAlias(true);
			ParticleSystemLoader.load(context, particleSystem);
			
			//处理布局
			if (this.contentWidth != 0 && this.contentHeight != 0) {
				// If no layout has happened yet, the next onLayout delivers the size instead.
				this.particleSystem.onResize(this.contentWidth,
						this.contentHeight, this.paddingLeft, this.paddingTop);
			}

			if (bringToFrontOnLoad){
				view.bringToFront();
			}
			
			// The surface view subclass also gets onResume after being made visible.
			if (view instanceof CySceneSurfaceView) {
				CySceneSurfaceView mGLView = (CySceneSurfaceView) view;
				mGLView.setVisibility(View.VISIBLE);
				mGLView.onResume();
			} else {
				view.setVisibility(View.VISIBLE);
			}

			return true;
		} else {

ParticleUtils.noOp();

			return false;
		}
	}

	/**
	 * @hide
	 * @param changed
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Recomputes only on a real change or after markLayoutDirty. With left 10, right 110 and
		// padding 5, viewWidth is 100, paddingLeft 5 and contentWidth 90.
		if (view != null && (changed || layoutDirty)) {
			// Cleared before recomputing, so a later unchanged layout is skipped.
			layoutDirty = false;
			
			this.viewWidth = right - left;
			this.viewHeight = bottom - top;

			this.paddingLeft = this.view.getPaddingLeft();
			this.paddingTop = this.view.getPaddingTop();

			this.contentWidth = this.viewWidth - this.paddingLeft
					- this.view.getPaddingRight();
			this.contentHeight = this.viewHeight - this.paddingTop
					- this.view.getPaddingBottom();

			// Without a system the sizes are still stored, for setParticleSystem and
			// loadParticleSystem to use later.
			if (this.particleSystem != null) {
			    this.particleSystem.onResize(this.contentWidth,
                        this.contentHeight, this.paddingLeft, this.paddingTop);
			}
		}
	}

	/**
	 * @hide
	 * @param event
	 */
	public void onTouchEvent(MotionEvent event) {
		// getAction keeps pointer-index bits, so only a plain UP or CANCEL ends the touch; every
		// other action, MOVE and DOWN included, counts as touching.
		int action = event.getAction();

		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			this.touchX = 0;
			this.touchY = 0;

			if (particleSystem != null) 
			{
			    this.particleSystem.touching = false;
			}

		} else {
			if (particleSystem != null) 
			{
				this.particleSystem.touching = true;
						
			    // a static scene is only redrawn on demand
			    if (this.particleSystem.staticScene) {
			        // Skipped when a frame is already pending, so a burst of MOVE events does not
			        // queue extra redraws.
			        if (this.frameScheduled == false && this.view != null) {
			            this.view.invalidate();
			        }
			    }
			}
			

			// Coordinates are truncated to whole pixels.
			this.touchX = (int) event.getX();
			this.touchY = (int) event.getY();
		}
	}

	/**
	 * Draws the particle system and schedules the next frame.
	 * 
	 * @param canvas
	 *            the canvas to draw on
	 */
	protected void onDraw(Canvas canvas) {
        long drawTime = System.currentTimeMillis();
        // Cleared before drawing so that scheduleFrame and onTouchEvent see no pending frame.
        this.frameScheduled = false;

        if (this.particleSystem == null) {
            // Scheduling continues with no system, so the loop is already running once one is set.
            this.scheduleFrame(drawTime);
            return;
        }

		if (particleSystem.fpsChanged) {
			// The flag is consumed once, and setFps turns the new rate into frameDelay.
			particleSystem.fpsChanged = false;
			this.setFps(particleSystem.fps);
		}

		this.particleSystem.draw(canvas, drawTime, this);

        // A static scene with no particles stops the loop; only a touch or a visibility change
        // invalidates it again.
        if (!particleSystem.staticScene || particleSystem.particles.size() > 0) 
		{
			this.scheduleFrame(drawTime);
		}
		 
        
		// The overlay draws whenever debugPaint is non-null, either created here in opaque blue or
		// assigned through the public field.
		if (debugOverlay && this.debugPaint == null) {
			this.debugPaint = new Paint();
			debugPaint.setARGB(0xFF, 0x00, 0x00, 0xFF);
		}

		if (debugPaint != null) {
			int particleRectLeft = (int)particleSystem.left;
			int particleRectTop = (int)particleSystem.top;
			
			// Four lines outline the system's rectangle, inset by one so they stay inside it: left
			// 10 and width 100 put the right edge at x 109.
			canvas.drawLine(particleRectLeft, particleRectTop,
					        particleRectLeft + (particleSystem.width - 1), particleRectTop, debugPaint);
			
			
			canvas.drawLine(particleRectLeft +(particleSystem.width - 1),particleRectTop,
					particleRectLeft +(particleSystem.width - 1) ,particleRectTop + (particleSystem.height - 1), debugPaint);
			
			canvas.drawLine(particleRectLeft +(particleSystem.width - 1), particleRectTop +(particleSystem.height - 1),
					particleRectLeft  ,particleRectTop +(particleSystem.height - 1) , debugPaint);

			
			
			canvas.drawLine(particleRectLeft, (particleRectTop + particleSystem.height - 1),particleRectLeft,particleRectTop  ,

					debugPaint);
			
			
            if (touchPoint != null) 
            {
                //marker lines for where the touch down happened
                //vertical line
                canvas.drawLine(touchPoint.x, 0f, touchPoint.x, this.viewHeight, debugPaint);
                //horizontal line
                canvas.drawLine(0f, touchPoint.y, this.viewWidth, touchPoint.y, debugPaint);
            }
			
		}
	}

	/**
	 * @hide
	 */
	public void setClipEnabled(boolean value) {
		this.clipEnabled = value;
	}

	/**
	 * @hide
	 */
	public boolean isClipEnabled() {
		return this.clipEnabled;
	}
}
