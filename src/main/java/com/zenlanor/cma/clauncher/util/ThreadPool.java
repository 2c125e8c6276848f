/*
 * Runs queued Task objects on two low-priority background threads shared across the app.
 * getInstance creates the single pool lazily with double-checked locking, and each worker starts
 * in its constructor. execute appends to a static synchronized list and wakes waiting workers.
 * Each worker removes the oldest task under the list's lock but runs it outside the lock, so two
 * tasks can run at once. An exception from a task is logged, and the worker keeps looping.
 */
package com.zenlanor.cma.clauncher.util;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ThreadPool {
    // 创建单例时使用的锁
    public static Object lock = new Object();

    public Worker[] workers;

    private static List<Task> taskQueue = Collections.synchronizedList(new LinkedList<Task>());

    /**
     * volatile makes sure the unlocked null check in getInstance sees a fully built pool.
     */
    private static volatile ThreadPool instance = null;

    private ThreadPool() {
        this.workers = new Worker[2];

        for (int i = 0; i < workers.length; ++i) {
            workers[i] = new Worker();
        }
    }

    public static ThreadPool getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            if (instance == null) {
                instance = new ThreadPool();
            }
        }
        return instance;
    }

    public void execute(Task run) {
        // notifyAll must hold the list's monitor, which is also the lock the workers wait on.
        synchronized (taskQueue) {
            taskQueue.add(run);
            taskQueue.notifyAll();
        }
    }

    class Worker extends Thread {
        private boolean running = true;

        public Worker() {
            start();
        }

        @Override
        public void run() {
            setPriority(Thread.MIN_PRIORITY);
            while (running) {
                try {
                    Task task = null;
                    synchronized (taskQueue) {
                        if (!taskQueue.isEmpty()) {
                            task = taskQueue.remove(0);
                            if (task == null) {
                                continue;
                            }
                        } else {
                            try {
                                // After waking, task is still null, so the loop checks the queue
                                // again instead of running anything.
                                taskQueue.wait();
                            } catch (InterruptedException e) {
                                System.out.println(e);
                            }
                        }
                    }
                    if (task != null) {
                        // Runs outside the lock so the other worker can take the next task
                        // meanwhile.
                        task.run();
                    }
                } catch (Exception e) {
                    Log.e("ThreadPool", "Task Running Exception", e);
                }
            }
        }
    }
}
