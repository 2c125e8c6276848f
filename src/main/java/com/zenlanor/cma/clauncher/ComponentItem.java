/*
 * An ItemInfo that also carries the ComponentName it refers to.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;

class ComponentItem extends ItemInfo {
    /**组件名称**/
    ComponentName component;
}
