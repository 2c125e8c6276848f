/*
 * Plain holder pairing a package name and a label with a target class.
 */
package com.zenlanor.cma;

class ComponentEntry {
	String packageName;
	Class targetClass;
	String label;
}
