/*
 * A ComponentItem that also stores a package name string.
 */
package com.zenlanor.cma.clauncher;

class NamedComponentItem extends ComponentItem {
    
    String packageName;
}
