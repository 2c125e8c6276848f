/*
 * Orders wallpapers by name with String.compareTo, so sorting is case-sensitive and a null name
 * throws NullPointerException; the constructor argument is ignored.
 */
package com.zenlanor.elegant.wallpaper;

import com.zenlanor.elegant.model.WallPaperUnit;

import java.util.Comparator;

class WallPaperUnitComparator implements Comparator<WallPaperUnit>
{
   WallPaperUnitComparator(IosWallPaperMainActivity activity)
   {
   }

   @Override
   public int compare(WallPaperUnit lhs, WallPaperUnit rhs)
   {
      return lhs.name.compareTo(rhs.name);
   }
}
