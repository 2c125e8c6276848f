/*
 * Gson model of the switch-config response: a status code, a message and a list of tagged items.
 * Lookups scan the list in order and use the first item whose tag matches.
 */
package com.zenlanor.cma;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SwitchConfig {
    @SerializedName("data")
    List<SwitchItem> data;
    @SerializedName("msg")
    String msg;
    @SerializedName("status")
    int status;

    public boolean hasSwitch(String tag){
        // Only checks that the tag is listed, whatever its enabled value. A null or empty tag
        // gives false.
        if (data==null||data.isEmpty()||TextUtils.isEmpty(tag))return false;
        for (SwitchItem switchItem : data)
            if (TextUtils.equals(switchItem.tag,tag))
                return true;
        return false;
    }
    /**
     * 若 enabled 未设置, 返回 false
     */
    public boolean isSwitchOn(String tag) {
        if (data != null && tag != null) {
            for (SwitchItem switchItem : data) {
                if (tag.equals(switchItem.tag)) {
                    return (switchItem.enabled);
                }
            }
        }
        return false;
    }

    /**
     * A response is usable only with status 0 and at least one item.
     */
    public boolean isValid() {
        return status == 0 && data != null && !data.isEmpty();
    }

    /**
     * 默认State
     */
    public boolean isSwitchOn(String tag, boolean defaultEnabled) {
        if (data != null && tag != null) {
            for (SwitchItem switchItem : data) {
                if (tag.equals(switchItem.tag)) {
                    return (switchItem.enabled);
                }
            }
        }
        // The default is returned only when the tag is absent or when data or tag is null; a
        // listed item's value is returned instead.
        return defaultEnabled;
    }
    static class SwitchItem {
        @SerializedName("tag")
        String tag;
        /**
         * The JSON field "status" of each item is read into this boolean.
         */
        @SerializedName("status")
        boolean enabled;
    }
}
