package com.bumptech.glide.u674.u2ca;

/** A transition that does nothing; its factory always hands out the shared instance. */
public class u2bb_2<R> implements u2bc_2<R> {
  /**
   * The one shared instance that the factory's method hands out for every request.
   */
  static final u2bb_2<?> ʻ = new u2bb_2<>();

  private static final u2bd_2<?> ʼ = new u2bb_3<>();

  public static <R> u2bd_2<R> ʻ() {
    // The unchecked cast works because the shared factory keeps no state tied to R.
    return (u2bd_2<R>) ʼ;
  }

  public static class u2bb_3<R> implements u2bd_2<R> {
    /** Always returns the shared instance. */
    public u2bc_2<R> ʻ(com.bumptech.glide.load.u2bb_2 dataSource, boolean isFirstResource) {
      return (u2bc_2<R>) u2bb_2.ʻ;
    }
  }
}
