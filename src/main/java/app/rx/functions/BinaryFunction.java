package app.rx.functions;

/**
 * This declares no method, so its type parameters place nothing on implementers.
 */
public interface BinaryFunction<T1, T2, R>
{
}
