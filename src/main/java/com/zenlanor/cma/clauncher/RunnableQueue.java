/*
 * Runs posted tasks one at a time, in order, on the thread whose looper was current when the queue
 * was built. Adding to an empty list sends a message to the handler. Each handled message removes
 * and runs the head task, then sends another message if tasks remain, so each task finishes before
 * the next begins.
 */
package com.zenlanor.cma.clauncher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.util.LinkedList;

/**
 * 消息队列
 */
public class RunnableQueue {

	private QueueHandler idleHandler;
	private LinkedList<Runnable> runnables;
	private MessageQueue messageQueue;

	public RunnableQueue() {
		runnables = new LinkedList<Runnable>();
		messageQueue = Looper.myQueue();
		idleHandler = new QueueHandler();
	}

	public void post(Runnable task) {
		synchronized (runnables) {
			runnables.add(task);
			// Only the first task into an empty list starts the chain; later tasks wait until the
			// chain reaches them.
			if (runnables.size() == 1) {
				runNext();
			}
		}
	}

	void runNext() {
		if (runnables.size() > 0) {
			Runnable task = runnables.getFirst();
			idleHandler.sendEmptyMessage(1);
		}
	}

	private class QueueHandler extends Handler implements MessageQueue.IdleHandler {

		@Override
		public void handleMessage(Message msg) {
			Runnable r;
			synchronized (runnables) {
				if (runnables.size() == 0) {
					return;
				}
				r = runnables.removeFirst();
			}
			// The task runs outside the lock, so it can post more tasks without blocking.
			r.run();
			synchronized (runnables) {
				runNext();
			}
		}

		@Override
		public boolean queueIdle() {
			handleMessage(null);
			// Returning false removes the idle handler after one call.
			return false;
		}
	}
}
