package app.rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.ConnectConsumer;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public abstract class DisposingObservable<T> extends Observable<T>
{
    public abstract void subscribeActual(Consumer<? super Disposable> observer);

    /**
     * Returns null unless subscribeActual hands the Disposable to the consumer before returning.
     */
    public final Disposable subscribeDisposable()
    {
        ConnectConsumer consumer = new ConnectConsumer();
        subscribeActual(consumer);
        return consumer.disposable;
    }
}
