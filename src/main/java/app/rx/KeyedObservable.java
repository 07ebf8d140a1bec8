package app.rx;

import app.reactive.BaseObservable;

public abstract class KeyedObservable<K, T> extends BaseObservable<T>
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
