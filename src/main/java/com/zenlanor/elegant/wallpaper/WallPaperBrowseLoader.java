/*
 * Gson TypeToken subclass that keeps List<WallPaperUnit> at runtime so JSON arrays deserialize
 * into that type; the activity argument is unused.
 */
package com.zenlanor.elegant.wallpaper;

import com.zenlanor.elegant.model.WallPaperUnit;

import java.util.List;

class WallPaperBrowseLoader extends com.google.gson.reflect.TypeToken<List<WallPaperUnit>>
{
   WallPaperBrowseLoader(WallPaperBrowseActivity activity)
   {
   }
}
