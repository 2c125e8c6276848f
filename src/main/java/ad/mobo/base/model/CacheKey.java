/*
 * Key made of data, type and tag; AdPool returns lists of these to native placements.
 */
package ad.mobo.base.model;

public class CacheKey {
    public CacheKey(Object data, String type, String tag) {
        this.data = data;
        this.type = type;
        this.tag = tag;
    }


    public Object data;
    public String type;
    public String tag;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (CacheKey.class != obj.getClass()) return false;
        // Two keys are equal exactly when their type, tag and data match.
        CacheKey other = (CacheKey) obj;
        return type.equals(other.type) && tag.equals(other.tag) && data.equals(other.data);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields equals compares, so equal keys hash alike; a null field
        // makes this throw NullPointerException.
        return (type.hashCode() * 31 + tag.hashCode()) * 31 + data.hashCode();
    }
}
