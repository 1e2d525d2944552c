/*
 * Wraps a thread pool that runs submitted tasks one at a time in arrival order, drops new tasks
 * once the backlog passes a limit, and hands back unrun tasks on shutdown.
 */
package app.stat;

import app.logging.AppLog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SingleThreadPool {
  public final LinkedBlockingQueue<Runnable> queue;

  public final ExecutorService executor;

  public SingleThreadPool(final String name) {
    this.queue = new LinkedBlockingQueue<>();
    // The queue is unbounded, so ThreadPoolExecutor never grows past its one core thread, and the
    // maximum of two is never reached.
    executor =
        new ThreadPoolExecutor(
            1,
            2,
            5000,
            TimeUnit.MILLISECONDS,
            queue,
            r -> new Thread(r, name + r.hashCode()));
  }

  public void submit(Runnable task) {
    // A task is accepted while 100 or fewer are waiting, so the queue can reach 101 before later
    // tasks are dropped with only a log line.
    if (queue != null && queue.size() <= 100) {
      if (executor != null) {
        if (!executor.isShutdown() && !executor.isTerminated()) {
          try {
            executor.execute(task);
          } catch (Exception e) {
            AppLog.logErrorTrace("SingleThreadPool", e);
          }
        } else {
          AppLog.logError("SingleThreadPool", "ExecutorService have shutdown");
        }
      } else {
        AppLog.logError("SingleThreadPool", "ExecutorService null");
      }
    } else {
      AppLog.logError("SingleThreadPool", "linkedQueue full");
    }
  }

  public List<Runnable> drainPending() {
    if (executor != null) {
      return executor.shutdownNow();
    }
    return null;
  }
}
