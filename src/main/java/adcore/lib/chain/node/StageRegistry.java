package adcore.lib.chain.node;

import adcore.lib.chain.processor.ChainProcessor;

import android.util.Log;

import java.util.HashMap;

/**
 * The processor classes of the chain stages, by level and by name.
 */
public class StageRegistry {
    private static final StageRegistry instance = new StageRegistry();

    private final HashMap<Integer, Class<? extends ChainProcessor>> byLevel = new HashMap<>();
    private final HashMap<String, Class<? extends ChainProcessor>> byName = new HashMap<>();

    private StageRegistry() {
    }

    public static StageRegistry getInstance() {
        return instance;
    }

    public synchronized void register(String name, int level, Class<? extends ChainProcessor> processor) {
        if (processor == null) {
            return;
        }
        byLevel.put(level, processor);
        if (name != null) {
            byName.put(name, processor);
        }
    }

    /**
     * A new processor for the stage: the class registered for the level, else the one registered
     * under the name; null when there is none or it cannot be made.
     */
    synchronized ChainProcessor create(int level, String name) {
        Class<? extends ChainProcessor> clz = byLevel.get(level);
        if (clz == null && name != null) {
            clz = byName.get(name);
        }
        if (clz == null) {
            return null;
        }
        try {
            return clz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            Log.e("StageRegistry", "can not create stage " + clz.getName(), e);
            return null;
        }
    }
}
