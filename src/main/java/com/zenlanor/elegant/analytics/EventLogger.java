/*
 * Static logging facade: flush, pause, resume and log all have empty bodies, so every call returns
 * at once and changes no state.
 */
package com.zenlanor.elegant.analytics;

import java.util.concurrent.ConcurrentLinkedQueue;

public class EventLogger {

	public EventLogger() {
	}

	static {
		new ConcurrentLinkedQueue<>();
	}

	public static void flush() {
	}

	public static void pause() {
	}

	public static void resume() {
	}

	/**
	 * Event logging entry point; events are currently discarded.
	 */
	public static void log(String category, String action, String label, int value, Priority priority) {
	}

}
