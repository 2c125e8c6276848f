/*
 * Two levels passed as the last argument of EventLogger.log, whose body ignores them.
 */
package com.zenlanor.elegant.analytics;

public enum Priority {
	Critical, Normal
}
