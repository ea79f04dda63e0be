package com.fenrevio.basementortools.tools.threads;

/**
 * Callback that receives the outcome of a Task run by the TaskExecuter: either the value returned
 * by execute or the exception it threw.
 */
public interface TaskResult<T> {

    /**
     * Called on the executor thread; each run calls onSuccess or onError, never both.
     */
    void onSuccess(T result);

    void onError(Exception ex);
}
