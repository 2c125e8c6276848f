/*
 * One strategy entry: key is matched by keyword filtering, and value is the id the result stage
 * looks up.
 */
package ad.mobo.base.model;

public class KeyValuePair {
    public String key;
    public String value;


    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
