// Stand-in for the small com.worker.thread library's PendingThread (not served): a worker thread the app only interrupts.
package com.worker.thread;

public class PendingThread extends Thread {
}
