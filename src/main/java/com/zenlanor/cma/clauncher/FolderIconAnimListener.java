/*
 * Marks the folder icon as dragging for the span of an animation: mIsDragging is set true when the
 * animator starts and false when it ends.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.AnimatorWrapper;
import com.zenlanor.cma.EmptyAnimatorWrapperListener;

class FolderIconAnimListener extends EmptyAnimatorWrapperListener {
	final FolderIcon folderIcon;

	FolderIconAnimListener(FolderIcon folderIcon) {
		this.folderIcon = folderIcon;
	}

	@Override
	public void onStart(AnimatorWrapper animator) {
		folderIcon.mIsDragging = true;
	}

	@Override
	public void onEnd(AnimatorWrapper animator) {
		folderIcon.mIsDragging = false;
	}

}
