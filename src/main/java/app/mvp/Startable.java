/*
 * Declares a paired start and stop for components that run for a while.
 */
package app.mvp;

public interface Startable {
  void start();

  void stop();
}
