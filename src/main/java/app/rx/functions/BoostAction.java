/*
 * Single-method interface, so TaskRunner can adapt it to a Runnable with a method reference.
 */
package app.rx.functions;

/** An action that takes no argument. */
public interface BoostAction
{
    void call();
}
