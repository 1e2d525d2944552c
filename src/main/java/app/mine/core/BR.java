/*
 * Integer ids that name the binding variables mainViewModel and viewModel, with _all fixed at 0.
 */
package app.mine.core;

/**
 * Binding variable ids of the mine module's layouts; 0 stands for all fields of an observable.
 */
public class BR {
  public static final int _all = 0;

  public static final int mainViewModel = 1;

  public static final int viewModel = 2;
}
