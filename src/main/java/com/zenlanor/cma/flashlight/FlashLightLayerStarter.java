/*
 * Runnable that starts FlashLightService with a layer-specific action through the layer's context,
 * then clears the layer's needsRedraw flag.
 */
package com.zenlanor.cma.flashlight;

import android.content.Intent;

class FlashLightLayerStarter implements Runnable{
	final FlashLightLayer layer;

	FlashLightLayerStarter(final FlashLightLayer l){
		layer = l;
	}

	@Override
	public void run(){
		Intent service = new Intent();
    	service.setClass(layer.getContext(), FlashLightService.class);
    	service.setAction("com.zenlanor.cma.flashlight.action.layer2serice"); 
    	layer.getContext().startService(service);
    	layer.needsRedraw = false;
	}
}
