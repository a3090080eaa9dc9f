package com.quanenix.lib.utils;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程加载数据的类
 *
 * @param <Params>   the type parameter
 * @param <Progress> the type parameter
 * @param <Result>   the type parameter
 */
public abstract class AsyncTaskBase<Params, Progress, Result> {
    /**
     * One pool shared by every task. The queue is unbounded, so ThreadPoolExecutor never grows
     * past the 5 core threads. Later tasks wait in the queue.
     */
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 10;
    /**
     * Seconds an idle thread above the core size is kept before it is reclaimed.
     */
    private static final int KEEP_ALIVE = 10;
    private static final LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private static final ThreadFactory threadFactory = new AsyncTaskThreadFactory();
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE, TimeUnit.SECONDS, workQueue, threadFactory);

    /**
     * These codes are the cases InternalHandler switches on, so both sides must use the same
     * values.
     */
    static final int MESSAGE_POST_RESULT = 0x1;
    static final int MESSAGE_POST_PROGRESS = 0x2;
    static final int MESSAGE_POST_CANCEL = 0x3;

    /**
     * The Handler.
     */
    final static InternalHandler handler = new InternalHandler();
    /**
     * Volatile because execute writes it on the caller's thread and finish writes it on the
     * handler's thread.
     */
    private volatile Status status = Status.PENDING;

    /**
     * The worker and future are built once per instance. A task object can therefore run only
     * once.
     */
    private final AsyncTaskCallable<Params, Result> worker = new AsyncTaskWorker<Params, Result>(this);
    private final FutureTask<Result> future = new AsyncTaskFuture(this, worker);

    /**
     * On pre execute.
     */
    protected void onPreExecute() {
    }

    /**
     * On post execute.
     *
     * @param result the result
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Do in background result.
     *
     * @param params the params
     * @return the result
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * On progress update.
     *
     * @param values the values
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * On cancelled.
     */
    protected void onCancelled() {

    }

    /**
     * Execute async task.
     *
     * @param params the params
     * @return the async task
     */
    public final AsyncTaskBase<Params, Progress, Result> execute(Params... params) {
        // Only a PENDING task may start. A second call throws whether the first run is still going
        // or has finished.
        if (this.status != Status.PENDING) {
            switch (this.status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:" + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }
        // onPreExecute runs on the calling thread before the future is queued, so it always
        // completes before doInBackground starts.
        this.status = Status.RUNNING;
        this.onPreExecute();
        // The params must be stored before submission, because the pool thread reads them in
        // call().
        this.worker.params = params;
        executor.execute(this.future);
        return this;
    }

    /**
     * Finish.
     *
     * @param result the result
     */
    void finish(Result result) {
        // The status is still RUNNING while onPostExecute runs and becomes FINISHED only after it
        // returns.
        this.onPostExecute(result);
        this.status = Status.FINISHED;
    }
}
