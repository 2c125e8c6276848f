/*
 * Empty generic interface, parameterized by a result type R, that declares no methods.
 */
package com.bumptech.glide.request.transition;

public interface Transition<R> {}
