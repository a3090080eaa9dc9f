package com.quanenix.lib.utils;

import android.os.Process;

/**
 * @param <Params>
 * @param <Result>
 */
class AsyncTaskWorker<Params, Result> extends AsyncTaskCallable<Params, Result> {
    /**
     * The Task.
     */
    final AsyncTaskBase task;

    /**
     * Instantiates a new Async task worker.
     *
     * @param task the task
     */
    AsyncTaskWorker(AsyncTaskBase task) {
        this.task = task;
    }

    @Override
    public Result call() {
        // Lowers the pool thread's priority so background work competes less with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // Unchecked cast, because task is held as a raw type.
        return (Result) this.task.doInBackground(this.params);
    }
}
