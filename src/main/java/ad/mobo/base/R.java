package ad.mobo.base;

public final class R {
    private R() {}

    /**
     * Holds string resource IDs; the private constructor prevents any instances.
     */
    public static final class string {

        private string() {
        }

        public static final int app_name = 0x7f0d0031;

    }
}
