/*
 * Supplies a page count through its single getCount method.
 */
package com.zenlanor.elegant.widget;

public abstract interface PageCountProvider
{
  public abstract int getCount();
}
