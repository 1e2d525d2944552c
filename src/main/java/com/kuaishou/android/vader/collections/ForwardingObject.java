package com.kuaishou.android.vader.collections;

public abstract class ForwardingObject {

  protected ForwardingObject() {
  }

  /**
   * The delegate object this decorator is forwarding all calls to.
   */
  public abstract Object delegate();

  /**
   * Printing shows the delegate's contents, not this wrapper's identity.
   */
  public String toString() {
    return delegate().toString();
  }

}
