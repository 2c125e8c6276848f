/*
 * Pairs a ShapeDrawable with an x and y position, both starting at 0. Width, height and resize go
 * straight to the drawable's shape, so the drawable must hold a shape before those are called.
 */
package com.zenlanor.elegant.widget;

import android.graphics.drawable.ShapeDrawable;

public class ShapeHolder
{
  private float x = 0.0F;
  private float y = 0.0F;
  private ShapeDrawable s;

  public ShapeHolder(ShapeDrawable drawable)
  {
    this.s = drawable;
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

  public void resize(float width, float height)
  {
    this.s.getShape().resize(width, height);
  }

  public void setX(float x)
  {
    this.x = x;
  }

  public void setY(float y)
  {
    this.y = y;
  }
  
 
}
