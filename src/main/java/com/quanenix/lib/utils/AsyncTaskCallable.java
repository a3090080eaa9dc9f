package com.quanenix.lib.utils;

import java.util.concurrent.Callable;

/**
 * @param <Params> task在执行过程中传入的参数
 * @param <Result> task执行结果
 */
abstract class AsyncTaskCallable<Params, Result> implements Callable<Result> {
    /**
     * The Params.
     */
    Params[] params;
}
