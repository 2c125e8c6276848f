package com.zenlanor.cma.cengine.base.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.zenlanor.cma.cengine.base.particle.keyframe.InterpolatedFrame;
import com.zenlanor.cma.cengine.base.particle.keyframe.KeyframeInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a bitmap through a set of keyframe particles, scaled and offset by the owning scene.
 */
public class ParticleGroup {
	/**
	 * Length of one pass in milliseconds. Zero makes elapsed infinite or NaN, which counts as
	 * finished.
	 */
	public long duration = 1000;
	/**
	 * Start time in milliseconds, or -1 when not started.
	 */
	public long startTime = -1;


	/**
	 * The particles within this group.
	 */
	public List<KeyframeInterpolator> particles = new ArrayList<KeyframeInterpolator>();
	
	/**
	 * Source rectangle of the bitmap to draw.
	 */
	public Rect bounds = new Rect();
	
	/**
	 * Starts with three empty interpolators.
	 */
	public ParticleGroup(ParticleSystem scene) {
		this.scene = scene;
		for (int i = 0; i < 3; i++) {
			particles.add(new KeyframeInterpolator());
		}
	}

	public void setScene(ParticleSystem scene) {
		this.scene = scene;
	}
	/**
	 * The scene that scales and offsets this group and collects it when finished.
	 */
	private ParticleSystem scene = null;
	protected InterpolatedFrame frame = new InterpolatedFrame();

	protected float rotation = 0;
	/**
	 * A pivot to rotate about.
	 */
	protected int pivotX = 0, pivotY = 0;
	protected int alpha = 255;
	
	protected void drawFrame(Canvas canvas, Bitmap content) {
		if (bounds == null) {
			return;
		}
		
		long now = System.currentTimeMillis();
		if (startTime == -1)
			startTime = now;
		// Example: started 250 ms ago with duration 1000 gives 0.25.
		float elapsed = (now - startTime) * 1.0f / duration;
		
		// Negated so NaN also ends the pass: state is reset, the group is reported to the scene,
		// and the next call starts over.
		if (!(elapsed <= 1.0f)) {
			startTime = -1;
			if (scene != null) {
				scene.finishedGroups.add(this);
			}
			rotation = 0;
			pivotX = pivotY = 0;
			alpha = 255;
			return;
		}
		// Only the first interpolator whose range contains elapsed is drawn.
		for (int i = 0; i < particles.size(); i++) {
			KeyframeInterpolator a = particles.get(i);
			if (a.contains(elapsed)) {
				a.applyTo(elapsed, frame);
				
				if (scene != null) {
					// Example: scale 2, offsetX 10, bounds.left 5 gives clipBounds.left 20.
					float s = scene.scale;
					frame.clipBounds.left = (int)(frame.bounds.left * s) + scene.offsetX;
					frame.clipBounds.top = (int)(frame.bounds.top * s) + scene.offsetY;
					frame.clipBounds.right = (int)(frame.bounds.right * s) + scene.offsetX;
					frame.clipBounds.bottom = (int)(frame.bounds.bottom * s) + scene.offsetY;
					frame.pivotX = (int)(frame.x * s) + scene.offsetX;
					frame.pivotY = (int)(frame.y * s) + scene.offsetY;
				}
				rotation = frame.scale;
				pivotX = frame.pivotX;
				pivotY = frame.pivotY;
				alpha = frame.alpha;
				
				// Save and restore keep the rotation off later draws; the shared paint keeps this
				// alpha.
				int state = canvas.save();
				
				canvas.rotate(rotation, pivotX, pivotY);
				ParticleSystem.paint.setAlpha(alpha);

				canvas.drawBitmap(content, bounds,
						frame.clipBounds, ParticleSystem.paint);
				canvas.restoreToCount(state);
				// found the keyframe of the animation
				break;
			}
		}
	}
}
