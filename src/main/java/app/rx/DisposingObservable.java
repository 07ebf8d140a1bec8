package app.rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.ConnectConsumer;

import app.callback.ValueConsumer;
import app.reactive.BaseObservable;

public abstract class DisposingObservable<T> extends BaseObservable<T>
{
    public abstract void subscribeActual(ValueConsumer<? super Disposable> observer);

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
