/*
 * Generic one-method callback that receives a single value of type T.
 */
package app.profile;

public interface ValueCallback2<T> {
    void accept(T value);
}
