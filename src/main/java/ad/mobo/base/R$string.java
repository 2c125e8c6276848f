package ad.mobo.base;

/**
 * Holds string resource IDs; the private constructor prevents any instances.
 */
public final class R$string {

    private R$string() {
    }

    public static final int app_name = 0x7f0d0031;

}
