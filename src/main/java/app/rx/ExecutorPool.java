/*
 * Sizes and builds one shared ThreadPoolExecutor from the number of cpuN directories under
 * /sys/devices/system/cpu. The static initializer runs once: it sets the directory filter, counts
 * cores, derives the pool bounds, and creates the executor that
 * SchedulerTransformers.executorTransformer wraps as a scheduler.
 */
package app.rx;

import android.os.Build;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorPool {
    public static final int cpuCount;
    public static final int corePoolSize;
    public static final int maximumPoolSize;

    /**
     * The queue holds at most 128 tasks. Threads beyond the core size start only when it is full,
     * and once the maximum number of threads is also busy, the rejection handler runs.
     */
    public static final BlockingQueue<Runnable> workQueue;

    public static final ThreadFactory threadFactory;

    public static final RejectedExecutionHandler rejectedHandler;

    public static ExecutorService executor;

    public static final FileFilter cpuDirFilter;

    static {
        // countCpuCores() uses cpuDirFilter, so it is set first
        cpuDirFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // The name must be "cpu" followed only by digits: "cpu0" passes, "cpufreq" and
                // "cpuidle" fail, and a bare "cpu" passes because the loop does not run.
                String path = pathname.getName();
                if (path.startsWith("cpu")) {
                    for (int i = 3; i < path.length(); i++) {
                        if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            }
        };
        cpuCount = countCpuCores();
        corePoolSize = cpuCount + 1;
        // For example, 4 cores give a core size of 5 and a maximum of 9. A count of 0 gives 1 and
        // 1.
        maximumPoolSize = cpuCount * 2 + 1;
        workQueue = new LinkedBlockingQueue<>(128);
        threadFactory = new ThreadFactory() {
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable r) {
                // Threads are numbered from 1, for example "eventAsyncAndBackground #1".
                return new Thread(r, "eventAsyncAndBackground #" + threadCounter.getAndIncrement());
            }
        };
        // CallerRunsPolicy runs a rejected task on the thread that submitted it, slowing the
        // caller instead of dropping the task.
        rejectedHandler = new ThreadPoolExecutor.CallerRunsPolicy();
        // Idle threads above the core size end after 1 second.
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1L, TimeUnit.SECONDS, workQueue,
                threadFactory, rejectedHandler);
    }

    /**
     * Counts the cpuN entries under /sys/devices/system/cpu/;
     * returns 1 on API 10 and below, 0 if the directory cannot be read.
     */
    public static int countCpuCores() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int cores;
        try {
            // listFiles returns null when the directory cannot be read, and the resulting
            // NullPointerException is caught below as a count of 0.
            cores = new File("/sys/devices/system/cpu/").listFiles(cpuDirFilter).length;
        } catch (SecurityException | NullPointerException e) {
            cores = 0;
        }
        return cores;
    }
}
