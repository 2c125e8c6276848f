/*
 * Holds an ordered list of key/value entries plus a name and priority. It is built only through
 * GroupBuilder, since the constructor is private. Chain stages read it by index through size and
 * getItem.
 */
package ad.mobo.base.model;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import java.util.ArrayList;
import java.util.List;

public class AdGroup {
    /**
     * 名称，目前统一为广告位 ID
     */
    public String name;
    /**
     * 当前组包含的广告策略
     */
    protected List<KeyValuePair> items = new ArrayList<>();

    /**
     * 默认为 1
     */
    public int priority = 1;

    private AdGroup() {
    }

    public int size() {
        return items.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size() - 1.
     */
    public KeyValuePair getItem(int index) {
        return items.get(index);
    }

    /**
     * 以关键字过滤，每个关键字保留第一个 key 包含它的条目，结果按 keywords 的顺序排列
     */
    public void filterByKeywords(List<String> keywords) {
        // For keys [banner_a, native_b] and keywords [native, banner, video], the result is
        // [native_b, banner_a], and video matches nothing. Entries with empty keys never match,
        // and an entry whose key holds two keywords is kept twice.
        ArrayList<KeyValuePair> temp = new ArrayList<>();
        for (String keyword : keywords) {
            for (KeyValuePair item : items) {
                if (!TextUtils.isEmpty(item.key) && item.key.contains(keyword)) {
                    temp.add(item);
                    break;
                }
            }

        }
        // build shares the list rather than copying it, so the filtered entries go to a new list
        // and the one that was passed to setItems keeps its entries.
        items = temp;
    }

    public static class GroupBuilder {

        protected String placement;

        protected List<KeyValuePair> items = new ArrayList<>();

        protected int priority = 1;

        public GroupBuilder() {

        }

        public GroupBuilder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        public GroupBuilder setItems(List<KeyValuePair> items) {
            // A null or empty list is refused, so a group has at least one entry when built after
            // setItems; without setItems, build uses the empty default list.
            if (items == null || items.isEmpty()) {
                throw new AndroidRuntimeException("please check param");
            }
            this.items = items;
            return this;
        }

        public GroupBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public AdGroup build() {
            AdGroup group = new AdGroup();
            group.priority = priority;
            group.name = placement;
            group.items = items;
            return group;
        }

    }
}
