package com.quanenix.lib.utils;

/**
 * A task moves from PENDING to RUNNING in execute and to FINISHED after onPostExecute, never back.
 */
public enum Status {
    /**
     * 任务自上次执行以来尚未执行.
     */
    PENDING,
    /**
     * 任务正在执行.
     */
    RUNNING,
    /**
     * {@link AsyncTaskBase#onPostExecute(Object)} 已完成.
     */
    FINISHED;

    Status() {
    }
}
