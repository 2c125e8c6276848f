package com.zenlanor.cma.clauncher.u2bfu2bd;

/**
 * Unit of work for ThreadPool; run() is called on one of the pool's worker threads.
 */
public abstract class Task implements Runnable {
}
