package com.zenlanor.elegant.widget;

import android.graphics.drawable.ShapeDrawable;

/**
 * Mutable x/y position kept next to a ShapeDrawable. Width, height and resize go to the drawable's
 * shape.
 */
public class ShapeHolder
{
  private float x = 0.0F;
  private float y = 0.0F;
  private ShapeDrawable s;

  public ShapeHolder(ShapeDrawable paramShapeDrawable)
  {
    this.s = paramShapeDrawable;
  }

  public ShapeDrawable getDrawable()
  {
    return this.s;
  }

  public float getHeight()
  {
    return this.s.getShape().getHeight();
  }

  public float getWidth()
  {
    return this.s.getShape().getWidth();
  }

  public float getX()
  {
    return this.x;
  }

  public float getY()
  {
    return this.y;
  }

  /**
   * Resizes the shape itself, so every holder sharing that drawable sees the new size.
   */
  public void resize(float paramFloat1, float paramFloat2)
  {
    this.s.getShape().resize(paramFloat1, paramFloat2);
  }

  public void setX(float paramFloat)
  {
    this.x = paramFloat;
  }

  public void setY(float paramFloat)
  {
    this.y = paramFloat;
  }
  
 
}
