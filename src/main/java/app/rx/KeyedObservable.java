package app.rx;

import io.reactivex.Observable;

public abstract class KeyedObservable<K, T> extends Observable<T>
{
    /**
     * The key is fixed at construction, and this class never reassigns it.
     */
    public final K key;

    public KeyedObservable(K key)
    {
        this.key = key;
    }
}
