package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimatorWrapper;

/**
 * A panel that hears when the launcher's transition to or away from it ends.
 */
public interface AppsLifecycle {
    void onTransition(Launcher launcher, AnimatorWrapper animation, boolean toWorkspace);
}
