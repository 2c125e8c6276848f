/*
 * Empty type with no fields or methods.
 */
package com.zenlanor.cma.beauty.center;

public class BeautyCenterItem {
}
