package adcore.lib.chain.node;

import adcore.lib.chain.processor.ChainProcessor;
import adcore.lib.sdk.listener.AdLoadListener;

import android.util.Log;

/**
 * Runs the stages of a chain one after another. getStage names the level of the current stage
 * (-1 when the chain is done); dispatch hands a processor its input and moves on to the next
 * stage. A stage that answers "skip_current_level" ends the remaining stages of its level; one
 * that answers "next" goes on with the following stage.
 */
public abstract class ChainNode {

    /**
     * Takes the input of a skipped stage and does nothing with it.
     */
    private static final ChainProcessor SKIPPED = new ChainProcessor() {
        @Override
        public void run(AdLoadListener listener) {
        }

        @Override
        public void setInput(Object input) {
        }

        @Override
        public String getType() {
            return "";
        }

        @Override
        public int getLevel() {
            return -1;
        }
    };

    protected abstract void dispatch(ChainProcessor processor);

    protected abstract int getStage();

    protected abstract String getStageName();

    public void start() {
        runStage();
    }

    private void runStage() {
        int stage = getStage();
        if (stage == -1) {
            return;
        }
        ChainProcessor processor = StageRegistry.getInstance().create(stage, getStageName());
        if (processor == null) {
            Log.e("ChainNode", "no processor for stage " + stage);
            dispatch(SKIPPED);
            runStage();
            return;
        }
        dispatch(processor);
        processor.run(new StageListener(stage));
    }

    private void skipLevel(int level) {
        while (getStage() != -1 && getStage() == level) {
            dispatch(SKIPPED);
        }
    }

    /**
     * Takes the first answer of one stage; later events of that stage are not the chain's.
     */
    private class StageListener implements AdLoadListener {
        private final int level;
        private boolean answered;

        StageListener(int level) {
            this.level = level;
        }

        @Override
        public void onEvent(String code, Object data) {
            if (answered) {
                return;
            }
            if ("skip_current_level".equals(code)) {
                answered = true;
                skipLevel(data instanceof Integer ? (Integer) data : level);
                runStage();
            } else if ("next".equals(code)) {
                answered = true;
                runStage();
            }
        }
    }
}
