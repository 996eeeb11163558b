/*
 * Runs a worker thread that takes messages off a FIFO queue and hands each one, in turn, to the
 * subclass's dispatch. Any thread may post. enqueue guards the queue with lock and wakes the
 * waiting worker. A quit message, which shutdown queues behind any pending work, ends the loop.
 */
package com.zalbenor.guitartuner.engine;

import java.util.Vector;

public abstract class MessageThread extends Thread {
    public static class Message {
        public int what;
        public Payload payload;
        public boolean quit;
    }

    public static class Payload {};

    /**
     * start() runs before subclass constructors finish, so the worker is already live. It blocks
     * on the empty queue until the first post.
     */
    public MessageThread() {
        start();
        running = true;
    }

    abstract public void dispatch(int what, Payload payload) throws InterruptedException;

    public void post(int what, Payload payload, boolean cleanUp) throws InterruptedException {
        Message msg = new Message();
        msg.what = what;
        msg.payload = payload;
        msg.quit = false;
        enqueue(msg, cleanUp);
    }

    protected void enqueue(Message msg, boolean cleanUp) {
        synchronized (lock) {
            // cleanUp drops every message not yet taken, so the new message is the next one to
            // run.
            if (cleanUp) {
                messages.clear();
            }
            messages.add(msg);
            lock.notify();
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    public void shutdown() throws InterruptedException {
        Message msg = new Message();
        msg.what = 0;
        msg.payload = null;
        msg.quit = true;
        // The quit message waits behind pending messages, which are dispatched first. join then
        // waits for run to end, so this must not be called from the worker thread itself.
        enqueue(msg, false);
        join();
        this.running = false;
    }

    public void run() {
        Message msg;
        while (true) {
            try {
                synchronized (lock) {
                    while (messages.size() == 0) {
                        lock.wait();
                    }
                    msg = messages.firstElement();
                    messages.remove(msg);
                }
                if (msg.quit) {
                    break;
                } else {
                    // This runs outside the lock, so dispatch may post to this same thread, and
                    // other threads can enqueue in the meantime.
                    dispatch(msg.what, msg.payload);
                }
            } catch (InterruptedException e) {
                // An interrupt is printed and the loop goes on; only a quit message stops it.
                e.printStackTrace();
            }
        }
    }

    protected Object lock = new Object();
    protected Vector<Message> messages = new Vector<Message>();
    boolean running;
}
