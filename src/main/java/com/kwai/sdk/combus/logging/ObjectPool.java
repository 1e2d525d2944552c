/*
 * Small lock-free pool of Poolable objects: a rolling atomic counter picks a slot, an empty slot
 * is filled on demand, and a busy slot triggers another pick. When all retries fail, a throwaway
 * object is returned.
 */
package com.kwai.sdk.combus.logging;

import java.util.concurrent.atomic.AtomicInteger;

class ObjectPool {
    private Poolable[] pool;
    private AtomicInteger counter;

    /**
     * 简化的无锁对象池，通过原子操作以及适量的重试次数来谋求无死锁，不需要绝对的精确，能接受少数的失败，减小锁冲突开<br>
     * 以此提高在高并发大IO环境中 对象获取的速度，以及 GC 的效率 <br>
     *
     * @param poolSize 要求是 2 的 n次幂 即 n > 0 ，以支持位运算来代替模运算符优化性能 <br>
     */
    public ObjectPool(int poolSize) {
        // For a power of two only one bit is set, so n & (n-1) is 0: 8 & 7 = 0 passes, while 6 & 5
        // = 4 throws.
        if ((poolSize & (poolSize - 1)) != 0) {
            throw new AssertionError("The poolSize is not 2^n.");
        } else {
            counter = new AtomicInteger(0);
            pool = new Poolable[poolSize];
        }

    }

    /**
     * 回收对象
     */
    public void recycle(Poolable poolable) {
        poolable.reset();
    }

    /**
     * 从对象池中获取一个对象
     * @return 返回可以使用的对象
     */
    public Poolable acquire() {
        return acquireFrom(0, pool.length);
    }

    /**
     * 从对象池里获取对象，如果该对象正被使用，或者获取失败，则继续遍历对象池，
     * 直到遍历次数达到maxRetry次或者在后续遍历中获取到相应对象 <br>
     * @param retry 已经重试的次数
     * @param maxRetry 最大重试次数
     * @return 返回对象池中可以使用的对象
     */
    Poolable acquireFrom(int retry, int maxRetry) {

        int left = counter.getAndIncrement();
        // Past 65,536 the counter resets to 0 if no other thread has moved it, and it is forced to
        // 0 past 131,072.
        if (left > 1 <<16) {
            counter.compareAndSet(left, 0);
            //计数过大时强制归零
            if (left > (1 << 17)) {
                counter.set(0);
            }
        }

        // Masking with length-1 acts as modulo for a power-of-two size: counter 13 with 8 slots
        // picks slot 13 & 7 = 5.
        Poolable p = pool[left & (pool.length - 1)];

        if (p == null) {
            p = new Poolable();
            pool[left & (pool.length - 1)] = p;
            p.available.set(false);
            return p;
        }

        //以一定的重试次数，谋求无锁下的相对线程安全
        if (p.available.compareAndSet(true, false)) {
            return p;
        } else {
            // acquire passes maxRetry = pool.length, so with 8 slots up to 9 picks are tried
            // before an unpooled Poolable is returned.
            if (maxRetry > 0 && retry < maxRetry) {
                return acquireFrom(retry+1, maxRetry);
            } else {
                //生成一个新的临时对象给外部使用，使用完毕后会被自动垃圾回收，会有损性能
                return new Poolable();
            }
        }
    }
}
