/*
 * Forwards element, offer, peek, poll and remove unchanged to the Queue that subclasses return
 * from delegate(), so these calls keep that queue's ordering, capacity and exception behaviour.
 */
package com.kuaishou.android.vader.collections;

import java.util.Queue;

public abstract class ForwardingQueue<E> extends ForwardingCollection<E>
    implements Queue<E> {

  protected ForwardingQueue() {
  }

  @Override
  public abstract Queue<E> delegate();

  public E element() {
    return delegate().element();
  }

  public boolean offer(E o) {
    return delegate().offer(o);
  }

  public E peek() {
    return delegate().peek();
  }

  public E poll() {
    return delegate().poll();
  }

  public E remove() {
    return delegate().remove();
  }
}
