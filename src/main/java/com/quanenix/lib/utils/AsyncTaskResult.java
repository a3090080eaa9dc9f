package com.quanenix.lib.utils;

/**
 * task及其执行结果
 *
 * @param <Data> task执行结果
 */
class AsyncTaskResult<Data> {
    /**
     * The Task.
     */
    final AsyncTaskBase task;
    /**
     * The Data.
     */
    final Data[] data;

    /**
     * Instantiates a new Async task result.
     *
     * @param task the task
     * @param data the data
     */
    @SuppressWarnings("unchecked")
    AsyncTaskResult(AsyncTaskBase task, Data... data) {
        // data holds one result, a set of progress values, or null for a cancel.
        this.task = task;
        this.data = data;
    }
}
