package com.zenlanor.cma.browser;

/**
 * Declares no fields, constructors or methods.
 */
class EmptyHolder {
}
