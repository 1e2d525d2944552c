/*
 * An RxJava function that takes a connectivity flag and returns the wrapped observable when it is
 * true, but throws when it is false. This turns being offline into an error inside
 * RxUtils.gateByNetwork's concatMap.
 */
package app.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class ConnectionGate<T> implements Function<Boolean, ObservableSource<T>> {

    public final Observable<T> sourceObservable;

    public ConnectionGate(Observable<T> source) {
        this.sourceObservable = source;
    }

    @Override
    public final ObservableSource<T> apply(Boolean connected) throws Exception {
        Observable<T> observable = sourceObservable;
        RxUtils.requireConnected(observable, connected);
        return observable;
    }
}
