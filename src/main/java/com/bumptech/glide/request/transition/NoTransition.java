package com.bumptech.glide.request.transition;

/** A transition that does nothing; its factory always hands out the shared instance. */
public class NoTransition<R> implements Transition<R> {
  /**
   * The one shared instance that the factory's method hands out for every request.
   */
  static final NoTransition<?> NO_ANIMATION = new NoTransition<>();

  private static final TransitionFactory<?> NO_ANIMATION_FACTORY = new NoAnimationFactory<>();

  public static <R> TransitionFactory<R> getFactory() {
    // The unchecked cast works because the shared factory keeps no state tied to R.
    return (TransitionFactory<R>) NO_ANIMATION_FACTORY;
  }

  public static class NoAnimationFactory<R> implements TransitionFactory<R> {
    /** Always returns the shared instance. */
    public Transition<R> build(com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
      return (Transition<R>) NoTransition.NO_ANIMATION;
    }
  }
}
