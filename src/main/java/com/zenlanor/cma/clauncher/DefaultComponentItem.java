/*
 * A ComponentItem subclass that adds no fields or behavior of its own.
 */
package com.zenlanor.cma.clauncher;

class DefaultComponentItem extends ComponentItem {

}
