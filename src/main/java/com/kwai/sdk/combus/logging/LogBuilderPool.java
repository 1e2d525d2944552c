package com.kwai.sdk.combus.logging;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于日志追踪对象的无锁对象池 <br>
 *
 *  1、 在Logger内部临时申请，立即使用并释放 ，持有时间极短，通过无锁操作 和尽量大的对象池 来 避免锁冲突 <br>
 */
class LogBuilderPool {
    private LogBuilder[] pool;
    private AtomicInteger counter = new AtomicInteger(0);

    /**
     * 简化的无锁对象池，通过原子操作以及适量的重试次数来谋求无死锁，不需要绝对的精确，能接受少数的失败，减小锁冲突开 <br>
     * 以此提高在高并发大IO环境中 对象获取的速度，以及 GC 的效率 <br>
     *
     *  1、 在Logger内部临时申请，立即使用并释放 ，持有时间极短，通过无锁操作 和尽量大的对象池 来 避免锁冲突 <br>
     *
     * @param poolSize 要求是 2 的 n次幂 即 poolSize > 0 ，以支持位运算来代替模运算符优化性能 <br>
     */
    public LogBuilderPool(int poolSize) {
        // Unlike ObjectPool, no power-of-two check is made here; the mask in findFree only covers
        // every slot when poolSize is a power of two.
        pool = new LogBuilder[poolSize];
    }

    /**
     * 回收对象
     */
    public void recycle(LogBuilder logBuilder) {
        logBuilder.reset();
    }

    /**
     * 从对象池中获取一个对象
     * @return 返回可以使用的对象
     */
    public LogBuilder obtain(int capacity) {
        return findFree(0, pool.length, capacity);
    }

    /**
     * 从对象池里获取对象，如果该对象正被使用，或者获取失败，则继续遍历对象池，
     * 直到遍历次数达到maxRetry次或者在后续遍历中获取到相应对象 <br>
     * @param retry 已经重试的次数
     * @param maxRetry 最大重试次数
     * @return 返回对象池中可以使用的对象
     */
    LogBuilder findFree(int retry, int maxRetry, int capacity) {

        // The counter is shared across threads, so concurrent callers start at different slots.
        int left = counter.getAndIncrement();
        // Past 65536 the counter is reset so it never nears int overflow; past 131072 it is forced
        // to zero.
        if (left > 1 <<16) {
            counter.compareAndSet(left, 0);
            //计数过大时强制归零
            if (left > (1 << 17)) {
                counter.set(0);
            }
        }

        LogBuilder p = pool[left & (pool.length - 1)];

        // The capacity only affects newly created builders; an existing pooled builder keeps its
        // own capacity and grows when needed.
        if (p == null) {
            p = new LogBuilder(capacity);
            pool[left & (pool.length - 1)] = p;
            p.free.set(false);
            return p;
        }

        //以一定的重试次数，谋求无锁下的相对线程安全
        if (p.free.compareAndSet(true, false)) {
            return p;
        } else {
            // maxRetry is the pool length, so at most length + 1 slots are tried before an
            // unpooled builder is returned.
            if (maxRetry > 0 && retry < maxRetry) {
                return findFree(retry+1, maxRetry, capacity);
            } else {
                //生成一个新的临时对象给外部使用，使用完毕后会被自动垃圾回收，会有损性能
                return new LogBuilder(capacity);
            }
        }
    }
}
