package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the desktop behind an opening folder has shrunk away, the folder's backdrop shows: the
 * captured wallpaper when there is one, with the darker scrim, else the lighter scrim.
 */
class AnimatorCloseListener extends AnimatorListenerAdapter {
    final Folder folder;

    AnimatorCloseListener(Folder folder) {
        this.folder = folder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (folder.folderBackground != null) {
            if (folder.backgroundView != null) {
                folder.backgroundView.setBackgroundDrawable(folder.folderBackground);
            }
            folder.dragScrim.setBackgroundColor(folder.scrimColor);
        } else {
            folder.dragScrim.setBackgroundColor(folder.scrimColorLight);
        }
    }
}
