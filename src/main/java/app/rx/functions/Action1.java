/*
 * Single-method interface, so a lambda or method reference can implement it.
 */
package app.rx.functions;

/** An action that takes one argument. */
public interface Action1<T>
{
    void call(T value);
}
