/*
 * A shared four-thread executor created when the class loads. Tasks beyond four wait in the fixed
 * pool's unbounded queue.
 */
package app.net.dns.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threads for parallel HTTP-DNS lookups.
 */
public class ThreadPool {
    public static final ThreadPool INSTANCE = new ThreadPool();

    public final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
