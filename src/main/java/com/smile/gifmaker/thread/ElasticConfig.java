/*
 * Process-wide settings for the executor package, held in static fields. The non-final fields are
 * public and any caller can change them at runtime, while the final ones are compile-time
 * constants. The executors shown read DEBUG to decide whether bad input or a shutdown call throws
 * or is only logged. The elastic path also reads enableCallerStacktrace.
 */
package com.smile.gifmaker.thread;

public class ElasticConfig {
    public static final int ELASTIC_QUEUE_NUM = 4;
    /**
     * Its four entries, 0 to 3, equal the values of TASK_PRIORITY_IMMEDIATE through
     * TASK_PRIORITY_BACKGROUND in ElasticExecutorService.
     */
    public static final int[] ELASTIC_QUEUE_INDEX_PRIORITY_TABLE = new int[]{0, 1, 2, 3};
    public static float[] ELASTIC_QUEUE_BLOCK_WEIGHT = new float[]{80, 40, 20, 10};
    private static final String TAG = "ElasticConfig";
    /**
     * With DEBUG off, invalid arguments fall back to a default or are dropped with a warning
     * instead of throwing.
     */
    public static boolean DEBUG = false;
    public static boolean ENABLE_REAL_TIME_PRINTER = false;
    public static boolean enableDredgeConcurrentUpload = false;
    /**
     * When true, every elastic post creates an Exception and stores its stack trace on the task as
     * extra info.
     */
    public static boolean enableCallerStacktrace = false;
    public static boolean enableNormalDataUpload = false;
    public static boolean enableWarningDataUpload = true;
    public static float QUEUE_CONFIG_IMMEDIATE_TASK_WEIGHT = 80;
    public static float QUEUE_CONFIG_USER_RELATE_TASK_WEIGHT = 40;
    public static float QUEUE_CONFIG_INTIME_PRIORITY_TASK_WEIGHT = 20;
    public static float QUEUE_CONFIG_BACKGROUND_PRIORITY_TASK_WEIGHT = 10;
    public static long EXECUTOR_CONFIG_KEEP_ALIVE_TIME = 1000;
    public static int EXECUTOR_CONFIG_THREAD_PRIORITY_IMMEDIATE = 9;
    public static long REAL_TIME_PRINTER_INTERVAL = 1000;
    public static int EXECUTOR_CONFIG_THREAD_PRIORITY_BACKGROUND = 3;
    public static int EXECUTOR_CONFIG_THREAD_PRIORITY_USER_RELATED = 7;
    public static int EXECUTOR_CONFIG_THREAD_PRIORITY_SERIAL = 7;
    public static int EXECUTOR_CONFIG_THREAD_PRIORITY_INTIME = 5;
    public static float CONCURRENT_FACTOR_WEIGHT = -0.2f;
    public static float CONCURRENT_FACTOR_POWER = 2.9f;
    public static int CONCURRENT_FACTOR_OFFSET = 0;
    public static int ARTERY_CONFIG_UI_CORE_POOL_SIZE = 1;
    public static int ARTERY_CONFIG_INTIME_CORE_POOL_SIZE = 1;
    public static int ARTERY_CONFIG_BACKGROUND_CORE_POOL_SIZE = 3;
    public static long TIMED_CHECKER_INTERVAL = 1000;
    public static final int CONCURRENT_FACTOR_DIVIDER = 20;
    public static final int MAX_CONCURRENT_INCREMENT = 5;
    public static final int MIN_CONCURRENT_DECREMENT = -10;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }
}
