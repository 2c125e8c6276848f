/*
 * Eager process-wide singleton with no state and a private constructor.
 */
package ad.mobo.base.cache;

public class AdConfig {
    private static final AdConfig instance = new AdConfig();
    private AdConfig(){

    }

    public static AdConfig getInstance(){
        return instance;
    }
}
