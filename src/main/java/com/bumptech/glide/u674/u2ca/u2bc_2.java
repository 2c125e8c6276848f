package com.bumptech.glide.u674.u2ca;

/**
 * Marker interface with no methods, so implementations owe no behaviour.
 */
public interface u2bc_2<R> {}
