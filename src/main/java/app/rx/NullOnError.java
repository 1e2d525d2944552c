/*
 * Maps any Throwable to null after passing it to RxUtils.ignoreError. One shared raw-typed
 * INSTANCE serves every element type.
 */
package app.rx;

import io.reactivex.functions.Function;

public final class NullOnError<T> implements Function<Throwable, T> {

    public static final NullOnError INSTANCE = new NullOnError<>();

    @Override
    public final T apply(Throwable e) {
        RxUtils.ignoreError(e);
        return null;
    }
}
