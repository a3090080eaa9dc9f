/*
 * Carries a finished FutureTask back to its AsyncTaskBase by posting either a result or a cancel
 * message to the shared InternalHandler.
 */
package com.quanenix.lib.utils;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class AsyncTaskFuture extends FutureTask {
    /**
     * The Task.
     */
    final AsyncTaskBase task;

    /**
     * Instantiates a new Async task future.
     *
     * @param task   the task
     * @param worker the worker
     */
    AsyncTaskFuture(AsyncTaskBase task, Callable worker) {
        super(worker);
        this.task = task;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void done() {
        Object result = null;
        try {
            result = this.get();
        } catch (InterruptedException e) {
            Log.w("AsyncTaskEx", e);
        } catch (ExecutionException e) {
            // An exception from doInBackground is rethrown, with its cause, on the pool thread,
            // and no message is posted.
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            // Cancellation posts the task with null data and returns before the result message can
            // be sent.
            AsyncTaskBase.handler.obtainMessage(AsyncTaskBase.MESSAGE_POST_CANCEL, new AsyncTaskResult(task, (Object[]) null)).sendToTarget();
            return;
        } catch (Throwable t) {
            throw new RuntimeException("An error occured while executing doInBackground()", t);
        }
        // The varargs constructor wraps the single result into a one-element array, which
        // InternalHandler reads as data[0].
        AsyncTaskBase.handler.obtainMessage(AsyncTaskBase.MESSAGE_POST_RESULT, new AsyncTaskResult(task, result)).sendToTarget();
    }
}
