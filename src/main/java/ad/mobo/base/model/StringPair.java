/*
 * Pair of strings compared by content, with null allowed in either field.
 */
package ad.mobo.base.model;

import android.text.TextUtils;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StringPair)) {
            return false;
        } else {
            StringPair temp = (StringPair) o;
            return TextUtils.equals(this.first, temp.first) && TextUtils.equals(this.second, temp.second);
        }
    }

    @Override
    public int hashCode() {
        // For first "a" and second null this gives "a".hashCode(). With a non-null second it gives
        // second.hashCode() * 31, whatever first is, which still agrees with equals.
        int result = 0;
        if (this.first != null) {
            result = this.first.hashCode();
        }
        if (this.second != null) {
            result = this.second.hashCode() * 31;
        }
        return result;
    }
}
