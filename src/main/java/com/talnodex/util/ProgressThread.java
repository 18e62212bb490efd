/*
 * Thread that moves a LoadTask's progress from startProgress toward endProgress in 100 ms ticks
 * over durationMs, publishing each value. Unless stopped early, it then calls the callback if one
 * was given. Each tick it checks the task's cancel state and stopRequested flag and adds to the
 * shared task.progress field.
 */
package com.talnodex.util;

class ProgressThread extends Thread {
    final LoadTask task;
    private final int durationMs;
    private final int startProgress;
    private final int endProgress;
    private final boolean stopOnCancel;
    private VoidCallback callback;

    public ProgressThread(
            LoadTask task,
            int durationMs,
            int startProgress,
            int endProgress,
            boolean stopOnCancel,
            VoidCallback callback
    ) {
        super();
        setName("Update-NCR-Progress");

        this.task = task;
        this.durationMs = durationMs;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
        this.stopOnCancel = stopOnCancel;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 2000 ms gives 20 ticks, and going from 10 to 90 the step is 4. Under 100 ms gives 0
        // ticks, so the loop is skipped and the callback runs right away.
        int count = durationMs / 100;

        float step = (float)(endProgress - startProgress) / count;
        task.publishProgress(startProgress);

        for (int i = 0; i < count; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Returning here skips the callback. A stop request ends the run only when
            // stopOnCancel is set.
            if (task.isCancelled() || (stopOnCancel && task.stopRequested)) {
                return;
            }

            // Adds to task.progress as it currently stands, not to startProgress, and the int cast
            // truncates 4.5 to 4.
            task.progress += step;
            task.publishProgress((int) task.progress);
        }

        if (callback != null) {
            callback.onFinished();
        }
    }
}
