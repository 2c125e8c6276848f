/*
 * Adds no members to ViewPager.OnPageChangeListener; it only names a subtype.
 */
package com.zenlanor.elegant.widget;

import androidx.viewpager.widget.ViewPager;

public abstract interface ExtendedPageChangeListener extends ViewPager.OnPageChangeListener
{
}
