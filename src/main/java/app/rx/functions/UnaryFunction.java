package app.rx.functions;

public interface UnaryFunction<T, R>
{
    /**
     * Maps one input to one result, and null handling is left to implementations.
     */
    R call(T input);
}
