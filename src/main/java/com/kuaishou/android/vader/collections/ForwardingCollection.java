/*
 * Base for decorating a Collection: every method calls delegate() anew and returns its result, so
 * a subclass changes behaviour by overriding one method or by returning another backing
 * collection. The iterator and arrays come straight from the delegate, so removals through the
 * iterator reach the backing collection.
 */
package com.kuaishou.android.vader.collections;

import java.util.Collection;
import java.util.Iterator;

/**
 * Collection methods forward unchanged to delegate(). Subclasses override only where they add
 * behaviour.
 */
public abstract class ForwardingCollection<E> extends ForwardingObject implements Collection<E> {

  protected ForwardingCollection() {
  }

  /**
   * Called on every operation, so it should keep returning the same backing collection.
   */
  @Override
  public abstract Collection<E> delegate();

  public Iterator<E> iterator() {
    return delegate().iterator();
  }

  public int size() {
    return delegate().size();
  }

  public boolean removeAll(Collection<?> collection) {
    return delegate().removeAll(collection);
  }

  public boolean isEmpty() {
    return delegate().isEmpty();
  }

  public boolean contains(Object object) {
    return delegate().contains(object);
  }

  public boolean add(E element) {
    return delegate().add(element);
  }

  public boolean remove(Object object) {
    return delegate().remove(object);
  }

  public boolean containsAll(Collection<?> collection) {
    return delegate().containsAll(collection);
  }

  public boolean addAll(Collection<? extends E> collection) {
    return delegate().addAll(collection);
  }

  public boolean retainAll(Collection<?> collection) {
    return delegate().retainAll(collection);
  }

  public void clear() {
    delegate().clear();
  }

  public Object[] toArray() {
    return delegate().toArray();
  }

  public <T> T[] toArray(T[] array) {
    return delegate().toArray(array);
  }
}
