package com.bumptech.glide.request.transition;

/**
 * Factory that builds {@link Transition} instances.
 *
 * @param <R> The type of resource to build them for.
 */
public interface TransitionFactory<R> {}
