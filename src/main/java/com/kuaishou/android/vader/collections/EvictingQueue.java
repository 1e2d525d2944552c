package com.kuaishou.android.vader.collections;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Queue;

/**
 * A non-blocking queue which automatically evicts elements from the head of the queue when
 * attempting to add new elements onto the queue and it is full. This queue does not permit
 * null elements.
 */
public class EvictingQueue<E> extends ForwardingQueue<E> {
  /**
   * Every operation goes through this deque. Its size never exceeds maxSize, because add evicts
   * before appending.
   */
  public final Queue<E> delegate;
  public final int maxSize;

  public static <E> EvictingQueue<E> create(int maxSize) {
    return new EvictingQueue<E>(maxSize);
  }

  /**
   * maxSize 0 is allowed: such a queue accepts every add but never holds an element.
   */
  public EvictingQueue(int maxSize) {
    if (maxSize < 0) {
      throw new IllegalArgumentException("maxSize (%s) must >= 0." + maxSize);
    }
    // The ArrayDeque capacity is only an initial sizing hint. The maxSize limit is enforced in
    // add.
    this.delegate = new ArrayDeque<E>(maxSize);
    this.maxSize = maxSize;
  }

  @Override
  public Queue<E> delegate() {
    return delegate;
  }

  /**
   * automatically evicts elements from the head of the queue when attempting
   * to add new elements onto the queue and it is full. This queue does not permit
   * null elements.
   */
  @Override
  public boolean add(E e) {
    // Null is rejected here because ArrayDeque cannot hold nulls and poll/peek use null to mean
    // empty.
    if (e == null) {
      throw new IllegalArgumentException();
    }
    // With no capacity the element is dropped, but true is still returned, so callers cannot tell
    // it was discarded.
    if (maxSize == 0) {
      return true;
    }
    // Evict the head first. With maxSize 3 holding [a,b,c], add(d) leaves [b,c,d].
    if (size() == maxSize) {
      delegate.remove();
    }
    delegate.add(e);
    return true;
  }

  @Override
  public boolean addAll(Collection<? extends E> c) {
    // Bulk insertion always throws; callers must add elements one at a time.
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean contains(Object object) {
    if (object == null) {
      throw new IllegalArgumentException();
    }
    return delegate().contains(object);
  }

  @Override
  public boolean offer(E e) {
    // Routed through add so offer also evicts instead of forwarding straight to the delegate.
    return add(e);
  }

  public int remainingCapacity() {
    // Example: maxSize 5 with 2 elements gives 3. Once full it stays 0, since add evicts.
    return maxSize - size();
  }

  @Override
  public boolean remove(Object object) {
    // Null is rejected for symmetry with add, since the queue can never contain null.
    if (object == null) {
      throw new IllegalArgumentException();
    }
    return delegate().remove(object);
  }
}
