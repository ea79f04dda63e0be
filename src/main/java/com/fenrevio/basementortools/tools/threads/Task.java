package com.fenrevio.basementortools.tools.threads;

import com.fenrevio.basementorlogger.TLogger;

/**
 * A unit of work for the TaskExecuter. Subclasses put the work in execute; its return value or its
 * exception is handed to the TaskResult given at construction (which may be null, then a failure is
 * only logged).
 */
public abstract class Task<T> implements Runnable {

    private final TaskResult<T> taskResult;

    public Task(TaskResult<T> taskResult) {
        this.taskResult = taskResult;
    }

    protected abstract T execute() throws Exception;

    @Override
    public void run() {
        T result;
        // Only Exception is caught; an Error escapes to the executor and no callback runs.
        try {
            result = execute();
        } catch (Exception ex) {
            if (taskResult == null) {
                TLogger.get(getClass()).error(ex);
            } else {
                taskResult.onError(ex);
            }
            return;
        }
        // Called outside the try, so an exception from onSuccess never reaches onError.
        if (taskResult != null) {
            taskResult.onSuccess(result);
        }
    }
}
