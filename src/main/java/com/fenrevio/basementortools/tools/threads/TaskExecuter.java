package com.fenrevio.basementortools.tools.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide executor for Tasks. Threads are created on demand, reused while idle and are
 * daemons, so pending tasks do not keep the JVM alive.
 */
public class TaskExecuter {

    /**
     * Created eagerly at class load; the constructor is private, so this is the only instance.
     */
    private static final TaskExecuter INSTANCE = new TaskExecuter();

    private final ExecutorService executor;

    private TaskExecuter() {
        AtomicInteger count = new AtomicInteger();
        // Unbounded: each task without an idle thread gets a new one, and idle threads are
        // reclaimed after a while.
        executor = Executors.newCachedThreadPool(r -> {
            // The counter gives each thread a distinct name for logs.
            Thread t = new Thread(r, "TaskExecuter-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
    }

    public static TaskExecuter getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the task asynchronously and returns at once; the outcome goes to the task's
     * TaskResult.
     */
    public Future<?> addAndExecuteTask(Task task) {
        // Future.get yields null; failures arrive through TaskResult, not the Future.
        return executor.submit(task);
    }
}
