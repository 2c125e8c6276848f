/*
 * Launcher item for a one-cell flashlight switch: the constructor sets both spans to 1, and the
 * getters return 1 and the flashlight item layout whatever the fields hold.
 */
package com.zenlanor.cma.flashlight;

import com.zenlanor.cma.clauncher.AbstractItemInfo;
import com.zenlanor.cma.clauncher.R;

/**
 * Represents a flash light switcher.
 */

public class FlashLightWidgetInfo extends AbstractItemInfo{

	public FlashLightWidgetInfo() {
		super();
		spanX = 1;
		spanY = 1;
	}
	
	@Override
    public int getContainerId() {
        return R.layout.itemtype_flashlight;
    }
	
	@Override
    public int getSpanX() {
        return 1;
    }

	@Override
    public int getSpanY() {
    	return 1;
    }
    
}
