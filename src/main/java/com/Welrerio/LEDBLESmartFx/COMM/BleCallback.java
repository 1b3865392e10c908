/*
 * One worker thread takes byte arrays from an unbounded queue and passes each to onData in post
 * order. post never blocks and is not synchronized; it relies on the queue's own thread safety, so
 * frames posted before start wait until a worker runs. start does nothing while a worker exists,
 * and stop forgets the worker so a later start makes a fresh one.
 */
package com.Welrerio.LEDBLESmartFx.COMM;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands posted commands, in order, to onData on its own thread between start and stop, so the
 * poster never waits on the radio. Subclasses override onData or onDataReceived, which are one
 * hook under two names.
 */
public abstract class BleCallback {
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();
    private Thread thread;

    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread("BleCallback") {
            @Override
            public void run() {
                try {
                    // An interrupt while take waits throws and ends the loop, and one that arrives
                    // during onData is seen at the next check.
                    while (!isInterrupted()) {
                        onData(queue.take());
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        thread.start();
    }

    // Commands still queued are dropped.
    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        queue.clear();
    }

    public void post(byte[] data) {
        queue.offer(data);
    }

    public void onData(byte[] data) {
        onDataReceived(data);
    }

    public void onDataReceived(byte[] data) {
        onData(data);
    }
}
