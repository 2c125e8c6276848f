/*
 * Abstract Runnable base type that ThreadPool queues and runs on its workers.
 */
package com.zenlanor.cma.clauncher.util;

public abstract class Task implements Runnable {
}
