/*
 * Keeps a static map from stage IDs to paths and builds a new ParticleSystem from the stored path
 * on each lookup. Both registration methods ignore a null ID or path; only registerStage also adds
 * the path to ResourceRegistry.
 */
package com.zenlanor.cma.cengine.base.particle;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StageManager {

	private static Map<String, String> stageMap = new HashMap<String, String>();

	public static void registerStage(String stageID, String stagePath) {
		// Called first because the first getInstance call clears stageMap, and an entry added
		// before it would be lost.
		getInstance();

		if ((null == stageID) || (null == stagePath)) {
			return;
		}
		stageMap.put(stageID, stagePath);
		ResourceRegistry.register(stagePath);

	}

	public static  void putStage(String stageId, String stagePath) {
		getInstance();
		if ((null == stageId) || (null == stagePath)) {
			return;
		}
		stageMap.put(stageId, stagePath);

	}

	private static StageManager instance = null;

	public static synchronized StageManager getInstance() {
		if (null == instance) {
			instance = new StageManager();
			stageMap.clear();
		}
		return instance;
	}

	public ParticleSystem getStage(String id) {
		
		// A missing ID logs a warning and returns null; each hit creates a new ParticleSystem, and
		// nothing is cached.
		boolean kill = stageMap.get(id) == null;
		if (!kill) {
			String stagePath = stageMap.get(id);
			ParticleSystem s = new ParticleSystem(stagePath);
			return s;
		} else {
			Log.w("____", "getStageById(" + id + ")==null");
		}
		return null;
	}

}
