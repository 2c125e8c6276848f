package com.bumptech.glide.u674.u2ca;

/**
 * Factory that builds {@link u2bc_2} instances.
 *
 * @param <R> The type of resource to build them for.
 */
public interface u2bd_2<R> {}
